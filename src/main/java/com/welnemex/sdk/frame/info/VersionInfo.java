package com.welnemex.sdk.frame.info;

import android.content.Context;

import com.black.tools.data.SharedPreUtils;

/**
 * Version of the loaded core. ISDK records it right after loading the core.
 */
public class VersionInfo {
    private static final String KEY_SDK_NEWEST_VERSION = "sdk_newest_version";

    /**
     * 0 until ISDK has loaded the core.
     */
    private static int coreVersionCode = 0;

    public static void setCoreVersionCode(int versionCode) {
        coreVersionCode = versionCode;
    }

    /**
     * Short text for log lines, e.g. "CoreVersionCode:212508".
     */
    public static String getVersionInfo() {
        return "CoreVersionCode:" + coreVersionCode;
    }

    /**
     * The newest core version that has run on this device. The stored value is raised to the
     * current core version when that is higher, so it never goes down when an older build runs.
     */
    public static int getSdkNewestVersionOfSp(Context context) {
        int stored = SharedPreUtils.getInt(context, KEY_SDK_NEWEST_VERSION, 0);
        if (coreVersionCode > stored) {
            SharedPreUtils.putInt(context, KEY_SDK_NEWEST_VERSION, coreVersionCode);
            return coreVersionCode;
        }
        return stored;
    }
}
