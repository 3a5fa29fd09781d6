/*
 * Provides the base types for backend requests and replies. A Request subclass adds its own
 * parameters to the map from buildRequestParams and names its URL. RequestParamsMap stores every
 * value as a string and can turn itself into a signed, URL-encoded query. A Response subclass
 * overrides parseDataJSON, which the base constructor calls once state and msg are read, so
 * subclass fields are filled during super(...) and before the subclass's own field initialisers
 * run.
 */
package com.welnemex.sdk.frame.data.entity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.black.tools.data.DeviceUtils;
import com.black.tools.runtime.LanguageUtils;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of every backend request and reply. A reply is JSON {"state": int, "msg": string,
 * "data": object|array}; state 1 is success, any other state a failure.
 */
public class BaseEntity {

    /**
     * Form parameters of a request. Every value is sent as text, so the typed puts store
     * String.valueOf(value).
     */
    public static class RequestParamsMap extends HashMap<String, String> {

        /**
         * Each typed put converts its value to text and delegates to HashMap.put(String, String),
         * returning the key's previous value or null.
         */
        public String put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        public String put(String key, long value) {
            return put(key, String.valueOf(value));
        }

        /**
         * String.valueOf(double) always keeps a decimal part, e.g. 5.0 is stored as "5.0", not
         * "5".
         */
        public String put(String key, double value) {
            return put(key, String.valueOf(value));
        }

        public String put(String key, boolean value) {
            return put(key, String.valueOf(value));
        }

        /**
         * Catches any other type; a null passed here becomes the text "null". A String argument,
         * even null typed as String, resolves to HashMap's own put and is stored unchanged, which
         * is the case the null-to-"" rule below covers.
         */
        public String put(String key, Object value) {
            return put(key, String.valueOf(value));
        }

        /**
         * The parameters as a URL query ("a=1&b=x%20y"), sorted by key and each part URL-encoded,
         * followed by "&sign=" and the MD5 of the same sorted pairs unencoded ("a=1&b=x y"), so
         * a page opened with it can check that nothing was changed. A null value counts as "".
         */
        public String getSignAndURLEncodeStr() {
            StringBuilder plain = new StringBuilder();
            StringBuilder encoded = new StringBuilder();
            // Copying into a TreeMap sorts the entries by key so both strings share one order,
            // e.g. {b=x y, a=1} gives "a=1&b=x y". Keys must be non-null, because the TreeMap copy
            // throws NullPointerException on a null key.
            for (Map.Entry<String, String> entry : new TreeMap<>(this).entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                // The separator goes before every pair except the first, so neither string starts
                // or ends with '&'.
                if (plain.length() > 0) {
                    plain.append('&');
                    encoded.append('&');
                }
                plain.append(entry.getKey()).append('=').append(value);
                // Only the query is encoded ("x y" becomes "x%20y"). The sign covers the raw text,
                // so it matches a string rebuilt from the decoded values.
                encoded.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(value));
            }
            // On an empty map the loop adds nothing, and the result is just "&sign=" followed by
            // the MD5 of an empty string.
            return encoded + "&sign=" + Encryption.encodeMD5(plain.toString());
        }
    }

    /**
     * Extends BaseEntity so that subclasses name RequestParamsMap without qualifying it.
     */
    public abstract static class Request extends BaseEntity {
        /**
         * Supplies the package name, device id and stored SDK version for the common parameters,
         * so it must be non-null before buildRequestParams is called.
         */
        protected Context mCtx;

        public Request(Context context) {
            this.mCtx = context;
        }

        protected Context getContext() {
            return mCtx;
        }

        /**
         * The parameters every request sends: game id, SDK version, package name, device id,
         * system language and the time in seconds. Subclasses add their own to this map.
         */
        public RequestParamsMap buildRequestParams() {
            // A fresh map is built on every call, so a subclass can add to it without affecting
            // other requests.
            RequestParamsMap map = new RequestParamsMap();
            map.put("game_id", GameConfig.getGameId());
            map.put("sdk_version", VersionInfo.getSdkNewestVersionOfSp(mCtx));
            map.put("package_name", mCtx.getPackageName());
            map.put("device_id", DeviceUtils.getAndroidId(mCtx));
            map.put("language", LanguageUtils.getSystemLanguageCode());
            // Unix time in whole seconds: integer division drops the milliseconds, e.g. 12345 ms
            // becomes 12.
            map.put("timestamp", System.currentTimeMillis() / 1000);
            return map;
        }

        /**
         * The endpoint this request goes to; each concrete request chooses it.
         */
        public abstract String getRequestUrl();
    }

    public static class Response {
        /**
         * The state of a reply that is empty or not JSON; it is never a backend state.
         */
        public static final int STATE_BAD_RESPONSE = -1;
        /**
         * The only state isSuccess accepts; every other value, including a missing state, counts
         * as failure.
         */
        public static final int STATE_SUCCESS = 1;

        /**
         * Set before parsing, so parseDataJSON may use it (e.g. for the cache directory).
         */
        protected Context mContext;
        /**
         * Kept exactly as received, even when it is empty or unparsable, for getRawResponse.
         */
        private final String rawResponse;
        /**
         * Starts as the bad-response state, so an empty or non-JSON reply keeps it.
         */
        private int state = STATE_BAD_RESPONSE;
        private String msg = "";

        /**
         * Leaves mContext null, so a parseDataJSON that needs the context must be reached through
         * the two-argument constructor.
         */
        public Response(String rawResponse) {
            this(null, rawResponse);
        }

        /**
         * Parses state and msg, then hands "data" to parseDataJSON when it is an object. A
         * subclass's fields are not yet initialised while parseDataJSON runs from here.
         */
        public Response(Context context, String rawResponse) {
            this.mContext = context;
            this.rawResponse = rawResponse;
            // TextUtils.isEmpty covers both null and "", and either one ends parsing with state
            // -1.
            if (TextUtils.isEmpty(rawResponse)) {
                msg = "empty response";
                return;
            }
            JSONObject json;
            try {
                // A reply that is not a JSON object, such as an array or an HTML page, throws here
                // and keeps state -1 along with the parser's message.
                json = new JSONObject(rawResponse);
            } catch (JSONException e) {
                msg = "bad response: " + e.getMessage();
                return;
            }
            // A missing or non-numeric "state" also yields STATE_BAD_RESPONSE, while optInt
            // coerces a numeric string such as "1" to 1.
            state = json.optInt("state", STATE_BAD_RESPONSE);
            msg = json.optString("msg", "");
            // optJSONObject returns null for a missing key or an array, so an array "data" never
            // reaches parseDataJSON. It runs whatever the state is, so data on a failed reply is
            // parsed as well.
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                parseDataJSON(data);
            }
        }

        /**
         * The hook for subclasses; by default it ignores the data. It runs at most once, from
         * inside the constructor.
         */
        protected void parseDataJSON(JSONObject data) {
        }

        public boolean isSuccess() {
            return state == STATE_SUCCESS;
        }

        public int getState() {
            return state;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * The message with the state after it, e.g. "wrong password(2)", for showing a failure.
         */
        public String getErrorMsg() {
            // Also used for an unparsed reply, giving e.g. "empty response(-1)".
            return msg + "(" + state + ")";
        }

        /**
         * The failure as an ErrorInfo, or null when the reply is a success.
         */
        public ErrorInfo getError() {
            // Built from state and msg, so an empty or non-JSON reply yields an ErrorInfo made
            // from -1 and its message.
            return isSuccess() ? null : new ErrorInfo(state, msg);
        }

        public String getRawResponse() {
            return rawResponse;
        }
    }
}
