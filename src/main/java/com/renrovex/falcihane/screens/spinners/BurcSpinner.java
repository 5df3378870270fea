package com.renrovex.falcihane.screens.spinners;

import android.app.Activity;
import android.widget.Spinner;

import com.renrovex.falcihane.model.BurcData;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign picker over the given signs, in their order after the prompt row.
 */
public class BurcSpinner extends BaseSpinner {

    List<BurcData> burcs;

    public void build(Activity act, Spinner spinner, List<BurcData> list, int layout) {
        burcs = list;
        List<String> names = new ArrayList<>();
        names.add("Seçiniz");
        for (BurcData b : list) {
            names.add(b.getBurc());
        }
        fill(act, spinner, layout, names);
    }

    /**
     * The chosen sign's id as text (the key of the callers' id-to-name table), null for the prompt.
     */
    public String getIndex(long id) {
        return id == 0 ? null : burcs.get((int) id - 1).getId() + "";
    }
}
