package com.renrovex.falcihane.screens.spinners;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * Fills a Spinner through an ArrayAdapter. Row 0 is a prompt; callers read item id 0 (the row
 * position) as "nothing chosen".
 */
public class BaseSpinner {

    List<String> items;
    ArrayAdapter<String> adapter;

    void fill(Activity act, Spinner spinner, int layout, List<String> labels) {
        items = labels;
        adapter = new ArrayAdapter<>(act, layout, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Replaces the prompt text of row 0.
     */
    public void setCustomStartText(String text) {
        items.set(0, text);
        adapter.notifyDataSetChanged();
    }
}
