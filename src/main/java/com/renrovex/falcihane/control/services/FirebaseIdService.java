/*
 * Fetches the current Firebase instance ID token, then logs and prints it. The class extends no
 * service class, so onTokenRefresh runs only when called directly.
 */
package com.renrovex.falcihane.control.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseIdService {

    private static final String TAG = "FirebaseIDService";

    public void onTokenRefresh() {
        System.out.println("***FIREBASE TOKEN REFRESHED");

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The token can be null before one has been generated; sendRegistrationToServer only
        // prints it.
        sendRegistrationToServer(refreshedToken);
    }
    
    private void sendRegistrationToServer(String token) {
        System.out.println("***FIREBASE TOKEN : " + token);
    }
}
