/*
 * Shows a centered popup, sized to its content, with a close button that dismisses it. Each call
 * creates and shows a new window.
 */
package com.renrovex.falcihane.screens.control;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.renrovex.falcihane.R;

public class PopupManager {

    public static void showPopup(final Activity activity, View view){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup, null);

        final PopupWindow mPopupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // PopupWindow elevation exists only from API 21, so older devices show the popup without a
        // shadow.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            mPopupWindow.setElevation(5.0f);
        }

        ImageButton closeButton = (ImageButton) popupView.findViewById(R.id.ib_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The passed view only supplies the window to attach to; the popup is centered there with
        // no offset.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
