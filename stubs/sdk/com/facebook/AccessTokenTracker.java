// Stand-in for the Facebook SDK (not served as it comes): told of each AccessToken.setCurrentAccessToken until it stops tracking.
package com.facebook;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class AccessTokenTracker {
    static final Set<AccessTokenTracker> TRACKERS = Collections.newSetFromMap(new WeakHashMap<AccessTokenTracker, Boolean>());

    public AccessTokenTracker() {
        TRACKERS.add(this);
    }

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
