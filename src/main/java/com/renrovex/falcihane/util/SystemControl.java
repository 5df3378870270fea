/*
 * Static helpers over platform services: a connectivity check, a per-installation id kept in a
 * private SharedPreferences file, device and OS strings, opening two fixed web pages, a drawable
 * background and a 300 ms vibration. The class holds no state of its own.
 */
package com.renrovex.falcihane.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.util.UUID;

public class SystemControl {

    private static final String INSTAGRAM_URL = "https://www.instagram.com/fortunepage";
    private static final String WEB_URL = "http://www.fortune.example";
    private static final String INSTALLATION = "INSTALLATION";

    public static boolean internetExists(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * synchronized so two first calls can't each store a different UUID; later calls return the
     * stored one until the app data is cleared.
     */
    public static synchronized String generateInstallationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(INSTALLATION, Context.MODE_PRIVATE);
        String id = prefs.getString(INSTALLATION, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is saved before it is returned.
            prefs.edit().putString(INSTALLATION, id).commit();
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean fileExists(String path) {
        // This is also true for a directory.
        return new File(path).exists();
    }

    public static void openInstagram(Activity act) {
        openUrl(act, INSTAGRAM_URL);
    }

    public static void openWeb(Activity act) {
        openUrl(act, WEB_URL);
    }

    private static void openUrl(Activity act, String url) {
        // If no app can open the link, the failure is printed and nothing opens.
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setBackground(Context context, View view, int drawableId) {
        view.setBackground(context.getResources().getDrawable(drawableId));
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A device without a vibrator service silently gets no vibration.
        if (vibrator == null) {
            return;
        }
        // VibrationEffect needs API 26, so older devices use the plain duration overload, also for
        // 300 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(300);
        }
    }
}
