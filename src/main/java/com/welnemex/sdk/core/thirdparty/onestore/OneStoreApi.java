/*
 * Every public entry passes through run, which checks that SDK_CLASS loads and then logs the
 * method name together with its main argument. OneStoreIabHelper and OneStoreIabManager call
 * isClassRun on this singleton to decide whether to act. init runs the base init first, whatever
 * the answer.
 */
package com.welnemex.sdk.core.thirdparty.onestore;

import android.app.Activity;
import android.content.Context;

import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.HashMap;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the ONE store in-app purchase SDK (its purchase client). That SDK is not in this build, so isClassRun answers false and every entry
 * returns quietly (no callback runs), as with any wrapper whose SDK classes are absent.
 */
public class OneStoreApi extends BaseThirdPartyApi {

    private static final String TAG = "OneStoreApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "com.gaa.sdk.iap.PurchaseClient";
    private static OneStoreApi instance;

    private OneStoreApi() {
    }

    public static OneStoreApi getInstance() {
        if (instance == null) {
            synchronized (OneStoreApi.class) {
                if (instance == null) {
                    instance = new OneStoreApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // Both arguments are ignored, so only SDK_CLASS decides.
        return isClassExist(SDK_CLASS);
    }

    /**
     * Logs the call when the SDK is there; answers whether it is.
     */
    private boolean run(String method) {
        // A false answer returns before logging, so an absent SDK leaves no debug line.
        if (!isClassRun(Thread.currentThread().getStackTrace()[3])) {
            return false;
        }
        BlackLog.showLogD(TAG, method);
        return true;
    }

    public void init(Context context) {
        super.init();
        run("init");
    }

    public void queryInAppProducts(Activity activity, ArrayList<String> productIds, ISDK.Callback<HashMap<String, String>> callback) {
        // The ids are joined into the log text, so a null list is logged as the text null instead
        // of failing.
        run("queryInAppProducts " + productIds);
    }

    public void startInAppBuy(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        // orderInfo is read for its order id before run checks the SDK, so a null orderInfo throws
        // even when the SDK is absent.
        run("startInAppBuy " + orderInfo.getOrderId());
    }

    /**
     * Looks for ONE store purchases left unfinished, for the order reissue handler.
     */
    public void launchOrderReissue(Context context) {
        run("launchOrderReissue");
    }
}
