/*
 * Answers country lookups from two sources: a fixed table of country codes with parallel phone
 * codes, searched case-insensitively, and a map of server-added countries keyed by upper-case code
 * and guarded by its own lock. refreshCountryCodes snapshots that map and, on a new thread,
 * downloads each flag whose cache file, named by getFlagImageFile, is missing.
 */
package com.welnemex.sdk.core.config;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Phone codes of the countries the SDK knows (their names are the "country_name_" string
 * resources), plus the countries the server adds through the config init, whose name, phone code
 * and flag image come with them.
 */
public class CountryCodeUtils {
    /**
     * CODES and PHONE_CODES are parallel, the phone code of CODES[i] being PHONE_CODES[i], so both
     * must change together; countries may share a phone code, as US and CA do with 1.
     */
    private static final String[] CODES = {"AR", "AU", "BR", "CA", "CN", "DE", "ES", "FR", "GB", "HK",
            "ID", "IN", "IT", "JP", "KR", "MO", "MX", "MY", "NZ", "PH", "RU", "SG", "TH", "TR", "TW",
            "US", "VN"};
    private static final int[] PHONE_CODES = {54, 61, 55, 1, 86, 49, 34, 33, 44, 852,
            62, 91, 39, 81, 82, 853, 52, 60, 64, 63, 7, 65, 66, 90, 886,
            1, 84};

    /**
     * Filled through putCountryCode; every access holds its monitor.
     */
    private static final Map<String, CountryCodeData> ADDED = new HashMap<>();

    /**
     * A country as the server describes it.
     */
    public static class CountryCodeData {
        public String countryCode;
        public int countryPhoneCode;
        public String countryName;
        public String countryFlagImageUrl;
    }

    /**
     * 1 and up for a country the SDK knows, 0 for any other.
     */
    public static int getCountryIndex(String code) {
        if (code != null) {
            // The index is shifted by one so that 0 can mean unknown: "cn" matches CODES[4] and
            // gives 5, and getPhoneCode then reads PHONE_CODES[4], 86.
            for (int i = 0; i < CODES.length; i++) {
                if (CODES[i].equalsIgnoreCase(code)) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * The countries the SDK knows, as a new array.
     */
    public static String[] getCountryCodes() {
        return CODES.clone();
    }

    /**
     * The phone code the SDK knows for the country, or 0.
     */
    public static int getPhoneCode(String code) {
        int index = getCountryIndex(code);
        return index == 0 ? 0 : PHONE_CODES[index - 1];
    }

    public static void putCountryCode(String code, CountryCodeData data) {
        synchronized (ADDED) {
            // Keys are stored upper-case so lookups match in any case; code must not be null, and
            // a second put for the same code replaces the first.
            ADDED.put(code.toUpperCase(), data);
        }
    }

    /**
     * The server's data for a country it added, or null.
     */
    public static CountryCodeData getCountryCodeData(String code) {
        if (code == null) {
            return null;
        }
        synchronized (ADDED) {
            return ADDED.get(code.toUpperCase());
        }
    }

    /**
     * Where the flag image of the url is kept.
     */
    public static File getFlagImageFile(Context context, String url) {
        // The name is the hex hash of the url inside the cache dir's country_flags folder, so one
        // url always maps to the same file; a null url hashes as the string "null".
        return new File(new File(context.getCacheDir(), "country_flags"), Integer.toHexString(String.valueOf(url).hashCode()) + ".png");
    }

    /**
     * Downloads the flag images of the added countries that are not kept yet.
     */
    public static void refreshCountryCodes(final Context context) {
        final Map<String, CountryCodeData> added;
        synchronized (ADDED) {
            // The copy is taken under the lock so the worker thread iterates without holding it
            // while later puts go on.
            added = new HashMap<>(ADDED);
        }
        new Thread(() -> {
            for (CountryCodeData data : added.values()) {
                // Entries whose url fails CheckUtil.checkLink are skipped, as are flags already on
                // disk; download outcomes are only logged.
                if (!CheckUtil.checkLink(data.countryFlagImageUrl)) {
                    continue;
                }
                File file = getFlagImageFile(context, data.countryFlagImageUrl);
                if (file.exists()) {
                    continue;
                }
                NetworkUtil.downloadFile(data.countryFlagImageUrl, file, new DownloadFileCallback() {
                    @Override
                    public void onSuccess(File downFile, long fileSize) {
                        BlackLog.showLogD("flag of " + data.countryCode + " kept: " + fileSize);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        BlackLog.showLogW("flag of " + data.countryCode + " not downloaded: " + errorInfo);
                    }
                });
            }
        }).start();
    }
}
