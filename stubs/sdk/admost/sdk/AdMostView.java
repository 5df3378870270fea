// Stand-in for the AdMost ad SDK (not served): a banner is ready at once as a plain View; no network.
package admost.sdk;

import admost.sdk.listener.AdMostViewListener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdMostView {
    private final String zoneId;
    private final View view;
    private AdMostViewListener listener;

    public AdMostView(Activity activity, String zoneId, AdMostViewListener listener, Object binder) {
        this.zoneId = zoneId;
        this.listener = listener;
        view = new View(activity);
        // A banner's own height, so it does not take the whole screen from the layout around it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density)));
    }

    public void load(String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onReady(zoneId, 0, view);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
