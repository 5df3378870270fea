/*
 * Builds the extended relationship picker and maps a chosen row id back to its code.
 */
package com.renrovex.falcihane.screens.spinners;

import android.app.Activity;
import android.widget.Spinner;

import com.renrovex.falcihane.util.AppData;

import java.util.Arrays;

/**
 * RelationSpinner with more statuses, for the special reading.
 */
public class RelationSpinnerExtended extends BaseSpinner {

    /**
     * Kept in step with build's labels: row n maps to CODES[n] and row 0 to null, so row 5,
     * Boşandım, gives bosanmis.
     */
    static final String[] CODES = {null, AppData.FAL_CATEGORY_ILISKI_VAR, AppData.FAL_CATEGORY_ILISKI_YOK, AppData.FAL_CATEGORY_ILISKI_EVLI,
            "nisanli", "bosanmis", "ayrilmis", "platonik", AppData.FAL_CATEGORY_ILISKI_GENEL};

    public void build(Activity act, Spinner spinner) {
        fill(act, spinner, android.R.layout.simple_spinner_item, Arrays.asList("Seçiniz", "İlişkim var", "İlişkim yok", "Evliyim",
                "Nişanlıyım", "Boşandım", "Ayrıldım", "Platonik aşk", "Genel"));
    }

    /**
     * An id outside 0 to 8 throws ArrayIndexOutOfBoundsException.
     */
    public String getIndex(long id) {
        return CODES[(int) id];
    }
}
