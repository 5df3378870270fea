/*
 * Runs the astrology requests against the REST service. Each public request method creates a
 * Retrofit proxy, sends the stored access token with its arguments and enqueues a BurcCallback,
 * whose done method sends the answer to a screen or a dialog. The progress dialog is shown when
 * the callback is built, just before enqueue, and is dismissed after every response or failure.
 * The screen casts inside done rely on the caller passing the matching Activity type.
 * downloadUyumSes works apart from these: it caches the compatibility audio as a file and gives
 * its path to a SoundPlayer.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.AstrolojiInterface;
import com.renrovex.falcihane.control.network.rest.DownloadFal;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.AstrolojiDetailScreen;
import com.renrovex.falcihane.screens.AstrolojiScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AstrolojiManager {

    /**
     * Shows pd (which may be null) until the answer, hands a successful body to done, refreshes
     * the token on a 401 and reports failures.
     */
    private abstract static class BurcCallback implements Callback<ResponseData> {
        /**
         * Receives error messages, the token refresh and the screen calls made by done.
         */
        final Activity act;
        final ProgressDialog pd;

        BurcCallback(Activity act, ProgressDialog pd) {
            this.act = act;
            this.pd = pd;
            // Any exception from show is ignored, so the request is still enqueued.
            try {
                // An already showing dialog is left as it is, so several steps can share one pd.
                if (pd != null && !pd.isShowing()) {
                    pd.show();
                }
            } catch (Exception e) {
            }
        }

        abstract void done(ResponseData body);

        @Override
        public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
            // Any exception in done, such as a null body or a failed screen cast, is caught and
            // shown as a general error instead of breaking the callback.
            if (response.isSuccessful()) {
                try {
                    done(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                    new EventManager().error(act);
                }
            } else if (response.code() == 401) {
                UserManager.validateAccessToken(act, true, null);
            }
            // Runs after done on every response path, including errors.
            dismiss();
        }

        @Override
        public void onFailure(Call<ResponseData> call, Throwable t) {
            t.printStackTrace();
            // Network failures, such as a timeout or no connection, are shown to the user through
            // errorNetwork.
            new EventManager().errorNetwork(act, t);
            dismiss();
        }

        void dismiss() {
            // Any exception from dismiss, for example after the activity has gone, is ignored.
            try {
                if (pd != null) {
                    pd.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates a new service proxy on each call from the client that RetrofitManager holds.
     */
    private static AstrolojiInterface client() {
        return RetrofitManager.getClient().create(AstrolojiInterface.class);
    }

    /**
     * With openScreen the astrology screen opens; otherwise the compatibility dialog gets the signs.
     */
    public static void getBurcNames(final Activity act, final ProgressDialog pd, final boolean openScreen) {
        client().getBurcNames(SharedPreferenceManager.getAccessToken(act)).enqueue(new BurcCallback(act, pd) {
            @Override
            void done(ResponseData body) {
                // Any other result code does nothing: no screen, no dialog, no error message.
                if (body.getResultCode() == AppData.SUCCESS) {
                    if (openScreen) {
                        ScreenRouter.routeScreen(act, 0, AstrolojiScreen.class, false);
                    } else {
                        // pd is passed on to the first compatibility dialog, and BurcCallback
                        // still dismisses it right after done returns.
                        new EventManager().burcUyumFirstDialog(act, body.getbList(), pd);
                    }
                }
            }
        });
    }

    /**
     * Daily reading by sign data name ("koc"); act is the daily AstrolojiDetailScreen.
     */
    public static void getBurcDaily(Activity act, String burcName, ProgressDialog pd) {
        // If act is not an AstrolojiDetailScreen, the cast in done throws and BurcCallback shows
        // the general error instead.
        client().getBurcDaily(SharedPreferenceManager.getAccessToken(act), burcName).enqueue(new BurcCallback(act, pd) {
            @Override
            void done(ResponseData body) {
                if (body.getResultCode() == AppData.SUCCESS) {
                    ((AstrolojiDetailScreen) act).setupDailyBurc(body.getbDailyData());
                } else {
                    ((AstrolojiDetailScreen) act).noData();
                }
            }
        });
    }

    /**
     * General profile by sign id; shown on AstrolojiDetailScreen, elsewhere as a dialog.
     */
    public static void getBurc(Activity act, String burcId, ProgressDialog pd) {
        client().getBurc(SharedPreferenceManager.getAccessToken(act), burcId).enqueue(new BurcCallback(act, pd) {
            @Override
            void done(ResponseData body) {
                // On the detail screen a miss shows the empty state. From any other activity a
                // miss shows nothing.
                boolean found = body.getResultCode() == AppData.SUCCESS;
                if (act instanceof AstrolojiDetailScreen) {
                    if (found) {
                        ((AstrolojiDetailScreen) act).setupGeneralBurc(body.getbData());
                    } else {
                        ((AstrolojiDetailScreen) act).noData();
                    }
                } else if (found) {
                    new EventManager().burcDetailDialog(act, body.getbData());
                }
            }
        });
    }

    /**
     * b1, b2 are sign ids, g1, g2 "m"/"f"; names maps the ids to the sign names for the result
     * dialog, which needs act to be an AstrolojiScreen.
     */
    public static void getBurcUyum(Activity act, final String b1, final String b2, final String g1, String g2, final Hashtable<String, String> names, ProgressDialog pd) {
        // g2 goes to the server but not to the result dialog.
        client().getBurcUyum(SharedPreferenceManager.getAccessToken(act), b1, b2, g1, g2).enqueue(new BurcCallback(act, pd) {
            @Override
            void done(ResponseData body) {
                if (body.getResultCode() == AppData.SUCCESS) {
                    // names.get returns null for an id missing from the table, and that null is
                    // shown as the sign name.
                    new EventManager().burcUyumSecondDialog(act, body.getBurcUyum(), names.get(b1), names.get(b2), g1, null);
                } else {
                    new EventManager().error(act);
                }
            }
        });
    }

    /**
     * Downloads the compatibility audio once into the external files folder (AstrolojiScreen
     * prunes it) and binds the player to the controls in view. Missing audio is only logged.
     */
    public static void downloadUyumSes(Activity act, final SoundPlayer player, Integer uyumId, final View view) {
        // Example: uyumId 12 gives a12.mp3, and a null id gives anull.mp3.
        final File file = new File(act.getExternalFilesDir(null), "a" + uyumId + ".mp3");
        // An existing file is used without checking its size or content, so a cached copy is never
        // fetched again.
        if (file.exists()) {
            player.setup(file.getAbsolutePath(), view);
            return;
        }
        DownloadFal download = RetrofitManager.getClient().create(DownloadFal.class);
        // The id and token go in the query string of a full URL built on API_ASOUND_URL, not
        // through the interface's parameters.
        download.download(AppData.API_ASOUND_URL + "?id=" + uyumId + "&accessToken=" + SharedPreferenceManager.getAccessToken(act)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit also calls onResponse for error statuses. Then body() is null, the
                // write throws, and the catch removes the file.
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // bytes() reads the whole body into memory before it is written.
                    fos.write(response.body().bytes());
                    fos.close();
                    player.setup(file.getAbsolutePath(), view);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removing the empty or partial file keeps the exists check above from taking
                    // it for a finished download next time.
                    file.delete();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No file is created here, so the next call tries the download again. The player
                // stays unset.
                t.printStackTrace();
            }
        });
    }
}
