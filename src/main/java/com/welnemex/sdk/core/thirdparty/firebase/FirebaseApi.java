/*
 * Gates Firebase calls for dynamic links and Crashlytics role info on whether FirebaseApp can be
 * loaded by name. Every public method goes through run, which makes that check and logs the method
 * name. getDynamicLink never calls its callback, so a caller waiting on a link gets no answer.
 */
package com.welnemex.sdk.core.thirdparty.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welnemex.sdk.frame.ISDK;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the Firebase SDK (messaging, dynamic links, Crashlytics). That SDK is not in this build, so isClassRun answers false and every entry
 * returns quietly (no callback runs), as with any wrapper whose SDK classes are absent.
 */
public class FirebaseApi extends BaseThirdPartyApi {

    private static final String TAG = "FirebaseApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "com.google.firebase.FirebaseApp";
    private static FirebaseApi instance;

    private FirebaseApi() {
    }

    public static FirebaseApi getInstance() {
        if (instance == null) {
            synchronized (FirebaseApi.class) {
                if (instance == null) {
                    instance = new FirebaseApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // Ignores the frame and the classes; only the lookup of SDK_CLASS counts.
        return isClassExist(SDK_CLASS);
    }

    /**
     * Logs the call when the SDK is there; answers whether it is.
     */
    private boolean run(String method) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[3])) {
            return false;
        }
        BlackLog.showLogD(TAG, method);
        return true;
    }

    public void init(Context context) {
        // The base init always runs, before the check and whatever its result.
        super.init();
        run("init");
    }

    public void getDynamicLink(Activity activity, Intent intent, ISDK.Callback<Uri> callback) {
        run("getDynamicLink");
    }

    /**
     * Takes no role data; all it does is log when the class is present.
     */
    public void setCrashlyticsRoleInfo() {
        run("setCrashlyticsRoleInfo");
    }
}
