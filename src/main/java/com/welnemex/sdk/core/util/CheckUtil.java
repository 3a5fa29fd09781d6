package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of user input and server values, and the debug-mode record of interface calls.
 */
public class CheckUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern UID = Pattern.compile("^[0-9]{1,20}$");
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    private static final Pattern LINK = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern GOOGLE_AD_ID = Pattern.compile("^[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}$");
    private static final String ZERO_AD_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * Interface calls recorded in debug mode, written out by saveLogDateToFile.
     */
    private static final StringBuilder interfaceLog = new StringBuilder();

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * A UID is the numeric user id.
     */
    public static boolean checkUID(String uid) {
        return !TextUtils.isEmpty(uid) && UID.matcher(uid).matches();
    }

    /**
     * 6 to 20 visible ASCII characters, no spaces.
     */
    public static boolean checkLoginPwd(String pwd) {
        return !TextUtils.isEmpty(pwd) && LOGIN_PASSWORD.matcher(pwd).matches();
    }

    /**
     * An http or https url with a host.
     */
    public static boolean checkLink(String url) {
        return !TextUtils.isEmpty(url) && LINK.matcher(url.trim()).matches();
    }

    /**
     * Appends the query parameters to the url with "?" or "&", whichever the url needs.
     */
    public static String checkLinkAndSpliceParameter(String url, String parameters) {
        if (TextUtils.isEmpty(parameters)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return parameters;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + parameters;
        }
        return url + (url.contains("?") ? "&" : "?") + parameters;
    }

    /**
     * A Google advertising id in UUID form; the all-zero id (ad tracking limited) is refused.
     */
    public static boolean checkGoogleAdid(String adId) {
        return !TextUtils.isEmpty(adId) && GOOGLE_AD_ID.matcher(adId).matches() && !ZERO_AD_ID.equals(adId);
    }

    /**
     * In debug mode, logs an interface call with its parameters and records it for
     * saveLogDateToFile.
     */
    public static void checkInterfaceSnackbar(String interfaceName, List<String> params) {
        if (!StoragePaths.debugMode) {
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " " + interfaceName + " " + params;
        BlackLog.showLogI("interface -> " + line);
        synchronized (interfaceLog) {
            interfaceLog.append(line).append('\n');
        }
    }

    /**
     * Appends the recorded interface calls to the day's file in StoragePaths.testDir and clears
     * the record.
     */
    public static void saveLogDateToFile(Activity activity) {
        String content;
        synchronized (interfaceLog) {
            if (interfaceLog.length() == 0 || StoragePaths.testDir == null) {
                return;
            }
            content = interfaceLog.toString();
            interfaceLog.setLength(0);
        }
        File dir = new File(StoragePaths.testDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "interface_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            BlackLog.showLogE("saveLogDateToFile -> " + e);
        }
    }
}
