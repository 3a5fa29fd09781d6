/*
 * Static get, put and remove helpers over one SharedPreferences file opened in private mode, which
 * is looked up again on every call. Writes use apply, so the new value is in memory at once and
 * reaches disk in the background; a read right after a put already sees it.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value settings, kept in one private SharedPreferences file.
 */
public class SharedPreferencesControl {

    private static final String PREFERENCES_NAME = "welnemex_sdk_preferences";

    /**
     * Goes through the application context, so every Activity or Service that passes its own
     * context reaches the same file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written returns the caller's default; reading a key stored as another
     * type throws ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a key that is not there changes nothing; the getters then return their defaults
     * again.
     */
    public static void removeKey(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
