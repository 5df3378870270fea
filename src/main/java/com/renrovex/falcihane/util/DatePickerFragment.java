/*
 * Shows a date picker dialog in the host activity and writes the chosen date back to the
 * activity's datePickerField. The dialog opens on the date already in that field, read as
 * day.month.year, or on today when the field is missing or empty. Both methods look the field up
 * by id on the activity each time.
 */
package com.renrovex.falcihane.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renrovex.falcihane.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        try {
            // Start from the date already in the field (dd.MM.yyyy), if any
            TextView dateField = (TextView) getActivity().findViewById(R.id.datePickerField);
            if(dateField != null) {

                System.out.println("***" + dateField.getText());

                String timedata = dateField.getText() + "";
                if(!timedata.trim().equals("")) {
                    // Splits on a literal dot. The escape is needed because split takes a regular
                    // expression.
                    String[] splitter = timedata.split("\\.");
                    day = Integer.parseInt(splitter[0]);
                    // The field holds a one-based month while Calendar uses zero-based months, so
                    // "05" becomes 4.
                    month = Integer.parseInt(splitter[1]) - 1;
                    year = Integer.parseInt(splitter[2]);
                }
            }}catch (Exception e){
            e.printStackTrace();
        }

        return new DatePickerDialog(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        TextView dateField = (TextView) getActivity().findViewById(R.id.datePickerField);
        month++;
        // Only the month is zero-padded. Day 5 with month index 2 produces "5.03." followed by the
        // year.
        dateField.setText( day + "." + (month<10 ? "0" : "") + month + "." + year);
    }

}
