package com.welnemex.sdk.core.util;

import android.content.res.Resources;

/**
 * Screen size in pixels, from the system's display metrics.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
