/*
 * Shows a "best of" screen with a back button, description text and a list, filled from the
 * network by BestsScreenModifier.modifyOnline in initOnline. onCreate loads the drawer layout,
 * builds the progress dialog that initOnline passes along, binds the views and sets up external,
 * banner and interstitial ads.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.dataproviders.BestsScreenModifier;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;

public class BestPlantScreen extends DrawerRoot implements ScreenBuilder {

    ProgressDialog progressDialog;

    Button back;
    ListView list;
    TextView text;

    LinearLayout sw;


    Activity act = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.bestplantscreen, "");
        act = this;

        progressDialog = new ProgressDialog(BestPlantScreen.this);
        progressDialog.setMessage("İşlem Sürüyor...");

        back = findViewById(R.id.back);
        // Back closes this screen and returns to whatever launched it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.finish();
            }
        });

        list = findViewById(R.id.bestlist);
        text = findViewById(R.id.desctext);

        // Any failure in ad setup is caught and printed, so the screen still opens without ads.
        try {
            setupExternalAds();
            setupAds(false, AdmostUtil.BANNER_50, AdmostUtil.TAG_BAHCE_EN_IYILER);
            setupInterstitialAds(false, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", AdmostUtil.TAG_BAHCE_EN_IYILER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initOnline() {
        // The views and progress dialog are passed in directly, so onCreate must have bound them
        // before this runs.
        BestsScreenModifier.modifyOnline(act, progressDialog, list, text, back);
    }

    @Override
    public void initOffline() {

    }
}
