/*
 * Opens a date picker dialog on today's date and passes the picked date to populateSetDate with
 * the month made 1-based. populateSetDate has an empty body here and is public, so a subclass can
 * override it to use the date.
 */
package com.renrovex.falcihane.screens.control;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class SelectDateFragmentTrans extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Calendar months start at 0, so picking March arrives as 2 and is passed on as 3.
        populateSetDate(year, month + 1, day);
    }

    public void populateSetDate(int year,int month, int day) {

    }

}
