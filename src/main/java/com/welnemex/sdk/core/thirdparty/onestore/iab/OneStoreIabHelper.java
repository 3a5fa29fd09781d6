/*
 * Singleton whose init asks OneStoreApi whether the purchase client class loads. It logs a warning
 * when the class is absent and a debug line when it is present.
 */
package com.welnemex.sdk.core.thirdparty.onestore.iab;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.thirdparty.onestore.OneStoreApi;

/**
 * Connects the ONE store purchase client; its SDK is not in this build, so OneStoreApi is off and
 * this only logs.
 */
public class OneStoreIabHelper {

    private static final String TAG = "OneStoreIabHelper";
    private static OneStoreIabHelper instance;

    private OneStoreIabHelper() {
    }

    public static OneStoreIabHelper getInstance() {
        if (instance == null) {
            synchronized (OneStoreIabHelper.class) {
                if (instance == null) {
                    instance = new OneStoreIabHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The frame at index 2 is passed along, but OneStoreApi.isClassRun ignores its arguments
        // and checks only its own SDK class.
        if (!OneStoreApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])) {
            BlackLog.showLogW(TAG, "init -> ONE store SDK absent");
            return;
        }
        BlackLog.showLogD(TAG, "init");
    }
}
