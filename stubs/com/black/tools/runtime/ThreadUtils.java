// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.runtime;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
