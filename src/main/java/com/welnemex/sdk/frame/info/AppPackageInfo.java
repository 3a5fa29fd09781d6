/*
 * Caches the host app's package name, label, label resource id, icon, target SDK and version name
 * and code in static fields read from PackageManager. init(Context) has to run before the getters
 * are useful; until then they return null or zero. Any exception during init is printed and
 * swallowed, so fields set before the failing step keep their values and later ones stay at their
 * defaults.
 */
package com.welnemex.sdk.frame.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

public class AppPackageInfo {
    private static String appNameLable;
    private static int appNameResId;
    private static Drawable applicationIcon;
    private static String packageName;
    private static int targetSdkVersion;
    private static long versionCode;
    private static String versionName;

    public static void init(Context context) {
        try {
            Log.e("AppPackageInfo",  "AppPackageInfo init");
            PackageManager packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Android leaves labelRes at 0 when the label is not a string resource.
            appNameResId = applicationInfo.labelRes;
            appNameLable = String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
            targetSdkVersion = applicationInfo.targetSdkVersion;

            // Flag 0 requests no extra sections; only the version fields are read from the result.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            // getLongVersionCode exists only from API 28, so older devices read the int
            // versionCode, which widens to long here.
            if (Build.VERSION.SDK_INT < 28) {
                versionCode = packageInfo.versionCode;
            } else {
                versionCode = packageInfo.getLongVersionCode();
            }
            // The icon is loaded last, so if an earlier step throws it stays null.
            applicationIcon = packageManager.getApplicationIcon(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getAppNameLable() {
        return appNameLable;
    }

    public static int getAppNameResId() {
        return appNameResId;
    }

    public static Drawable getApplicationIcon() {
        return applicationIcon;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public static long getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }


}
