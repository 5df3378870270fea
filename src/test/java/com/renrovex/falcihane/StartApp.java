package com.renrovex.falcihane;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovex.falcihane.screens.WelcomeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

// The start: launches WelcomeScreen against the server replacement, follows the screens it starts and
// prints the one it reaches with what it shows. Run: see README.
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        try {
            while (true) screen = Flow.next();
        } catch (AssertionError settled) {
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
