// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage of the tools library, kept in its own private SharedPreferences file.
 */
public class SharedPreUtils {
    private static final String PREFERENCES_NAME = "tools_shared_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
