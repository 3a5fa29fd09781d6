// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The log meant for the game's developer. It writes only while debug is on (ISDK.setDebug turns it
 * on and off), under the tag set with setCustom. Toast shows a message to the player whatever the
 * debug switch is.
 */
public class CustomLog {
    private static String tag = "CustomLog";
    private static boolean debug = false;

    public static void setCustom(String customTag) {
        tag = customTag;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void showLogD(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void showLogI(String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void showLogE(String msg) {
        showLogE(tag, msg);
    }

    public static void showLogE(String logTag, String msg) {
        if (debug) {
            Log.e(logTag, String.valueOf(msg));
        }
    }

    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, int resId) {
        Toast(context, resId, false);
    }

    /**
     * longDuration shows the message for Toast.LENGTH_LONG instead of LENGTH_SHORT.
     */
    public static void Toast(Context context, int resId, boolean longDuration) {
        Toast.makeText(context, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
