/*
 * Shows one saved fal, identified by the hid and seen values read through TransferredData. setup
 * reads those values and binds the views, then FalDetailScreenModifier.modifyOffline fills the
 * text, date, four images and the sound player. The buttons remove the entry, send a star rating,
 * open the earn menu, or open store pages. The shared player is released in onDestroy, and also in
 * onStop when the activity is being recreated for a configuration change. If setup fails, the
 * stack trace is reported and the user is routed to FallarimScreen.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.dataproviders.FalDetailScreenModifier;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.FalRating;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FalDetailScreen extends DrawerRoot implements ScreenBuilder {
    Activity act = null;
    ProgressDialog progressDialog;
    SoundPlayer soundPlayer = new SoundPlayer();
    /**
     * Handed to the modifier for playback; the lifecycle methods below release its adapter.
     */
    SoundPlayer player = new SoundPlayer();
    Boolean onFirst = true;
    boolean firstRun = true;
    long lastClick = 0;

    /**
     * Set from "hid" in setup and used for removal, for the rated check and as the rating's key.
     */
    int historyId;
    Boolean seen;

    boolean ratedBefore;

    ImageView img1, img2, img3, img4;
    TextView dateText, falText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureDrawer(R.layout.faldetailscreen, "");
        act = this;
        // Must run before modifyOffline, because it assigns the dialog, id, seen flag and views
        // passed there.
        setup();
        FalDetailScreenModifier.modifyOffline(act, progressDialog, seen, historyId, player, falText, dateText, img1, img2, img3, img4);
        try {
            // Records that this screen was opened; a failure here does not stop the screen.
            SharedPreferenceManager.setFalDetailLaunched(act);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setupAds(false, AdmostUtil.BANNER_250, AdmostUtil.TAG_FAL_DETAY_EKRANI);
            setupInterstitialAds();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //REMOVE FAL BUTTON
        Button button = findViewById(R.id.removefalbutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Clearing the directory runs on a background thread so file work stays off
                    // the UI thread. It is not awaited, so it runs at the same time as the removal
                    // call below.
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
                // Sends the user to EarnMenuScreen to earn more credit.
                ScreenRouter.routeScreen(act,0, EarnMenuScreen.class,true);
            }
        });

        //RATE BUTTON
        button = findViewById(R.id.ratebutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Read again on every tap, so a rating stored after an earlier tap is honoured
                    // without reopening the screen.
                    ratedBefore = SharedPreferenceManager.isRated(act, historyId);
                    if (!ratedBefore) {
                        Float stars = ((RatingBar) findViewById(R.id.MyRating)).getRating();
                        FalRating rating = new FalRating();
                        rating.setHid(historyId);
                        // intValue truncates the bar's float, so 3.5 stars is sent as 3.
                        rating.setRate(stars.intValue());
                        FalManager.rateFal(act, progressDialog, rating);
                    } else {
                        EventManager eventManager = new EventManager();
                        // A repeat rating gets this alert and no request is sent.
                        eventManager.customAlertBox(act, "Hata", "Daha önce puanlamıştınız.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Visibility is decided once in onCreate from AppData.bulmacahaneOn.
        LinearLayout bulmacahaneButton = (LinearLayout) findViewById(R.id.bulmacahanebutton);
        if (AppData.bulmacahaneOn) {
            bulmacahaneButton.setVisibility(View.VISIBLE);
        } else {
            bulmacahaneButton.setVisibility(View.GONE);
        }

        LinearLayout khButton = (LinearLayout) findViewById(R.id.khbutton);
        if (AppData.bulmacahaneOn) {
            khButton.setVisibility(View.VISIBLE);
        } else {
            khButton.setVisibility(View.GONE);
        }


        bulmacahaneButton.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                String url = "market://details?id=" + "com.renrovex.bulmacahane";
                act.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
            }
        });

        khButton.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                String url = "market://details?id=" + "com.renrovex.wordmap";
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public void setup() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");
        try {

            //GATHER DATA
            TransferredData data = new TransferredData().fill(act);
            // hid arrives as a Double, so 42.0 becomes 42. A missing or differently typed value
            // throws and falls into the catch below.
            historyId = ((Double) data.getObj("hid")).intValue();
            seen = (Boolean) data.getObj("seen");

            img1 = (ImageView) findViewById(R.id.myfalimg1);
            img2 = (ImageView) findViewById(R.id.myfalimg2);
            img3 = (ImageView) findViewById(R.id.myfalimg3);
            img4 = (ImageView) findViewById(R.id.myfalimg4);

            dateText = (TextView) findViewById(R.id.datefield);
            falText = (TextView) findViewById(R.id.faltextfield);

            // Cleared only when every lookup above succeeded.
            firstRun = false;
        } catch (Exception e) {
            // The stack trace is turned into a string for UserManager.err, and then the screen
            // routes back to the list.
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
        // Only on a configuration change, such as a rotation, is the adapter reset and released
        // here. A plain stop leaves playback alone.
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
        // Released whenever an adapter exists, whatever the reason for the destroy.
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
