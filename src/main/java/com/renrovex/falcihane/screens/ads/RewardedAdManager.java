/*
 * Runs a Google Mobile Ads rewarded video through a single button, which keeps its state in its
 * tag. Tag "2" means nothing is loaded, so a click starts a load and disables the button.
 * onRewardedVideoAdLoaded then sets tag "1" and re-enables the button, and the next click shows
 * the video. When the video closes, the rewarded flag decides whether the listener gets
 * onRewardedAction or onRewardedCancelled. A load failure calls onRewardedFailed. In both cases
 * the button goes back to tag "2". The owning screen must forward onResume, onPause and onDestroy
 * to the shared ad instance.
 */
package com.renrovex.falcihane.screens.ads;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAdManager implements RewardedVideoAdListener{
    public Activity act;
    Button actionButton;
    private RewardedVideoAd mRewardedVideoAd;
    String adUnitId;

    /**
     * Set only by onRewarded and cleared before every load or show, so it reflects only the
     * current video.
     */
    boolean rewarded = false;
    boolean completed = false;

    RewardedListener rewardedListener;

    public RewardedAdManager(Activity act, Button actionButton, String adUnitId, RewardedListener listener){
        this.act = act;
        this.actionButton = actionButton;
        this.adUnitId = adUnitId;
        this.rewardedListener = listener;
        // Runs in the constructor, so the button is usable as soon as the manager exists.
        setup();
    }

    private void setup() {
        actionButton.setEnabled(true);
        actionButton.setClickable(true);
        actionButton.setTag("2");
        actionButton.setText("Reklam Yükle");
        // The process-wide rewarded ad instance from MobileAds; this object becomes its listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(act);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionButton.getTag().equals("1")) {
                    // If the tag says "1" but no ad is loaded, the click does nothing.
                    if (mRewardedVideoAd.isLoaded()) {
                        // Reset before showing, so a reward from an earlier video cannot count for
                        // this one.
                        rewarded = false;
                        completed = false;
                        mRewardedVideoAd.show();
                    }
                } else {
                    loadRewardedVideoAd();
                }
            }
        });
    }

    private void loadRewardedVideoAd() {
        actionButton.setText("Reklam Yükleniyor...");
        mRewardedVideoAd.loadAd(adUnitId,
                new AdRequest.Builder().build());
        rewarded = false;
        completed = false;
        // The button stays disabled while the request is pending, so repeated clicks cannot start
        // more loads. It is enabled again by the loaded or failed callback.
        actionButton.setEnabled(false);
        actionButton.setClickable(false);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        actionButton.setTag("1");
        actionButton.setText("0.09 Kredi Kazanmak İçin Reklamı İzle");
        actionButton.setEnabled(true);
        actionButton.setClickable(true);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // For example, if the user closes the video before onRewarded fires, rewarded is still
        // false and the cancel path runs.
        if(rewarded){
            rewardedListener.onRewardedAction();

            try {
                actionButton.setTag("2");
                actionButton.setText("Reklam Yükle");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            rewardedListener.onRewardedCancelled();
            actionButton.setTag("2");
            actionButton.setText("Reklam Yükle");
        }
        actionButton.setEnabled(true);
        actionButton.setClickable(true);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        try {
            actionButton.setTag("2");
            actionButton.setText("Reklam Yükle");
        } catch (Exception e) {
            e.printStackTrace();
        }

        actionButton.setEnabled(true);
        actionButton.setClickable(true);
        // The button is reset before the listener is told, so the listener can change the button
        // again if it wants.
        rewardedListener.onRewardedFailed();
    }

    @Override
    public void onRewardedVideoCompleted() {
        completed = true;
    }

    public void onResume(){
        mRewardedVideoAd.resume(act);
    }

    public void onPause(){
        mRewardedVideoAd.pause(act);
    }

    public void onDestroy(){
        mRewardedVideoAd.destroy(act);
    }

    public interface RewardedListener{
        void onRewardedAction();
        void onRewardedCancelled();
        void onRewardedFailed();
    }

}
