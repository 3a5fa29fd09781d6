/*
 * Holds two start-up entry points, configuration loading and account set-up, each a thin call into
 * another class.
 */
package com.welnemex.sdk.core.control;

import android.app.Application;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.CountryCodeUtils;
import com.welnemex.sdk.core.config.RemoteConfig;

/**
 * The SDK's own start-up steps that Core runs: the backend config, and the account set-up that the
 * channel start brings (the bind gift of AccountInfoControl).
 */
public class InitControl {

    /**
     * Loads the backend config into RemoteConfig; runs on every launch. The phone code list starts
     * as the SDK's country table, which the config reply may replace or add to.
     */
    public static void initConfig(Application application) {
        BlackLog.showLogD("InitControl", "initConfig");
        // Set before the request, so the phone code list is filled even if the config reply never
        // arrives.
        RemoteConfig.countryCodes = CountryCodeUtils.getCountryCodes();
        RemoteConfig.requestInitConfig(application);
    }

    public static void init(Application application) {
        BlackLog.showLogD("InitControl", "init");
        AccountInfoControl.init(application);
    }
}
