// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.data;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

    /**
     * True when an app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
