/*
 * Checks the no-ads level of the stored user. Level 1 (NO_ADS_LEVEL_FULL) means no ads at all, and
 * level 2 means the astrology rewarded ad is skipped. A null level passes neither check.
 */
package com.renrovex.falcihane.screens.ads;

import android.app.Activity;

import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.model.User;

public class NoAdsManager {
    public static int  NO_ADS_LEVEL_FULL = 1;
    public static int  NO_ADS_LEVEL_ASTROLOJI_REWARDED = 2;

    public static boolean noAds(Activity act){
        User user = SharedPreferenceManager.getUser(act);
        return noAds(user);
    }

    public static boolean noAds(User user){
        boolean noAds = false;
        // The null test must come first: comparing the boxed level with an int unboxes it, and
        // that throws on null.
        if(user.getNoAdsLevel() != null && user.getNoAdsLevel() == NO_ADS_LEVEL_FULL)
            noAds =  true;
        System.out.println("*****NOADS " + noAds);
        return noAds;
    }

    public static boolean astrolojiNoRewarded(Activity act){
        User user = SharedPreferenceManager.getUser(act);
        return user.getNoAdsLevel() != null && user.getNoAdsLevel() == NO_ADS_LEVEL_ASTROLOJI_REWARDED;
    }
}
