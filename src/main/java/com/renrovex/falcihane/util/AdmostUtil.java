/*
 * Holds the AdMost zone ids and the screen tag strings as static fields, and wraps SDK startup and
 * the country lookup. init builds a configuration from the activity and the app id. It adds GDPR
 * consent settings only when a consent value is given, then initializes the shared AdMost
 * instance. getCountry reads from that same singleton that init configures.
 */
package com.renrovex.falcihane.util;

import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;

import android.app.Activity;

public class AdmostUtil {

    /**
     * The tags and zone ids are public and non-final, so any code can reassign them at runtime.
     */
    public static String TAG_COMMENT_SCREEN = "COMMENT_SCREEN";

    public static String INTERSTITITAL = "YOUR_ADMOST_INTERSTITIAL_ZONE_ID";
    public static String REWARDED = "YOUR_ADMOST_REWARDED_ZONE_ID";

    public static String BANNER_50 = "YOUR_ADMOST_BANNER_50_ZONE_ID";
    public static String BANNER_250 = "YOUR_ADMOST_BANNER_250_ZONE_ID";

    public static String TAG_DEFAULT_50 = "DEFAULT_50";

    public static String TAG_CAFE = "CAFE";
    public static String TAG_CAFE_ALT_BANNER = "CAFE_ALT_BANNER";

    public static String TAG_CAFE_CHAT_SCREEN = "CAFE_CHAT";

    public static String TAG_FALLARIM = "FALLARIM";
    public static String TAG_ANA_EKRAN = "ANA_EKRAN";

    public static String TAG_ASTROLOJI = "ASTROLOJI";
    public static String TAG_ASTROLOJI_ALT_BANNER = "ASTROLOJI_ALT_BANNER";

    public static String TAG_ASTROLOJI_EKRANI_BUYUK = "ASTROLOJI_EKRANI_BUYUK";

    public static String TAG_BAHCE_EN_IYILER = "BAHCE_EN_IYILER";
    public static String TAG_ARKADAS_GETIR_EKRANI = "ARKADAS_GETIR_EKRANI";
    public static String TAG_KREDI_KAZAN_EKRANI = "KREDI_KAZAN_EKRANI";
    public static String TAG_VIDEO_IZLE_KAZAN_EKRANI = "VIDEO_IZLE_KAZAN_EKRANI";
    public static String TAG_YENI_FAL_EKRANI = "YENI_FAL_EKRANI";

    public static String TAG_BAHCEM_OYUN_EKRANI = "BAHCEM_OYUN_EKRANI";
    public static String TAG_BAHCEM_GIRIS = "BAHCEM_GIRIS";
    public static String TAG_SANS_KURABIYESI = "SANS_KURABIYESI";
    public static String TAG_KREDI_KAZAN_EKRANI_MENU = "KREDI_KAZAN_EKRANI_MENU";
    public static String TAG_FAL_DETAY_EKRANI = "FAL_DETAY_EKRANI";
    public static String TAG_INBOX = "INBOX";

    /**
     * Passing null leaves GDPR settings untouched and only builds with the activity and app id.
     */
    public static void init(Activity context, Boolean hasConsent) {

        AdMostConfiguration.Builder builder = new AdMostConfiguration.Builder(context, "YOUR_ADMOST_APP_ID");

        // Null: consent was never asked (Turkey, Azerbaijan) or not yet answered.
        if (hasConsent != null) {
            System.out.println("***ADMOST CONSENT PASSED AS " + hasConsent);
            // Any non-null value, false included, marks the user as subject to GDPR. The boolean
            // itself then becomes the consent answer.
            builder.setSubjectToGDPR(true);
            builder.setUserConsent(hasConsent);
        }

        // Initializes the process-wide AdMost singleton, which getCountry also reads.
        AdMost.getInstance().init(builder.build());

    }

    public static String getCountry() {
        return AdMost.getInstance().getCountry();
    }

}
