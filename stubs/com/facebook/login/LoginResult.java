// Stand-in for the Facebook SDK's sign-in (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * What a successful sign-in gives: its access token.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
