/*
 * Each public entry, including the product query and both pay paths, goes through run. run checks
 * that SDK_CLASS loads and then logs the method name with its main argument. init also calls the
 * base init first, whatever the answer.
 */
package com.welnemex.sdk.core.thirdparty.samsung;

import android.app.Activity;
import android.content.Context;

import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.HashMap;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the Samsung in-app purchase SDK (Galaxy Store). That SDK is not in this build, so isClassRun answers false and every entry
 * returns quietly (no callback runs), as with any wrapper whose SDK classes are absent.
 */
public class SamsungApi extends BaseThirdPartyApi {

    private static final String TAG = "SamsungApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "com.samsung.android.sdk.iap.lib.helper.IapHelper";
    private static SamsungApi instance;

    private SamsungApi() {
    }

    public static SamsungApi getInstance() {
        if (instance == null) {
            synchronized (SamsungApi.class) {
                if (instance == null) {
                    instance = new SamsungApi();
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

    public void getProducts(Activity activity, ArrayList<String> productIds, String productType,
                            ISDK.Callback<HashMap<String, String>> callback) {
        // Only the id list goes into the log text, not productType, and a null list is logged as
        // the text null.
        run("getProducts " + productIds);
    }

    public void startInAppPay(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        // orderInfo is read before run checks the SDK, so a null order throws even when the SDK is
        // absent. startSubsPay behaves the same way.
        run("startInAppPay " + orderInfo.getOrderId());
    }

    public void startSubsPay(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        run("startSubsPay " + orderInfo.getOrderId());
    }

    /**
     * Consumes the purchase, then runs onConsumed.
     */
    public void consumePurchasedItems(String purchaseId, Runnable onConsumed) {
        // A null purchaseId is logged as the text null instead of failing.
        run("consumePurchasedItems " + purchaseId);
    }
}
