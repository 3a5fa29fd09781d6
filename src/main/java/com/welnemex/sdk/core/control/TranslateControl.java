/*
 * Sends a batch of texts and a target language code to the backend's translate route, then hands
 * the translations back through the game's callback. translateText builds a TranslateRequest and
 * RequestControl posts it. TranslateResponse parses the raw reply, and then either the result or
 * an ErrorInfo goes to the caller. init needs no setup, so it has no required order with
 * translateText.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Translation of the game's texts by the backend's translate route.
 */
public class TranslateControl {

    /**
     * Carries the texts and the target code. The texts travel as one JSON array string in the
     * "text" parameter, so {"hi", "bye"} becomes ["hi","bye"].
     */
    private static class TranslateRequest extends BaseEntity.Request {

        private final String[] texts;
        private final String targetLanguageCode;

        TranslateRequest(Context context, String[] texts, String targetLanguageCode) {
            super(context);
            this.texts = texts;
            this.targetLanguageCode = targetLanguageCode;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("text", new JSONArray(java.util.Arrays.asList(texts)).toString());
            params.put("target_language", targetLanguageCode);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getTranslateUrl();
        }
    }

    private static class TranslateResponse extends BaseEntity.Response {

        /**
         * Filled while the base response parses. Its length is the length of data.list, not of the
         * texts sent, so a shorter list gives a shorter array and nothing pads it.
         */
        private String[] texts;

        TranslateResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            JSONArray list = data.optJSONArray("list");
            // A reply without "list" yields an empty array rather than null.
            texts = new String[list == null ? 0 : list.length()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = list.optString(i, "");
            }
        }
    }

    /**
     * The translation runs at the backend, so there is nothing to load: the listener hears of
     * success at once.
     */
    public static void init(Context context, ISDK.InitListener listener) {
        BlackLog.showLogD("TranslateControl", "init");
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    /**
     * onSuccess gets the translations in the order of the texts.
     */
    public static void translateText(Context context, String[] texts, String targetLanguageCode,
                                     final ISDK.Callback<String[]> callback) {
        // A null or empty batch is answered at once with an empty array, and no request is sent.
        if (texts == null || texts.length == 0) {
            callback.onSuccess(new String[0]);
            return;
        }
        RequestControl.getInstance().doPost(new TranslateRequest(context, texts, targetLanguageCode), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                TranslateResponse response = new TranslateResponse(result);
                // A reply that arrives but is not a success becomes an error carrying the state
                // and message the server gave.
                if (response.isSuccess()) {
                    callback.onSuccess(response.texts);
                } else {
                    callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Network failures and cancels pass through to the caller unchanged.
                callback.onError(errorInfo);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
