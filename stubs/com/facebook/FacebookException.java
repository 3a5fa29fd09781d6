// Stand-in for the Facebook SDK's sharing and sign-in (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
