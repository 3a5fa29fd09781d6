/*
 * Manages Huawei ID sign-in through an auth service built on demand. init builds params asking for
 * the ID token, onCreate turns them into a service for the given Activity, and signIn fills in
 * whatever is missing before starting the sign-in screen. The hosting Activity must pass its
 * results to onActivityResult, which gives the stored callback the ID token or a generic error.
 */
package com.welnemex.sdk.core.thirdparty.hms.signin;

import android.app.Activity;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Huawei ID sign-in: the account screen, whose result gives the callback the ID token.
 */
public class HmsSignInHelper {

    private static final String TAG = "HmsSignInHelper";
    private static final int REQUEST_CODE_SIGN_IN = 8801;
    private static HmsSignInHelper instance;

    private AccountAuthParams authParams;
    private AccountAuthService authService;
    private ISDK.Callback<String> callback;

    private HmsSignInHelper() {
    }

    public static HmsSignInHelper getInstance() {
        if (instance == null) {
            synchronized (HmsSignInHelper.class) {
                if (instance == null) {
                    instance = new HmsSignInHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sign-in asks for the ID token.
     */
    public void init() {
        authParams = new AccountAuthParamsHelper().setIdToken().createParams();
    }

    public void onCreate(Activity activity) {
        if (authParams == null) {
            init();
        }
        // The service is tied to the Activity passed here, and signIn reuses it later even when
        // called from another Activity.
        authService = AccountAuthManager.getService(activity, authParams);
    }

    public void signIn(Activity activity, ISDK.Callback<String> callback) {
        if (authService == null) {
            onCreate(activity);
        }
        // A new signIn replaces any pending callback, so only the latest caller hears the result.
        this.callback = callback;
        activity.startActivityForResult(authService.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. The parsed task alone decides success or failure.
        if (requestCode != REQUEST_CODE_SIGN_IN || callback == null) {
            return;
        }
        final ISDK.Callback<String> signInCallback = callback;
        // The callback is cleared before parsing, so a repeated result cannot call the same
        // callback twice.
        callback = null;
        AccountAuthManager.parseAuthResultFromIntent(data)
                .addOnSuccessListener(account -> signInCallback.onSuccess(account.getIdToken()))
                .addOnFailureListener(e -> {
                    BlackLog.showLogE(TAG, "sign in failed -> " + e);
                    // The underlying exception is only logged. The caller always gets code -1 with
                    // a fixed message.
                    signInCallback.onError(new ErrorInfo(-1, "Huawei sign-in failed"));
                });
    }

    public void signOut(Activity activity) {
        // Signing out before any service exists does nothing.
        if (authService != null) {
            authService.signOut();
        }
    }
}
