// Stand-in for the Facebook SDK (not served as it comes): no sign-in service; the account that the device holds (a
// current AccessToken that code has set, as the Facebook app would hold one) signs in, and with none a try reports cancel.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logIn() {
        if (callback == null) return;
        AccessToken account = AccessToken.getCurrentAccessToken();
        if (account != null) callback.onSuccess(new LoginResult(account));
        else callback.onCancel();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
