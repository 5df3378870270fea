// Stand-in for the AdMost ad SDK (not served): ads are ready at once when asked; show() reports shown, complete, dismiss.
package admost.sdk;

import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdMostInterstitial {
    private final String zoneId;
    private AdMostAdListener listener;
    private boolean loading;
    private boolean loaded;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void refreshAd(final boolean autoShow) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener == null) return;
                loaded = true;
                // Unlike the AdMost SDK, whose onReady reports the serving ad network and its
                // ecpm, this stub passes the zone id and a fixed 0.
                listener.onReady(zoneId, 0);
                if (autoShow) show();
            }
        });
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onShown(zoneId);
                listener.onComplete(zoneId);
                listener.onDismiss(zoneId);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
