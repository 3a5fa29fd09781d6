/*
 * Each public entry goes through run, which checks that SDK_CLASS loads and logs the method name,
 * and NNGLink is called only when it does. init also runs the base init first, whatever the
 * answer.
 */
package com.welnemex.sdk.core.thirdparty.naver;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.navercorp.nng.android.sdk.NNGLink;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * Wrapper of the Naver Game (NNG) community SDK: init gives it the game's lounge id (GameConfig's
 * NaverLoungeId), startHome opens that lounge. When the SDK's classes are absent, isClassRun
 * answers false and every entry returns quietly.
 */
public class NaverGameApi extends BaseThirdPartyApi {

    private static final String TAG = "NaverGameApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "com.navercorp.nng.android.sdk.NNGLink";
    private static NaverGameApi instance;

    private NaverGameApi() {
    }

    public static NaverGameApi getInstance() {
        if (instance == null) {
            synchronized (NaverGameApi.class) {
                if (instance == null) {
                    instance = new NaverGameApi();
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

    public void init(Activity activity) {
        super.init();
        if (run("init")) {
            // The lounge id is read from GameConfig at the time of this call.
            NNGLink.initModule(activity, GameConfig.getNaverLoungeId());
        }
    }

    public void startHome(Activity activity) {
        // startHome does not check that init has run. It only checks that the SDK class loads.
        if (run("startHome")) {
            NNGLink.startHome(activity);
        }
    }
}
