/*
 * Shows one saved fal in the same way as FalDetailScreen, but its modifier gets only the text,
 * date and player, not the image views. setup reads hid and seen from TransferredData and binds
 * the views, and only then does FalDetailSpecScreenModifier.modifyOffline fill them. The buttons
 * remove the entry, send a rating once per hid, or open BuyCoinScreen. The player is released in
 * onDestroy, and in onStop during a configuration change. A setup failure is reported and routes
 * to FallarimScreen.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.dataproviders.FalDetailSpecScreenModifier;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.FalRating;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FalDetailSpecScreen extends DrawerRoot implements ScreenBuilder {
    Activity act = null;
    ProgressDialog progressDialog;
    SoundPlayer soundPlayer = new SoundPlayer();
    /**
     * Filled by the modifier and released by the lifecycle methods below.
     */
    SoundPlayer player = new SoundPlayer();
    Boolean onFirst = true;
    boolean firstRun = true;
    long lastClick = 0;

    /**
     * Comes from "hid" and is the key for removal and rating.
     */
    int historyId;
    Boolean seen;

    boolean ratedBefore;

    ImageView img1, img2, img3, img4;
    TextView dateText, falText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureDrawer(R.layout.faldetailspecscreen, "");
        act = this;
        // Runs first, because the modifier call reads the fields that setup assigns.
        setup();
        FalDetailSpecScreenModifier.modifyOffline(act, progressDialog, seen, historyId, player, falText, dateText);
        try {
            SharedPreferenceManager.setFalDetailLaunched(act);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only a banner is set up on this screen; a failure is caught.
            setupAds(false, AdmostUtil.BANNER_250, AdmostUtil.TAG_FAL_DETAY_EKRANI);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //REMOVE FAL BUTTON
        Button button = findViewById(R.id.removefalbutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Directory cleanup runs on its own thread, and the removal request below does
                    // not wait for it.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil fileUtil = new FileUtil(act);
                            fileUtil.deletContentOfDirectory(null);
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    //API CALL
                    FalManager.removeFal(act, progressDialog, historyId + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //REWARD BUTTON
        button = findViewById(R.id.rewardbutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to BuyCoinScreen.
                ScreenRouter.routeScreen(act,0, BuyCoinScreen.class,true);
            }
        });

        //RATE BUTTON
        button = findViewById(R.id.ratebutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The stored rated state for this hid is checked on every tap.
                    ratedBefore = SharedPreferenceManager.isRated(act, historyId);
                    if (!ratedBefore) {
                        Float stars = ((RatingBar) findViewById(R.id.MyRating)).getRating();
                        FalRating rating = new FalRating();
                        rating.setHid(historyId);
                        // Fractional stars are truncated, so 4.5 becomes 4.
                        rating.setRate(stars.intValue());
                        FalManager.rateFal(act, progressDialog, rating);
                    } else {
                        EventManager eventManager = new EventManager();
                        eventManager.customAlertBox(act, "Hata", "Daha önce puanlamıştınız.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setup() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");
        try {

            //GATHER DATA
            TransferredData data = new TransferredData().fill(act);
            // The Double value is truncated to an int; a missing key or a wrong type ends in the
            // catch.
            historyId = ((Double) data.getObj("hid")).intValue();
            seen = (Boolean) data.getObj("seen");

            img1 = (ImageView) findViewById(R.id.myfalimg1);
            img2 = (ImageView) findViewById(R.id.myfalimg2);
            img3 = (ImageView) findViewById(R.id.myfalimg3);
            img4 = (ImageView) findViewById(R.id.myfalimg4);

            dateText = (TextView) findViewById(R.id.datefield);
            falText = (TextView) findViewById(R.id.faltextfield);

            // Reached only if every lookup above succeeded.
            firstRun = false;
        } catch (Exception e) {
            // Reports the full trace through UserManager.err, then leaves for the list screen.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString(); // stack trace as a string
            UserManager.err(act, "SCREEN ERROR -> " + sStackTrace);
            ScreenRouter.routeScreen(act,0,FallarimScreen.class,true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The reset and release happen here only when the activity is being recreated.
        if (isChangingConfigurations() && player != null) {
            if (player.getmPlayerAdapter() != null) {
                player.getmPlayerAdapter().reset();
                player.getmPlayerAdapter().release();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the adapter when the screen is destroyed.
        if (player != null) {
            if (player.getmPlayerAdapter() != null) {
                player.getmPlayerAdapter().release();
            }
        }
    }

    @Override
    public void initOnline() {

    }

    @Override
    public void initOffline() {

    }
}
