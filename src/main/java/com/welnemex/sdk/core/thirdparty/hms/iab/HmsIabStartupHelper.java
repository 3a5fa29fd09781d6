/*
 * Runs the shared HmsIabPayHelper's environment check once. The true or false answer is only
 * logged and is not stored anywhere.
 */
package com.welnemex.sdk.core.thirdparty.hms.iab;

import android.app.Activity;

import com.black.tools.log.BlackLog;

/**
 * Checks at start whether Huawei IAP can sell here, so the log tells why a later payment fails.
 */
public class HmsIabStartupHelper {

    private static final String TAG = "HmsIabStartupHelper";

    public static void init(Activity activity) {
        HmsIabPayHelper.getInstance().checkEnvReady(activity,
                isEnvReady -> BlackLog.showLogI(TAG, "Huawei IAP ready: " + isEnvReady));
    }
}
