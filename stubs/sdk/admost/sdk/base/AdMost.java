// Stand-in for the AdMost ad SDK (not served): init only marks itself started; country is the device locale's.
package admost.sdk.base;

import java.util.Locale;

public class AdMost {
    private static final AdMost INSTANCE = new AdMost();
    private boolean initStarted;

    public static AdMost getInstance() {
        return INSTANCE;
    }

    public void init(AdMostConfiguration configuration) {
        initStarted = true;
    }

    public boolean isInitStarted() {
        return initStarted;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
