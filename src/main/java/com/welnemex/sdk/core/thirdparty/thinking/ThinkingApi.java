/*
 * Gives the game hooks for role and order events that only write a debug log line. Each hook first
 * checks whether the analytics SDK class can be loaded and does nothing more when it cannot. No
 * event is handed to any SDK by this code.
 */
package com.welnemex.sdk.core.thirdparty.thinking;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the ThinkingData analytics SDK (role and order events). That SDK is not in this build, so isClassRun answers false and every entry
 * returns quietly (no callback runs), as with any wrapper whose SDK classes are absent.
 */
public class ThinkingApi extends BaseThirdPartyApi {

    private static final String TAG = "ThinkingApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "cn.thinkingdata.analytics.TDAnalytics";
    private static ThinkingApi instance;

    private ThinkingApi() {
    }

    /**
     * Lazily makes the one shared wrapper, taking the class lock only while the instance is still
     * null.
     */
    public static ThinkingApi getInstance() {
        if (instance == null) {
            synchronized (ThinkingApi.class) {
                if (instance == null) {
                    instance = new ThinkingApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // The caller frame and the classes passed in are ignored. The answer depends only on
        // whether SDK_CLASS loads.
        return isClassExist(SDK_CLASS);
    }

    /**
     * Logs the call when the SDK is there; answers whether it is.
     */
    private boolean run(String method) {
        // The frame is passed only to fit the signature, because isClassRun here never reads it.
        if (!isClassRun(Thread.currentThread().getStackTrace()[3])) {
            return false;
        }
        BlackLog.showLogD(TAG, method);
        return true;
    }

    public void init(Context context) {
        // The base init always runs, even without the SDK. Only the log line depends on the class
        // check.
        super.init();
        run("init");
    }

    public void completedGuide() {
        run("completedGuide");
    }

    public void createRole() {
        run("createRole");
    }

    public void roleLogin() {
        run("roleLogin");
    }

    public void roleUp() {
        run("roleUp");
    }

    public void roleLogout() {
        run("roleLogout");
    }

    public void createOrder(String orderSn, String moneyType, String money, String productName, String productId) {
        // The fields are logged in a different order from the parameters: order, product id,
        // amount, currency, then name.
        run("createOrder " + orderSn + " " + productId + " " + money + " " + moneyType + " " + productName);
    }
}
