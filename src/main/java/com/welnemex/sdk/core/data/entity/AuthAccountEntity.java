package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 绑定账号奖励相关实体类
 */
public class AuthAccountEntity {

    /**
     * Asks for the bind-gift setup of the logged-in user.
     */
    public static class GetBindInitRequest extends BaseEntity.Request {

        public GetBindInitRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("user_id", SdkUserInfo.getInstance().getUserId());
            map.put("token", SdkUserInfo.getInstance().getUserToken());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getBindGiftInitUrl();
        }
    }

    /**
     * Stores the bind-gift setup in RemoteConfig: the reward image (bindUrl), the bind page
     * (authUrl) and the receive state (selectedCountryIndex: 0 not received, 2 received).
     */
    public static class BindGiftInitResponse extends BaseEntity.Response {

        private static final String _IMG_URL = "img_url", _AUTH_URL = "auth_url", _RECEIVE_STATE = "receive_state";

        public BindGiftInitResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            RemoteConfig.bindUrl = json.optString(_IMG_URL, "");
            RemoteConfig.authUrl = json.optString(_AUTH_URL, "");
            RemoteConfig.selectedCountryIndex = json.optInt(_RECEIVE_STATE, 0);
        }
    }

    /**
     * Claims the bind gift with the user's bind-gift cert.
     */
    public static class GetBindRewardRequest extends BaseEntity.Request {

        public GetBindRewardRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("user_id", SdkUserInfo.getInstance().getUserId());
            map.put("token", SdkUserInfo.getInstance().getUserToken());
            map.put("bind_gift_cert", SdkUserInfo.getInstance().getBindGiftCert());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getBindGiftCodeUrl();
        }
    }

    /**
     * State 2006: the gift of this account was already received.
     */
    public static class BindGiftRewardResponse extends BaseEntity.Response {

        private String giftCode;

        public BindGiftRewardResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            giftCode = json.optString("gift_code", "");
        }

        public String getGiftCode() {
            return giftCode;
        }
    }
}
