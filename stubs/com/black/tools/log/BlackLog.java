// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.log;

import android.util.Log;

/**
 * The SDK's internal log. Each level writes to logcat under the given tag, or under "BlackLog"
 * when no tag is given; a message that is not a String is written as its toString().
 */
public class BlackLog {
    private static final String TAG = "BlackLog";

    public static void showLogD(String msg) {
        showLogD(TAG, msg);
    }

    public static void showLogD(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void showLogI(String msg) {
        showLogI(TAG, msg);
    }

    public static void showLogI(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Writes msg followed by detail's text.
     */
    public static void showLogI(String tag, String msg, Object detail) {
        showLogI(tag, msg + detail);
    }

    public static void showLogW(String msg) {
        showLogW(TAG, msg);
    }

    public static void showLogW(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Writes msg followed by detail's text, e.g. an ErrorInfo after its description.
     */
    public static void showLogE(String tag, String msg, Object detail) {
        showLogE(tag, msg + detail);
    }

    public static void showLogE(String msg) {
        showLogE(TAG, msg);
    }

    public static void showLogE(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void showLogV(String msg) {
        showLogV(TAG, msg);
    }

    public static void showLogV(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
