// Stand-in for the AppLovin SDK (not served here): only the members this SDK calls.
package com.applovin.sdk;

/**
 * Both setters do nothing here; AppLovin records these choices.
 */
public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent) {
    }

    public static void setDoNotSell(boolean doNotSell) {
    }
}
