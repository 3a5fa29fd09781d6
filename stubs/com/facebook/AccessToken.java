// Stand-in for the Facebook SDK's sign-in (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook;

/**
 * The access token that a Facebook sign-in gives.
 */
public class AccessToken {

    private final String token;

    /**
     * Facebook's constructor also takes the app and user ids.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
