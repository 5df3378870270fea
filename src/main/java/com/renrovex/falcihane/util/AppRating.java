/*
 * Asks the user to rate the app once enough use has passed. It does this through a single shared
 * instance whose state lives in Properties. init counts each launch and records the first launch
 * time. It shows the dialog once the fal detail screen has been seen, at least six launches have
 * happened, and two days have passed since that stored time. The dialog buttons then write back to
 * the same Properties: rating or never stops all future prompts, and later restarts the two-day
 * wait.
 */
package com.renrovex.falcihane.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.Properties;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;

public class AppRating {

    private static final String APP_PACKAGE = "com.renrovex.falcihane";
    private static final String ADDRESS_TO_OPEN = "market://details?id=" + APP_PACKAGE;

    private static final int DAYS_UNTIL_PROMPT = 2;
    /**
     * 2 * 24 * 60 * 60 * 1000 = 172800000 fits in an int. 25 days, which is 2160000000, would
     * overflow int's 2147483647.
     */
    private static final int MSECS_UNTIL_PROMPT = DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000;
    private static final int DAY_TO_MSECS = 24 * 60 * 60 * 1000;

    private static final int LAUNCHES_UNTIL_PROMPT = 6;
    private static final String KEY_DONT_SHOW = "dont_show";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    private static final AppRating INSTANCE = new AppRating();

    /**
     * @return singleton instance
     */
    public static AppRating getInstance() {
        return INSTANCE;
    }

    private AppRating() {
    }

    /**
     * Counts app launches and shows the rating dialog once it is due.
     *
     * @param context current context
     */
    public void init(Context context) {

        try {
            // Changes made through putLong are written only when save is called.
            Properties properties = Properties.open(context);

            boolean dontShow = properties.getBoolean(KEY_DONT_SHOW, false);

            if (dontShow) {
                return;
            }

            // The count is incremented before the check, so the sixth launch is the first that can
            // prompt. It keeps growing on every launch until dont_show is set.
            long launchCount = properties.getLong(KEY_LAUNCH_COUNT, 0);
            // Increment launch counter
            launchCount += 1;
            properties.putLong(KEY_LAUNCH_COUNT, launchCount);

            // Get date of first launch
            long firstLaunchTime = properties.getLong(KEY_FIRST_LAUNCH, 0);

            // Zero means no time is stored yet. The current time is saved as the first launch.
            if (firstLaunchTime == 0) {
                firstLaunchTime = System.currentTimeMillis();
                properties.putLong(KEY_FIRST_LAUNCH, firstLaunchTime);
            }

            // No prompt is shown while this returns null.
            String falDetailSeen = SharedPreferenceManager.getFalDetailLaunched(context);

            // Wait until at least LAUNCHES_UNTIL_PROMPT
            if (falDetailSeen != null && launchCount >= LAUNCHES_UNTIL_PROMPT) {
                // Wait until at least DAYS_UNTIL_PROMPT
                if (System.currentTimeMillis() >= firstLaunchTime + MSECS_UNTIL_PROMPT) {
                    try {
                        showRateDialog(context, properties);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Saves the incremented count and first launch time whether or not the dialog was
            // shown. The button handlers save again on their own.
            properties.save();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showRateDialog(final Context context, final Properties properties) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_msg);

        builder.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store listing by package id. If no app can handle the market URI, the
                // error is printed and dont_show is still set.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ADDRESS_TO_OPEN));
                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                if (properties != null) {
                    properties.putBoolean(KEY_DONT_SHOW, true);
                    properties.save();
                }

                dialog.dismiss();
            }
        });

        builder.setNeutralButton(R.string.rate_later , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (properties != null) {
                    // Daha sonra demek icin, tarihi degistiriyoruz
                    properties.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
                    properties.save();
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (properties != null) {
                    // Sets the same flag as the rate button, so init returns early on every later
                    // launch.
                    properties.putBoolean(KEY_DONT_SHOW, true);
                    properties.save();
                }

                dialog.dismiss();
            }
        });

        builder.show();
    }
}
