/*
 * Works out a country's display name, phone code and index letter from its code, all in the
 * constructor. The string resources and CountryCodeUtils are tried first. CountryCodeUtils' data
 * then fills only whichever of the two values is still missing. The letter is worked out last,
 * from the final name.
 */
package com.welnemex.sdk.core.data.info;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.res.ResIdUtils;
import com.welnemex.sdk.core.config.CountryCodeUtils;
import com.welnemex.sdk.core.data.entity.CountryCodeEntity;

import java.util.Locale;

/**
 * A country of the phone code list. The name comes from the string resource
 * "country_name_" + the code's first two letters lowercased, and the phone code from
 * CountryCodeUtils; a country the resources lack takes both from CountryCodeUtils' data.
 */
public class CountryCode extends CountryCodeEntity {

    private static final String COUNTRY_NAME_PREFIX = "country_name_";

    public String countryCode;
    public String countryName = "";
    public int countryPhoneCode;

    /**
     * code needs at least two characters.
     */
    public CountryCode(Context context, ResIdUtils resIdUtils, String code) {
        // "#" holds until the name is known; the last line of the constructor sets the real
        // letter.
        super("#");
        if (resIdUtils == null) {
            resIdUtils = new ResIdUtils("com.welnemex.sdk");
        }
        countryCode = code;
        int countryNameResId = resIdUtils.getStringResIDByResName(
                COUNTRY_NAME_PREFIX + code.toLowerCase(Locale.US).substring(0, 2));
        // Only a positive id counts as found; otherwise countryName stays "".
        if (countryNameResId > 0) {
            countryName = context.getString(countryNameResId);
        }
        countryPhoneCode = CountryCodeUtils.getPhoneCode(code);
        if (countryPhoneCode <= 0 || TextUtils.isEmpty(countryName)) {
            CountryCodeUtils.CountryCodeData countryCodeData = CountryCodeUtils.getCountryCodeData(code);
            if (countryCodeData != null) {
                if (countryPhoneCode <= 0) {
                    countryPhoneCode = countryCodeData.countryPhoneCode;
                }
                if (TextUtils.isEmpty(countryName) && countryCodeData.countryName != null) {
                    countryName = countryCodeData.countryName;
                }
            }
        }
        // Example: "Österreich" uppercases to 'Ö', which is outside 'A' to 'Z', so it goes under
        // "#", as an empty name does; "france" gives "F".
        char first = countryName.isEmpty() ? '#' : Character.toUpperCase(countryName.charAt(0));
        letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCountryPhoneCode() {
        return countryPhoneCode;
    }
}
