/*
 * Resolves where the SDK keeps its files and holds shared constants for time spans, file names and
 * activity request codes. initStorage must run once with the Application before any directory
 * getter is called, because each getter builds on sdkFilesDir, which is null until then. The
 * directory getters nest: the base adds IConfig's storage folder to the root, and the SDK and
 * package directories each add one more level.
 */
package com.welnemex.sdk.core.config;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.welnemex.sdk.frame.IConfig;

import java.io.File;

public class StoragePaths {
    public static final String debugModeHint = "当前为调测模式，请在正式上线前进行调整~";

    public static boolean debugMode = false;

    public static String splashActivityClass = "com.welnemex.sdk.component.SplashActivity";

    private static String sdkFilesDir;
    public static String testDir;

    /**
     * On Android Q and later it uses the app-specific external files directory, falling back to
     * the internal cache directory when getExternalFilesDir returns null, as it does when shared
     * storage is unavailable. Older versions use the shared external storage root. Every chosen
     * path ends with a separator, so later segments are appended directly.
     */
    public static void initStorage(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalDir = application.getExternalFilesDir(null);
            if (externalDir == null) {
                sdkFilesDir = application.getCacheDir().getAbsolutePath() + File.separator;
            } else {
                if (!externalDir.exists()) {
                    externalDir.mkdirs();
                }
                sdkFilesDir = externalDir.getAbsolutePath() + File.separator;
            }
        } else {
            sdkFilesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        testDir = sdkFilesDir + "test" + File.separator;
    }

    public static String getSdkDirectory() {
        return getBaseDirectory() + IConfig.getSdkDirectoryName() + File.separator;
    }

    public static String getBaseDirectory() {
        // With sdkFilesDir "/a/" and storage folder "b", this returns "/a/b/". getSdkDirectory
        // with SDK folder "c" then gives "/a/b/c/".
        return sdkFilesDir + IConfig.getExternalStorageDirectory() + File.separator;
    }

    public static String getPackageDirectory(Context context) {
        return getBaseDirectory() + context.getPackageName() + File.separator;
    }

    public static final int defaultTimeoutMs = 1000 * 30;
    /**
     * Escaped for String.split, because a bare "|" means alternation and the pattern would match
     * the empty string everywhere. pipeSeparator is the literal form used for joining.
     */
    public static final String pipeSplitRegex = "\\|\\|";
    public static final String pipeSeparator = "||";
    public static final String rewardFileSuffix = ".rew";
    public static final String exitDialogImageName = "exitgamedialog_image.jpg";
    public static final String bindRewardImageName = "bind_reward_image.jpg";
    public static final String subFilePrefix = "sub_";

    public static final String errorPageZhName = "error_zh.html";
    public static final String errorPageEnName = "error_en.html";

    public static final long thirtyMinutesMs = 30 * 60 * 1000;
    public static final long fifteenMinutesMs = 15 * 60 * 1000;
    public static final long fiveMinutesMs = 5 * 60 * 1000;
    public static final long thirtyMinuteIntervalMs = thirtyMinutesMs;
    public static final long fiveMinuteIntervalMs = 5 * 60 * 1000;
    public static final long ninetySecondsMs = 90 * 1000;
    /**
     * Counted in seconds, not milliseconds like its neighbours.
     */
    public static final long twentyEightDaysSec = 28 * 24 * 60 * 60;
    /**
     * The 30L keeps the arithmetic in long. Thirty days is 2,592,000,000 ms, which exceeds
     * Integer.MAX_VALUE (2,147,483,647) and would overflow as int multiplication.
     */
    public static final long thirtyDaysMs = 30L * 24 * 60 * 60 * 1000;

    /**
     * Each value is distinct, so code that compares a returned request code against these
     * constants can tell the flows apart.
     */
    public static class ActionRequestCodes {
        public static final int ACTION_SPLASH_PERM = 7100;
        public static final int ACTION_SPLASH_APP_SETTINGS = 17100;
        public static final int ACTION_MANAGE_OVERLAY_PERMISSION = 7104;
        public static final int ACTION_APP_SETTINGS = 7534;
        public static final int ACTION_GOOGLE_API_RC_SIGN_IN = 9001;
        public static final int ACTION_GOOGLE_API_ONETAP_SIGN_IN = 9002;
        public static final int ACTION_ONESTORE_LOGIN_FLOW = 70010;
        public static final int ACTION_ONESTORE_IN_APP_PURCHASE = 70012;
        public static final int ACTION_RECORD_SCREEN = 1925;
    }
}
