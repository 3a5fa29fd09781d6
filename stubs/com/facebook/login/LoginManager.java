// Stand-in for the Facebook SDK's sign-in (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
// No Facebook login screen runs here: a sign-in ends in onCancel unless a test has given the access
// token that the screen would return through setAccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts the login screen for a result; the result, which the game forwards through its
 * onActivityResult to the callback manager, reaches the registered callback.
 */
public class LoginManager {

    /** Request code of the login screen started for a result. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static volatile LoginManager instance;
    private static AccessToken accessToken;

    private CallbackManagerImpl.Callback answer;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the access token that the next sign-ins give; null (the default) means the player cancels.
     */
    public static void setAccessToken(AccessToken token) {
        accessToken = token;
    }

    /**
     * Other managers fail the cast; Facebook's SDK throws FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        // Ignores resultCode and data; Facebook's SDK reads them, but here only setAccessToken
        // decides.
        answer = (resultCode, data) -> {
            AccessToken given = accessToken;
            if (given == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(given));
            }
            return true;
        };
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, answer);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.login.LOGIN").setPackage(activity.getPackageName())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        try {
            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Facebook's SDK throws FacebookException when login can't start; here the stored
            // answer runs instead.
            if (answer != null) {
                answer.onActivityResult(Activity.RESULT_CANCELED, null);
            }
        }
    }
}
