/*
 * Menu screen inside the drawer layout that links to each way of earning credits, with every
 * button routing to its own screen. The garden, friend and math buttons each go to one fixed
 * screen. The video button chooses between EarnScreen and EarnScreenOther using
 * AppData.onlyAdmobNew. An underlined link opens Instagram, and a 250-size banner is set up last.
 * If that setup fails, the error is only logged.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.SystemControl;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class EarnMenuScreen extends DrawerRoot implements  ScreenBuilder {


    Activity act = null;
    ProgressDialog progressDialog;

    Button gardenEarn;
    Button videoEarn;
    Button friendEarn;

    TextView instaTrigger;

    boolean completed = false;
    boolean rewarded = false;
    String APP_PACKAGE = "com.renrovex.falcihane";
    String ADDRESS_TO_OPEN = "market://details?id=" + APP_PACKAGE;


    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.earnmenuscreen,"");

        act = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");
        gardenEarn = (Button)findViewById(R.id.rewardgardenbutton);
        friendEarn = (Button)findViewById(R.id.rewardfrndbutton);
        videoEarn = (Button)findViewById(R.id.rewardvidbutton);

        instaTrigger = (TextView)findViewById(R.id.instatrigger);
        instaTrigger.setPaintFlags(instaTrigger.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        gardenEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRouter.routeScreen(act,0l, GardenEnterScreen.class,false);
            }
        });

        friendEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRouter.routeScreen(act,0l, FriendRequestScreen.class,false);
            }
        });

        videoEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag decides which rewarded-video screen handles video earning. EarnScreen
                // is the one that drives the ad through the rewarded video instance.
                if(AppData.onlyAdmobNew){
                    ScreenRouter.routeScreen(act,0l, EarnScreen.class,false);
                }
                else{
                    ScreenRouter.routeScreen(act,0l, EarnScreenOther.class,false);
                }

            }
        });

        instaTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemControl.openInstagram(act);
            }
        });

        Button math = (Button) findViewById(R.id.mathgame);
        math.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other routes here, this one passes true as the last argument, the
                // same value the comment and consent screens pass when they go to LandingScreen.
                ScreenRouter.routeScreen(act,0l, MathGameEnterScreen.class,true);
            }
        });
        // The banner's ad tag is specific to this menu, which keeps its ads apart from the video
        // screen's.
        try {
            setupAds(true, AdmostUtil.BANNER_250, AdmostUtil.TAG_KREDI_KAZAN_EKRANI_MENU);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void initOffline() {

    }

    @Override
    public void initOnline() {

    }
}
