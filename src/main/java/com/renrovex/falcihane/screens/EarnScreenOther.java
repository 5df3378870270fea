/*
 * Lets the user watch a rewarded video ad to earn credit. onCreate builds the ad with a listener
 * whose callbacks set the action button's label and enabled state, and the click handler checks a
 * daily cap and a cool-down before it shows or loads the ad. The completed flag is shared between
 * them: each click clears it, onComplete sets it, and onDismiss reports a cancellation only while
 * it is still false. The cancellation alert is therefore suppressed only when onComplete arrives
 * before onDismiss.
 */
package com.renrovex.falcihane.screens;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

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

public class EarnScreenOther extends DrawerRoot implements ScreenBuilder {
    Activity act = null;
    TextView rewardText;
    Button actionButton;
    TextView instaTrigger;
    ProgressDialog progressDialog;
    /**
     * Created once in onCreate and destroyed in onDestroy.
     */
    AdMostInterstitial video;
    /**
     * Tells a finished view from a cancelled one when the ad is dismissed.
     */
    boolean completed = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureDrawer(R.layout.earnscreen, "");
        act = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        //MAIN AREA
        rewardText = findViewById(R.id.rewardtext);
        actionButton = findViewById(R.id.rewardbutton);
        instaTrigger = findViewById(R.id.instatrigger);
        instaTrigger.setPaintFlags(instaTrigger.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        int triedCount = SharedPreferenceManager.getRewardedAdShowCount(act);
        actionButton.setText("Reklam Yükle");

        // Every callback that ends a load or a view re-enables the button, because the click
        // handler disables it until one of them fires.
        video = new AdMostInterstitial(act, AdmostUtil.REWARDED, new AdMostAdListener() {
            @Override
            public void onReady(String s, int i) {
                // Once loading finishes, the next click finds isLoaded true and shows the ad.
                actionButton.setText("0.09 Kredi Kazanmak İçin Reklamı İzle");
                actionButton.setEnabled(true);
                actionButton.setClickable(true);
            }

            @Override
            public void onFail(int i) {
                // Restores the load label so that the next click retries the load.
                rewardText.setText(act.getString(R.string.ad_loaded_not_found));
                actionButton.setText("Reklam Yükle");
                actionButton.setEnabled(true);
                actionButton.setClickable(true);
            }

            @Override
            public void onShown(String s) {

            }

            @Override
            public void onClicked(String s) {

            }

            @Override
            public void onDismiss(String s) {
                // A dismissal with no completion before it counts as a cancelled view, and no
                // reward is requested.
                if (!completed) {
                    actionButton.setText("Reklam Yükle");
                    actionButton.setEnabled(true);
                    actionButton.setClickable(true);
                    EventManager eventManager = new EventManager();
                    eventManager.customAlertBox(act, act.getString(R.string.error), act.getString(R.string.ad_cancelled));
                }
            }

            @Override
            public void onComplete(String s) {
                actionButton.setEnabled(true);
                actionButton.setClickable(true);
                completed = true;
                //REWARD REQUEST
                CoinManager.getReward(act, progressDialog);
                try {
                    int shownCount = SharedPreferenceManager.getRewardedAdShowCount(act) + 1;
                    AppData.todaysRewardedTry++;
                    SharedPreferenceManager.setRewardedAdShowCount(act, shownCount);
                    SharedPreferenceManager.setRewardedAdShowTime(act, System.currentTimeMillis());
                    actionButton.setText("Reklam Yükle");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusChanged(int i) {

            }
        });

        //ACTION BUTTON
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared here so that an earlier completion cannot hide a later cancellation.
                completed = false;
                int todaysTry = AppData.todaysRewardedTry;
                long lastTry = SharedPreferenceManager.getRewardedAdShowTime(act);

                // The daily cap is checked before the cool-down, so a capped user always gets the
                // limit message.
                if(todaysTry >= AppData.rewardedDailyLimit){
                    EventManager eventManager = new EventManager();
                    eventManager.customAlertBox(act,act.getString(R.string.error),act.getString(R.string.daily_limit_exceed));
                }else if(todaysTry % AppData.rewardTryLimit == 0 && System.currentTimeMillis() - lastTry < AppData.rewardTimeLimit * 60000){
                    Long diff = System.currentTimeMillis() - lastTry;
                    // Minutes are truncated. With a 30-minute limit and 12.5 minutes elapsed,
                    // minutesPassed is 12 and left is 18. Inside the window, diff is small enough
                    // for intValue.
                    int minutesPassed = diff.intValue()/60000; int left = AppData.rewardTimeLimit - minutesPassed;
                    EventManager eventManager = new EventManager();
                    // The @time placeholder in the string resource is replaced with the minutes
                    // left.
                    eventManager.customAlertBox(act,"Biraz ara verin :)",act.getString(R.string.too_freq_reward).replaceAll("@time",left+""));
                }else{
                    // The button stays disabled until a listener callback turns it back on, which
                    // blocks repeated taps during a load or view.
                    actionButton.setEnabled(false);
                    actionButton.setClickable(false);
                    // Three states: a load already running only changes the label, a loaded ad is
                    // shown, and otherwise a new load starts.
                    if(video.isLoading()){
                        actionButton.setText("Reklam Yükleniyor...");
                    }else if(video.isLoaded()){
                        actionButton.setText("Reklamı İzle");
                        video.show();
                    }else {
                        if(!video.isLoaded()){
                            actionButton.setText("Reklam Yükleniyor...");
                            video.refreshAd(false);
                        }
                    }
                }
            }
        });

        //INSTAGRAM TRIGGER
        instaTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemControl.openInstagram(act);
            }
        });

        //ADS
        try {
            // Ad setup errors are caught so the screen still works without the banner.
            setupAds(true, AdmostUtil.BANNER_250, AdmostUtil.TAG_VIDEO_IZLE_KAZAN_EKRANI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ScreenBuilder hooks are empty here, because all setup happens in onCreate.
     */
    @Override
    public void initOnline() {

    }

    @Override
    public void initOffline() {

    }
}
