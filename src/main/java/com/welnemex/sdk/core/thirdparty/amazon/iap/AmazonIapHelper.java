/*
 * Hands the presence check to AmazonApi's singleton so both classes follow one rule. It then
 * writes a warning when the class cannot be loaded and a debug line otherwise.
 */
package com.welnemex.sdk.core.thirdparty.amazon.iap;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;

/**
 * Registers the SDK with the Amazon store; the Amazon SDK is not in this build, so AmazonApi is
 * off and this only logs.
 */
public class AmazonIapHelper {

    private static final String TAG = "AmazonIapHelper";
    private static AmazonIapHelper instance;

    private AmazonIapHelper() {
    }

    public static AmazonIapHelper getInstance() {
        if (instance == null) {
            synchronized (AmazonIapHelper.class) {
                if (instance == null) {
                    instance = new AmazonIapHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // AmazonApi's override ignores the frame passed here, so the result depends only on
        // whether the SDK class can be loaded.
        if (!AmazonApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])) {
            BlackLog.showLogW(TAG, "init -> Amazon SDK absent");
            return;
        }
        BlackLog.showLogD(TAG, "init");
    }
}
