// Stand-in for the AdMost ad SDK (not served): configuration accepted and not used.
package admost.sdk.base;

import android.app.Activity;

public class AdMostConfiguration {
    private AdMostConfiguration() {
    }

    public static class Builder {
        public Builder(Activity activity, String appId) {
        }

        public Builder setSubjectToGDPR(boolean subject) {
            return this;
        }

        public Builder setUserConsent(boolean consent) {
            return this;
        }

        public AdMostConfiguration build() {
            return new AdMostConfiguration();
        }
    }
}
