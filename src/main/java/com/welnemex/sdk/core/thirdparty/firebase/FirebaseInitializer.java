/*
 * Writes a log line at startup about Firebase and starts nothing. When FirebaseApi.isClassRun
 * rejects the frame taken from the current thread's stack, it logs a warning and returns.
 * Otherwise it writes one debug line.
 */
package com.welnemex.sdk.core.thirdparty.firebase;

import android.content.Context;

import com.black.tools.log.BlackLog;

/**
 * Starts Firebase for the app when the Firebase SDK is there; it is not in this build, so this
 * only logs.
 */
public class FirebaseInitializer {

    private static final String TAG = "FirebaseInitializer";

    public static void init(Context context) {
        if (!FirebaseApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])) {
            BlackLog.showLogW(TAG, "init -> Firebase SDK absent");
            return;
        }
        BlackLog.showLogD(TAG, "init");
    }
}
