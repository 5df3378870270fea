// Stand-in for the Facebook SDK (not served as it comes): a sign-in result holds the current token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    public AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }
}
