/*
 * Defines the request and reply for the start-up configuration call. The request sends only the
 * common parameters from BaseEntity.Request to the URL from ApiUrls. The reply reads the "data"
 * object into fields with defaults, turning integer switches into booleans and the country list
 * into CountryCodeData items, which callers then read through the getters.
 */
package com.welnemex.sdk.frame.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.CountryCodeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up settings the backend gives the SDK: CDN switches, term pages, auto login, account
 * binding and the phone country codes.
 */
public class InitConfigEntity {

    /**
     * Adds no parameters of its own, so it inherits buildRequestParams unchanged.
     */
    public static class Request extends BaseEntity.Request {

        public Request(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            // Looks the URL up from ApiUrls on each call instead of storing it in the request.
            return ApiUrls.getConfigInitUrl();
        }
    }

    /**
     * Fields have no initialisers, because parseDataJSON runs from the base constructor before
     * they would be applied.
     */
    public static class Response extends BaseEntity.Response {
        /**
         * Without a "data" object these fields keep the Java defaults (false, null and 0), not the
         * defaults parseDataJSON applies, so both CDN switches then read as off.
         */
        private boolean cdnResourcesRequestControl;
        private boolean cdnResourcesSlowRequestControl;
        private String subsTermUrl;
        private String userTermUrl;
        private String privacyTermUrl;
        private String autoLogin;
        private String showAccountBind;
        private int countryAreaCodeState;
        /**
         * Stays null when the reply has no "data" object, because parseDataJSON then never runs.
         */
        private List<CountryCodeUtils.CountryCodeData> countryAreaCodesList;

        /**
         * This is the only constructor, so mContext is always null here; parseDataJSON does not
         * use it.
         */
        public Response(String rawResponse) {
            super(rawResponse);
        }

        /**
         * The CDN switches are on unless the backend sends 0. country_area_code_state 1 means the
         * list replaces the SDK's country codes, 2 that it is merged into them.
         */
        @Override
        protected void parseDataJSON(JSONObject data) {
            // A missing key counts as 1 and any non-zero value turns the switch on, e.g. 0 gives
            // false and 2 gives true.
            cdnResourcesRequestControl = data.optInt("cdn_resources_request_control", 1) != 0;
            cdnResourcesSlowRequestControl = data.optInt("cdn_resources_slow_request_control", 1) != 0;
            subsTermUrl = data.optString("subs_term_url", "");
            userTermUrl = data.optString("user_term_url", "");
            privacyTermUrl = data.optString("privacy_term_url", "");
            autoLogin = data.optString("auto_login", "");
            // Defaults to "0", unlike the other strings here, which default to "".
            showAccountBind = data.optString("show_account_bind", "0");
            // Reads 0 when absent, a value used by neither mode 1 nor mode 2.
            countryAreaCodeState = data.optInt("country_area_code_state", 0);
            // Created even when the array is missing, so a reply that had "data" never returns a
            // null list.
            countryAreaCodesList = new ArrayList<>();
            JSONArray codes = data.optJSONArray("country_area_codes");
            if (codes != null) {
                for (int i = 0; i < codes.length(); i++) {
                    // Entries that are not objects, such as a bare string or null, are skipped
                    // instead of failing the whole list.
                    JSONObject item = codes.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    CountryCodeUtils.CountryCodeData code = new CountryCodeUtils.CountryCodeData();
                    code.countryCode = item.optString("country_code", "");
                    // A missing or non-numeric phone code becomes 0, while a numeric string such
                    // as "44" is coerced to 44.
                    code.countryPhoneCode = item.optInt("phone_code", 0);
                    code.countryName = item.optString("country_name", "");
                    code.countryFlagImageUrl = item.optString("flag_image_url", "");
                    // Entries keep the array's order, and duplicates are kept as sent.
                    countryAreaCodesList.add(code);
                }
            }
        }

        public boolean getCdnResourcesRequestControl() {
            return cdnResourcesRequestControl;
        }

        public boolean getCdnResourcesSlowRequestControl() {
            return cdnResourcesSlowRequestControl;
        }

        public String getSubsTermUrl() {
            return subsTermUrl;
        }

        public String getUserTermUrl() {
            return userTermUrl;
        }

        public String getPrivacyTermUrl() {
            return privacyTermUrl;
        }

        public String getAutoLogin() {
            return autoLogin;
        }

        public String getShowAccountBind() {
            return showAccountBind;
        }

        public int getCountryAreaCodeState() {
            return countryAreaCodeState;
        }

        public List<CountryCodeUtils.CountryCodeData> getCountryAreaCodesList() {
            // Returns the internal list itself, so a caller that changes it changes this reply's
            // data.
            return countryAreaCodesList;
        }
    }
}
