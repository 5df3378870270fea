/*
 * Lists the user's fals. onCreate wires the button that opens NewFalScreen and looks up the list
 * and its description text. onResume runs FileUtil's cleanup against AppData.soundLimit each time
 * the screen returns to the front. initOnline fills the list through
 * FallarimScreenModifier.modifyOnline with the string "all"; the data load is left to this
 * ScreenBuilder hook.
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
import com.renrovex.falcihane.control.network.dataproviders.FallarimScreenModifier;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.FileUtil;

public class FallarimScreen extends DrawerRoot implements ScreenBuilder {
    Activity act = null;
    ListView list;
    Button falbaktirButton;
    ProgressDialog progressDialog;
    LinearLayout sw;
    TextView text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureDrawer(R.layout.fallarimscreen, "");
        act = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        //MAIN AREA
        falbaktirButton = findViewById(R.id.falbaktirbutton);
        falbaktirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens NewFalScreen.
                ScreenRouter.routeScreen(act, 0, NewFalScreen.class, false);
            }
        });

        list = findViewById(R.id.fallist);
        text = findViewById(R.id.desctext);


        try {
            setupAds(true, AdmostUtil.BANNER_50, AdmostUtil.TAG_FALLARIM);
            // Banner and interstitial setup errors are caught so the list still loads.
            setupInterstitialAds(false, null, AdmostUtil.TAG_FALLARIM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            FileUtil fileUtil = new FileUtil(act);
            // Runs on every resume, so files are checked again after the user returns from a
            // detail screen.
            fileUtil.controlAndDeleteInThread(AppData.soundLimit, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initOnline() {
        // The modifier receives the list, the description text and the button to fill or update.
        FallarimScreenModifier.modifyOnline(act, progressDialog, "all", list, text, falbaktirButton);
    }
    @Override
    public void initOffline() {

    }
}
