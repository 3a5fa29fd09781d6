// Stand-in for the Adjust SDK (not served here): only the members this SDK calls.
// Nothing is sent anywhere; the ids are not available, as on a device without Adjust's servers.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Adjust {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initSdk(AdjustConfig adjustConfig) {
    }

    public static void addGlobalCallbackParameter(String key, String value) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
    }

    public static void setPushToken(String token, Context context) {
    }

    /**
     * No Adjust device id is available here: the listener gets null on the main thread.
     */
    public static void getAdid(OnAdidReadListener listener) {
        mainHandler.post(() -> listener.onAdidRead(null));
    }

    /**
     * No Google advertising id is available here: the listener gets null on the main thread.
     */
    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        mainHandler.post(() -> listener.onGoogleAdIdRead(null));
    }

    /**
     * No Amazon advertising id is available here: the listener gets null on the main thread.
     */
    public static void getAmazonAdId(Context context, OnAmazonAdIdReadListener listener) {
        mainHandler.post(() -> listener.onAmazonAdIdRead(null));
    }
}
