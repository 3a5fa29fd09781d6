// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.runtime;

import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The phone's system language as a language code, e.g. "en" or "ja". Chinese keeps its region,
     * because simplified and traditional differ: "zh-CN", "zh-TW".
     */
    public static String getSystemLanguageCode() {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language) && !locale.getCountry().isEmpty()) {
            return language + "-" + locale.getCountry();
        }
        return language;
    }
}
