package com.renrovex.falcihane.screens.spinners;

import android.app.Activity;
import android.widget.Spinner;

import com.renrovex.falcihane.util.AppData;

import java.util.Arrays;

/**
 * Gender picker: 1 male, 2 female, 3 LGBT. getIndex is a fixed mapping, so callers use it on
 * instances that were never built.
 */
public class GenderSpinner extends BaseSpinner {

    static final String[] CODES = {AppData.GENDER_UNDEFINED, AppData.GENDER_MALE, AppData.GENDER_FEMALE, AppData.GENDER_LGBT};

    public void build(Activity act, Spinner spinner) {
        build(act, spinner, false, android.R.layout.simple_spinner_item);
    }

    /**
     * onlyTwo keeps male and female alone, as the compatibility pickers need a pair.
     */
    public void build(Activity act, Spinner spinner, boolean onlyTwo, int layout) {
        fill(act, spinner, layout, Arrays.asList("Seçiniz", "Erkek", "Kadın", "LGBT").subList(0, onlyTwo ? 3 : 4));
    }

    public String getIndex(long id) {
        return CODES[(int) id];
    }
}
