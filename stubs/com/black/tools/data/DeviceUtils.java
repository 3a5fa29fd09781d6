// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.data;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The device's Settings.Secure.ANDROID_ID, or "" when the system gives none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
