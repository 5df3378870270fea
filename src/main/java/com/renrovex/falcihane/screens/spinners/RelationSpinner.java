package com.renrovex.falcihane.screens.spinners;

import android.app.Activity;
import android.widget.Spinner;

import com.renrovex.falcihane.util.AppData;

import java.util.Arrays;

/**
 * Relationship status of a reading; the code is sent as both its category and relation.
 * getIndex is a fixed mapping, usable on a fresh instance.
 */
public class RelationSpinner extends BaseSpinner {

    static final String[] CODES = {null, AppData.FAL_CATEGORY_ILISKI_VAR, AppData.FAL_CATEGORY_ILISKI_YOK, AppData.FAL_CATEGORY_ILISKI_EVLI, AppData.FAL_CATEGORY_ILISKI_GENEL};

    public void build(Activity act, Spinner spinner) {
        fill(act, spinner, android.R.layout.simple_spinner_item, Arrays.asList("Seçiniz", "İlişkim var", "İlişkim yok", "Evliyim", "Genel"));
    }

    public String getIndex(long id) {
        return CODES[(int) id];
    }
}
