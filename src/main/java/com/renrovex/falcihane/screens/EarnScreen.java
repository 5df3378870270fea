/*
 * Runs a rewarded video ad through a two-state button whose tag acts as the state. Tag "2" means
 * no ad is ready, so a tap loads one. Tag "1" means an ad is loaded, so a tap shows it. Both kinds
 * of tap first pass the rate limit kept in the stored rewarded-ad count and time. The ad callbacks
 * move the state along: a load sets "1", a load failure sets "2", and onRewarded marks the reward.
 * On close, the reward is granted and counted only if it was marked, the tag goes back to "2"
 * either way, and the next ad starts loading.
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
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.CoinManager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.SystemControl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class EarnScreen extends DrawerRoot implements ScreenBuilder, RewardedVideoAdListener {

    Activity act = null;
    ProgressDialog progressDialog;

    Button actionButton;
    TextView rewardText;
    TextView instaTrigger;

    /**
     * Set by onRewardedVideoCompleted and cleared before each load or show. The flow outcome
     * depends only on rewarded.
     */
    boolean completed = false;
    /**
     * Set true only by onRewarded and cleared before each load or show, so onRewardedVideoAdClosed
     * grants credit only for the ad that was just shown.
     */
    boolean rewarded = false;

    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.earnscreen,"");

        act = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        // The listener is attached before any load is requested, so every callback below reaches
        // this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        rewardText = (TextView)findViewById(R.id.rewardtext);
        actionButton = (Button)findViewById(R.id.rewardbutton);
        instaTrigger = (TextView)findViewById(R.id.instatrigger);
        instaTrigger.setPaintFlags(instaTrigger.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Tag "1" is set only in onRewardedVideoAdLoaded, so this branch runs only after a
             // successful load.
             if(actionButton.getTag().equals("1")){

                 int counter = SharedPreferenceManager.getRewardedAdShowCount(act);
                 long start = SharedPreferenceManager.getRewardedAdShowTime(act);

                 // The count goes up only after a rewarded close. With a rewardTryLimit of 5, the
                 // fifth rewarded view stores 5 and the current time, and both loading and showing
                 // stay blocked until rewardTimeLimit minutes have passed.
                 if(counter % AppData.rewardTryLimit == 0 && System.currentTimeMillis() - start < AppData.rewardTimeLimit*60*1000) {

                     int diff = AppData.rewardTimeLimit - (Long.valueOf(System.currentTimeMillis() - start).intValue() / (60 * 1000));
                     EventManager em = new EventManager();
                     em.customAlertBox(act,"Biraz ara verin :)",act.getString(R.string.too_freq_reward).replaceAll("@time",diff+""));

                 }
                 else{
                     // If the loaded ad is no longer available, the tap does nothing and the tag
                     // stays "1".
                     if(mRewardedVideoAd.isLoaded()){
                         rewarded = false;
                         completed = false;
                         mRewardedVideoAd.show();
                     }
                 }



             }
             else{
                 int counter = SharedPreferenceManager.getRewardedAdShowCount(act);
                 long start = SharedPreferenceManager.getRewardedAdShowTime(act);

                 if(counter % AppData.rewardTryLimit == 0 && System.currentTimeMillis() - start < AppData.rewardTimeLimit*60*1000) {

                     int diff = AppData.rewardTimeLimit - (Long.valueOf(System.currentTimeMillis() - start).intValue() / (60 * 1000));
                     EventManager em = new EventManager();
                     em.customAlertBox(act,"Biraz ara verin :)",act.getString(R.string.too_freq_reward).replaceAll("@time",diff+""));
                 }
                 else{
                     // Loading is gated by the same limit, so a blocked user cannot queue up an ad
                     // either.
                     loadRewardedVideoAd();
                 }

             }
            }
        });

        instaTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemControl.openInstagram(act);
            }
        });

        // Starting state: the button is active and labelled for loading, because no ad has been
        // requested yet.
        actionButton.setEnabled(true);
        actionButton.setClickable(true);
        actionButton.setTag("2");
        actionButton.setText("Reklam Yükle");



        try {
            setupAds(true, AdmostUtil.BANNER_250, AdmostUtil.TAG_VIDEO_IZLE_KAZAN_EKRANI);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The label changes before the request goes out. Its result arrives only through the loaded or
     * failed callbacks.
     */
    private void loadRewardedVideoAd() {
        actionButton.setText("Reklam Yükleniyor...");
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
        rewarded = false;
        completed = false;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        rewardText.setText(act.getString(R.string.ad_loaded));
        // Switching the tag is what lets the next tap show the ad instead of loading another one.
        actionButton.setTag("1");
        actionButton.setText("Kredi Kazan");
        System.out.println("***REWARDED : "+ mRewardedVideoAd.getMediationAdapterClassName());
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing without onRewarded having fired, for example when the video is skipped, shows
        // the cancelled alert and grants nothing.
        if(rewarded) {

            // The reward is requested before the count and time are updated. If updating them
            // throws, the error is only logged and the grant has already been requested.
            CoinManager.getReward(act, progressDialog);
            try {
                int show = SharedPreferenceManager.getRewardedAdShowCount(act);
                show += 1;
                SharedPreferenceManager.setRewardedAdShowCount(act,show);
                SharedPreferenceManager.setRewardedAdShowTime(act,System.currentTimeMillis());
                actionButton.setTag("2");
                actionButton.setText("Reklam Yükle");

            }
            catch (Exception e){
                e.printStackTrace();
            }
        } else {
           EventManager em = new EventManager();
           em.customAlertBox(act,act.getString(R.string.error),act.getString(R.string.ad_cancelled));
           actionButton.setTag("2");
           actionButton.setText("Reklam Yükle");
        }
        // Runs after both branches, so a new ad is always requested after a close. It also
        // overwrites the label set just above with the loading text, and the tag stays "2" until
        // onRewardedVideoAdLoaded switches it.
        loadRewardedVideoAd();
        rewardText.setText(act.getString(R.string.ad_loading));
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        try {
            // A failed load returns the button to the load state so the user can retry, subject to
            // the rate limit.
            rewardText.setText(act.getString(R.string.ad_loaded_not_found));
            actionButton.setTag("2");
            actionButton.setText("Reklam Yükle");
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoCompleted() {
        completed = true;
    }

    @Override
    public void onResume() {
        // The ad instance follows the activity lifecycle here. It is resumed before
        // super.onResume, and it is paused and destroyed before their super calls.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void initOffline() {

    }

    @Override
    public void initOnline() {

    }
}
