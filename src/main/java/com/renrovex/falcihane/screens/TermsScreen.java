package com.renrovex.falcihane.screens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrovex.falcihane.R;

/**
 * Terms of use and contact details; the text is in the layout. A plain AppCompatActivity, not a
 * DrawerRoot, since it also opens before login.
 */
public class TermsScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsscreen);
        setTitle("Falcihane");
    }
}
