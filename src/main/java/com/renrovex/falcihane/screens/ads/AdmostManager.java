/*
 * Shows AdMost ads inside an Activity: one banner and interstitials. setBanner builds the banner
 * view and then loads it with the stored tag. When the banner is ready, its callback puts the view
 * into the activity's banner container, shows the border and hides the main logo. The two
 * interstitial methods build a new ad and request it, and their callbacks save a timestamp offset
 * by AppData.interstAdLimit. The first method saves it through setInterstAdShowTime, the second
 * through setInterstAdShowTime2. resume, pause and destroy pass the lifecycle on to whichever ads
 * are held, and they catch and print any exception.
 */
package com.renrovex.falcihane.screens.ads;

import admost.sdk.AdMostInterstitial;
import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostAdListener;
import admost.sdk.listener.AdMostViewListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.util.AppData;

public class AdmostManager {
    /**
     * Stays null until setBanner runs, so the lifecycle methods check it before use.
     */
    AdMostView banner;
    AdMostInterstitial interstitital;
    /**
     * Passed to banner.load. It stays "no-tag" when the no-argument constructor is used.
     */
    String tag = "no-tag";


    public AdmostManager(){

    }
    public  AdmostManager(String tag){
        this.tag = tag;
    }


    public void setBanner(final Activity act, String key){

        banner = new AdMostView(act, key, new AdMostViewListener() {
            @Override
            public void onReady(String s, int i, final View view) {
                // These two views are looked up without a guard, so the activity's layout must
                // contain both admostbanner and bannerborder.
                final RelativeLayout layout = act.findViewById(R.id.admostbanner);
                LinearLayout borderLayout = act.findViewById(R.id.bannerborder);
                borderLayout.setVisibility(View.VISIBLE);

                // The logo is hidden inside a try block, so a layout without mainlogo only prints
                // a stack trace.
                try{
                    LinearLayout mainL = act.findViewById(R.id.mainlogo);
                    mainL.setVisibility(View.GONE);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // First the container drops any earlier banner, then the ad view is detached from
                // its old parent. Android refuses to add a view that already has a parent.
                layout.removeAllViews();
                if(view.getParent()!=null&&view.getParent() instanceof ViewGroup){
                    ((ViewGroup)view.getParent()).removeAllViews();
                }

                layout.addView(view);
                layout.setBackgroundColor(act.getResources().getColor(R.color.falcihaneorange));
                System.out.println("*** SUCCESS");
            }

            @Override
            public void onFail(int i) {
                System.out.println("***FAILED : " + i);
            }

            @Override
            public void onClick(String s) {

            }
        },null);
        // Called after the listener is attached, so onReady can fill the container when the ad
        // arrives later.
        banner.load(tag);
    }

    /**
     * Each call replaces the interstitial field with a new instance, so the field only ever holds
     * the latest request.
     */
    public void showInterstitital(final Activity act, final boolean noWait, String key){
        System.out.println("***** TRIGGER");
            interstitital = new AdMostInterstitial(act, key, new AdMostAdListener() {
                @Override
                public void onReady(String s, int i) {
                }

                @Override
                public void onFail(int i) {
                    System.out.println("***Interstitial NOT LOADED : " + i);
                    // Saves the time as one full interstAdLimit ago. For example, with a 10-minute
                    // limit the stored time is now minus 10 minutes, so that limit has already run
                    // out.
                    long timeUpdated = System.currentTimeMillis() - AppData.interstAdLimit;
                    SharedPreferenceManager.setInterstAdShowTime(act, timeUpdated);
                }

                @Override
                public void onShown(String s) {
                    System.out.println("***** Interstitital SHOWN!");
                    long timeUpdated = System.currentTimeMillis();
                    if(noWait)
                        timeUpdated = System.currentTimeMillis() -  AppData.interstAdLimit   + (5*60*1000); //5 dakikada bir yenilenebilir
                    // Without noWait the plain show time is stored, so the full limit counts from
                    // this moment.
                    SharedPreferenceManager.setInterstAdShowTime(act, timeUpdated);
                }

                @Override
                public void onDismiss(String s) {
        System.out.println("*** MES: " + s);

                }

                @Override
                public void onClicked(String s) {

                }

                @Override
                public void onComplete(String s) {

                }

                @Override
                public void onStatusChanged(int i) {

                }
            });
        // Starts the request. The listener only reacts to results by logging and saving times.
        interstitital.refreshAd(true);
    }

    /**
     * Same steps as showInterstitital, but both callbacks write through setInterstAdShowTime2,
     * which keeps a separate timestamp.
     */
    public void showInterstitital2(final Activity act, final boolean noWait, String key){
        System.out.println("***** TRIGGER");

        interstitital = new AdMostInterstitial(act, key, new AdMostAdListener() {
            @Override
            public void onReady(String s, int i) {

            }

            @Override
            public void onFail(int i) {
                System.out.println("***Interstitial NOT LOADED : " + i);
                long timeUpdated = System.currentTimeMillis() -  AppData.interstAdLimit;
                SharedPreferenceManager.setInterstAdShowTime2(act, timeUpdated);
            }

            @Override
            public void onShown(String s) {
                System.out.println("***** Interstitital SHOWN!");
                long timeUpdated = System.currentTimeMillis();
                if(noWait)
                    timeUpdated = System.currentTimeMillis() -  AppData.interstAdLimit   + (5*60*1000); //5 dakikada bir yenilenebilir
                SharedPreferenceManager.setInterstAdShowTime2(act, timeUpdated);
            }

            @Override
            public void onDismiss(String s) {
                System.out.println("*** MES: " + s);
            }

            @Override
            public void onClicked(String s) {

            }

            @Override
            public void onComplete(String s) {

            }

            @Override
            public void onStatusChanged(int i) {

            }
        });
        interstitital.refreshAd(true);
    }

    /**
     * Does nothing before setBanner has run. Any exception from the banner is printed, not thrown.
     */
    public void resume(){
        try{
            if(banner != null){
                System.out.println("*** Banner resumed!");
                banner.resume();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    public void pause(){
        try{
            if(banner != null){
                System.out.println("*** Banner paused!");
                banner.pause();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    public void destroy(){
        try{
            if(banner != null){
                System.out.println("*** Banner Destroyed");
                banner.destroy();
            }
            // Only the most recently created interstitial is destroyed, because earlier ones are
            // no longer referenced.
            if(interstitital != null){
                interstitital.destroy();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

}
