/*
 * Gates the Audience Network ads SDK on whether AudienceNetworkAds can be loaded by name. Its only
 * entry, the overridden no-argument init, runs the base init and then run, which makes that check
 * and writes a debug line when the class is present.
 */
package com.welnemex.sdk.core.thirdparty.facebook.ads;


import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the Meta Audience Network ads SDK. That SDK is not in this build, so isClassRun answers false and every entry
 * returns quietly (no callback runs), as with any wrapper whose SDK classes are absent.
 */
public class AudienceNetworkApi extends BaseThirdPartyApi {

    private static final String TAG = "AudienceNetworkApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "com.facebook.ads.AudienceNetworkAds";
    private static AudienceNetworkApi instance;

    private AudienceNetworkApi() {
    }

    public static AudienceNetworkApi getInstance() {
        if (instance == null) {
            synchronized (AudienceNetworkApi.class) {
                if (instance == null) {
                    instance = new AudienceNetworkApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // The stack frame and class arguments are not consulted; the class lookup alone decides.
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

    /**
     * Unlike the other wrappers, this init takes no Context: it overrides BaseThirdPartyApi's own
     * init, so a call made through the base type reaches this code.
     */
    @Override
    public void init() {
        super.init();
        run("init");
    }
}
