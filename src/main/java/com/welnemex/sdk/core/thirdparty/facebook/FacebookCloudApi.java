/*
 * Gates Facebook cloud game purchase and consume calls on whether InAppPurchaseLibrary can be
 * loaded by name. Each public method goes through run, which makes the check and logs the method
 * name with its key argument. Neither startInAppPay nor consumerPurchase touches its callback, so
 * the debug line is the only visible effect.
 */
package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;

import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the Facebook cloud game in-app purchase library. That SDK is not in this build, so isClassRun answers false and every entry
 * returns quietly (no callback runs), as with any wrapper whose SDK classes are absent.
 */
public class FacebookCloudApi extends BaseThirdPartyApi {

    private static final String TAG = "FacebookCloudApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary";
    private static FacebookCloudApi instance;

    private FacebookCloudApi() {
    }

    public static FacebookCloudApi getInstance() {
        if (instance == null) {
            synchronized (FacebookCloudApi.class) {
                if (instance == null) {
                    instance = new FacebookCloudApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // The frame and class arguments are ignored; loading SDK_CLASS by name is the whole test.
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
        // The base init runs whatever the check says.
        super.init();
        run("init");
    }

    public void startInAppPay(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        // orderInfo is read for the log text before the check, so it must not be null.
        run("startInAppPay " + orderInfo.getOrderId());
    }

    public void consumerPurchase(Context context, String purchaseToken, ISDK.Callback<String> callback) {
        run("consumerPurchase " + purchaseToken);
    }
}
