/*
 * Runs a shake-triggered draw screen. An accelerometer ShakeDetector, registered only between
 * onResume and onPause, reports shakes to a listener that enforces a try count and a time limit
 * stored in SharedPreferences before calling handleShakeEvent. handleShakeEvent starts a worker
 * thread that shows the in-progress text, flips the static AppData.isShakingOnProgress and
 * isShakingEnabled flags, vibrates and calls NiyetManager.getNiyet with the screen's views. The
 * same two flags gate both the listener and handleShakeEvent. onCreate resets them, and the geri
 * button returns from the result area to the first area and re-enables shaking.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.NiyetManager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.control.ShakeDetector;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.SystemControl;

public class NiyetScreen extends DrawerRoot implements ScreenBuilder {

    Activity act = null;
    Button geriButton, krediButton, kazanButton;
    TextView statusText = null;
    TextView niyetAreaText = null;
    LinearLayout niyetArea = null;
    LinearLayout firstArea = null;
    ProgressDialog progressDialog;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;
    /**
     * Filled from SharedPreferences on each accepted shake, so storage rather than these fields
     * holds the real count and time across screen instances.
     */
    Integer tryCount;
    Long lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.niyetscreen, "");

        act = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        statusText = (TextView) findViewById(R.id.status);

        // The flags are static and shared, so each new screen instance starts with no draw in
        // progress and shaking allowed, whatever an earlier instance left.
        AppData.isShakingOnProgress = false;
        AppData.isShakingEnabled = true;

        try {
            // Same @cost placeholder substitution as the order screens, and a missing view is
            // printed and skipped.
            TextView costField = (TextView) findViewById(R.id.kurabiyecost);
            costField.setText(costField.getText().toString().replaceAll("@cost", AppData.SANS_KURABIYESI_CREDIT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        statusText.setText(act.getString(R.string.niyet_desc));

        geriButton = (Button) findViewById(R.id.geributton);
        krediButton = (Button) findViewById(R.id.kredial);
        kazanButton = (Button) findViewById(R.id.kredikazan);
        niyetAreaText = (TextView) findViewById(R.id.niyetareatext);
        niyetArea = (LinearLayout) findViewById(R.id.niyetarea);
        firstArea = (LinearLayout) findViewById(R.id.firstarea);

        // ShakeDetector initialization
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The detector is built here but receives readings only once onResume registers it with
        // the sensor manager.
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {

            @Override
            public void onShake(int count) {

                System.out.println("SHAKED");

                // Shakes that handleShakeEvent ignores (count above 1, shaking disabled, or a draw
                // already running) count toward neither limit.
                if (count != 1 || !AppData.isShakingEnabled || AppData.isShakingOnProgress)
                    return;

                // Missing preference values count as zero, meaning no draws yet and a last draw at
                // epoch time 0, which lies far enough back to pass the time check.
                tryCount = (Integer) SharedPreferenceManager.get(act, Integer.class, SharedPreferenceManager.NIYET_TRY);
                tryCount = tryCount == null ? 0 : tryCount;

                lastTime = (Long) SharedPreferenceManager.get(act, Long.class, SharedPreferenceManager.NIYET_TIME);
                lastTime = lastTime == null ? 0 : lastTime;

                // The wait applies only when the stored count is a multiple of niyetTryLimit,
                // which must be nonzero or the modulo throws ArithmeticException. With
                // niyetTryLimit 3 the check runs before the 1st, 4th and 7th draws and so on.
                // After every third draw, the next one must wait niyetTimeLimit minutes from that
                // draw's saved timestamp.
                if (tryCount % AppData.niyetTryLimit == 0) {
                    if ((System.currentTimeMillis() - lastTime) < AppData.niyetTimeLimit * 1000 * 60) {
                        // Elapsed minutes are truncated, so with niyetTimeLimit 10 and 4.9 minutes
                        // elapsed the alert reports 10 - 4 = 6 minutes. The int conversion runs
                        // only when elapsed time is under the limit, so the value stays small.
                        Integer remaining_time = AppData.niyetTimeLimit - (Long.valueOf(System.currentTimeMillis() - lastTime).intValue() / (1000 * 60));
                        new EventManager().customAlertBox(act, "Uyarı!", act.getString(R.string.too_freq).replaceAll("@time", remaining_time + ""));
                        System.out.println("FIN!");
                        return;
                    }
                }
                // The counter and timestamp are saved before handleShakeEvent starts the draw.
                ++tryCount;
                // The timestamp is overwritten on every accepted draw, so the wait is measured
                // from the latest draw rather than the first of a batch.
                SharedPreferenceManager.set(act, tryCount, SharedPreferenceManager.NIYET_TRY);
                SharedPreferenceManager.set(act, System.currentTimeMillis(), SharedPreferenceManager.NIYET_TIME);
                handleShakeEvent(count);

                // Uses the already incremented count, so with niyetAdPeriod 5 an interstitial is
                // requested on the 5th, 10th and 15th draws, right after the draw thread starts.
                // niyetAdPeriod must also be nonzero.
                if (tryCount % AppData.niyetAdPeriod == 0) {
                    setupInterstitialAds(true, getResources().getString(R.string.admob_ad_unit_banner_gecis_kurabiye), AdmostUtil.TAG_SANS_KURABIYESI);
                }

                System.out.println("FIN!");
            }
        });

        // \ShakeDetector initialization

        final LinearLayout bulmacahanebutton = (LinearLayout) findViewById(R.id.bulmacahanebutton);
        // Both store-link buttons are shown or hidden by the same bulmacahaneOn flag.
        if (AppData.bulmacahaneOn) {
            bulmacahanebutton.setVisibility(View.VISIBLE);
        } else {
            bulmacahanebutton.setVisibility(View.GONE);
        }

        final LinearLayout khbutton = (LinearLayout) findViewById(R.id.khbutton);
        if (AppData.bulmacahaneOn) {
            khbutton.setVisibility(View.VISIBLE);
        } else {
            khbutton.setVisibility(View.GONE);
        }

        bulmacahanebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A market: URI opens the store listing for the given package in whichever app
                // handles that scheme.
                String url = "market://details?id=" + "com.renrovex.bulmacahane";
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        khbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "market://details?id=" + "com.renrovex.wordmap";
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // Returns from the result area to the first area and sets isShakingEnabled again so a
        // later shake can start another draw. It also makes krediButton visible again.
        geriButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niyetArea.setVisibility(View.GONE);
                firstArea.setVisibility(View.VISIBLE);
                AppData.isShakingEnabled = true;
                statusText.setText(act.getString(R.string.niyet_desc));
                krediButton.setVisibility(View.VISIBLE);
            }
        });

        krediButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other routes in this class, this one passes true as the last
                // argument.
                ScreenRouter.routeScreen(act, 0L, BuyCoinScreen.class, true);
            }
        });

        kazanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onlyAdmobNew picks which of the two earning screens opens.
                if (AppData.onlyAdmobNew)
                    ScreenRouter.routeScreen(act, 0L, EarnScreen.class, false);
                else
                    ScreenRouter.routeScreen(act, 0L, EarnScreenOther.class, false);
            }
        });


        try {
            setupAds(false, AdmostUtil.BANNER_50, AdmostUtil.TAG_SANS_KURABIYESI);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initOffline() {

    }

    @Override
    public void initOnline() {

    }


    /**
     * Repeats the listener's gate so any caller is filtered the same way, and does the draw on a
     * new thread so the sensor callback returns at once.
     */
    public synchronized void handleShakeEvent(final int count) {


        if (AppData.isShakingEnabled && count == 1 && !AppData.isShakingOnProgress) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        setProgressing();
                        System.out.println("SHAKE = " + count);
                        // While these hold, shakes are dropped by both gates. The geri button
                        // resets isShakingEnabled, and onCreate resets both flags.
                        AppData.isShakingOnProgress = true;
                        AppData.isShakingEnabled = false;
                        SystemControl.vibrate(act);
                        // Receives the status text, the result text and area, the first area and
                        // the credit button, the same views the geri button later switches back.
                        NiyetManager.getNiyet(act, progressDialog, statusText, niyetAreaText, niyetArea, firstArea, krediButton);
                        System.out.println("FINISHED!");
                        System.out.println("THREAD RUNNED");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();


        }
    }

    /**
     * Called from the worker thread, so the text change is posted with runOnUiThread because views
     * may be touched only on the UI thread.
     */
    public void setProgressing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    statusText.setText(getString(R.string.niyet_cekiliyor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Registration here pairs with the unregister in onPause, so shakes are detected only while
     * the screen is in the foreground. SENSOR_DELAY_UI sets the sampling rate.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(mShakeDetector, mAccelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        // Stop listening for shakes while the screen is paused
        mSensorManager.unregisterListener(mShakeDetector);
        super.onPause();
    }
}
