// Stand-in for the Facebook SDK (not served as it comes): the "me" request answers from the current AccessToken and Profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    /**
     * There is no Graph API call, unlike the Facebook SDK. The answer is built here from the
     * current token's user id and profile name, and parameters are ignored.
     */
    public void executeAsync() {
        final JSONObject object = new JSONObject();
        try {
            if (accessToken != null) object.put("id", accessToken.getUserId());
            Profile profile = Profile.getCurrentProfile();
            if (profile != null) object.put("name", profile.getName());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
