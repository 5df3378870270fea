/*
 * Wraps a Google Mobile Ads rewarded video for one activity and drives a single button whose tag
 * records the next action: "1" shows a loaded ad, and anything else requests a new one. The
 * constructor registers this object as the ad listener and puts the button in the load state.
 * load() requests an ad, and the listener callbacks move the button between states and update the
 * info text. The rewarded flag is cleared before each show and load and set by onRewarded, and
 * onRewardedVideoAdClosed reads it to decide whether to show a cancellation alert. The host
 * activity forwards its onResume, onPause and onDestroy calls.
 */
package com.renrovex.falcihane.screens.control;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.util.EventManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedManager implements RewardedVideoAdListener {

    /**
     * Set only by onRewarded and cleared before every show and load, so the close callback can
     * tell a finished view from one abandoned early.
     */
    boolean rewarded = false;
    /**
     * Set by onRewardedVideoCompleted and cleared alongside rewarded, but nothing in this class
     * reads it.
     */
    boolean completed = false;

    Activity act;
    TextView infoText;
    Button actionButton;
    String adUnitId;

    private RewardedVideoAd mRewardedVideoAd;

    public RewardedManager(Activity act, Button button, TextView infoText, String adUnitId) {
        this.act = act;
        this.infoText = infoText;
        this.adUnitId = adUnitId;
        // The SDK instance is bound to the activity, and this object receives all of its
        // callbacks.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(act);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        this.actionButton = button;
        // Wiring the button here means it starts enabled, with tag "2" and the load label, before
        // any ad is requested.
        this.setupButton();
    }

    private void setupButton(){
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "1" is set only in onRewardedVideoAdLoaded, and any other tag triggers a
                // load. If the tag is "1" but isLoaded() is false, the click does nothing.
                if (actionButton.getTag().equals("1")) {
                    if (mRewardedVideoAd.isLoaded()) {
                        // Both flags are cleared before showing, so a reward from an earlier view
                        // cannot suppress the cancellation alert for this one.
                        rewarded = false;
                        completed = false;
                        mRewardedVideoAd.show();
                    }
                } else {
                    load();
                }
            }
        });

        this.actionButton.setEnabled(true);
        this.actionButton.setClickable(true);
        this.actionButton.setTag("2");
        this.actionButton.setText("Reklam Yükle");
    }

    /**
     * The result arrives later through onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad,
     * which set the button's tag and label.
     */
    public void load(){
        this.actionButton.setText("Reklam Yükleniyor...");
        mRewardedVideoAd.loadAd(adUnitId,
                new AdRequest.Builder().build());
        this.rewarded = false;
        this.completed = false;
    }

    @Override
    public void onRewardedVideoAdLoaded(){
        this.infoText.setText(this.act.getString(R.string.ad_loaded));
        this.actionButton.setTag("1");
        this.actionButton.setText("Kredi Kazan");
    }

    @Override
    public void onRewardedVideoAdOpened(){

    }

    @Override
    public void onRewardedVideoStarted(){

    }

    @Override
    public void onRewardedVideoAdClosed(){
        // Without a reward, an error alert is shown. In both branches the button returns to tag
        // "2", so each loaded ad can be shown only once before another load.
        if(this.rewarded){
            this.actionButton.setTag("2");
            this.actionButton.setText("Reklam Yükle");
        }else{
            new EventManager().customAlertBox(this.act, this.act.getString(R.string.error), this.act.getString(R.string.ad_cancelled));
        }
        this.actionButton.setTag("2");
        this.actionButton.setText("Reklam Yükle");
    }

    @Override
    public void onRewarded(RewardItem reward){
        this.rewarded = true;
        // The reward amount is only printed and is not stored.
        System.out.println("****REWARD : "+reward.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication(){

    }

    @Override
    public void	onRewardedVideoAdFailedToLoad(int i){
        // Any exception from these view updates is printed and swallowed rather than thrown back
        // into the ad callback.
        try{
            this.infoText.setText(this.act.getString(R.string.ad_loaded_not_found));
            this.actionButton.setTag("2");
            this.actionButton.setText("Reklam Yükle");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoCompleted(){
        this.completed = true;
    }

    /**
     * These three methods forward the activity lifecycle to the SDK instance created in the
     * constructor.
     */
    public void onResume() {
        mRewardedVideoAd.resume(this.act);
    }

    public void onPause() {
        mRewardedVideoAd.pause(this.act);
    }

    public void onDestroy() {
        mRewardedVideoAd.destroy(this.act);
    }
}
