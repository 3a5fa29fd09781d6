/*
 * Builds the requests that move a guest account onto a third-party login or onto a
 * name-and-password account, and parses their replies. Requests that act on the current guest send
 * its token from SdkUserInfo.getUserToken(), read when the parameters are built. The import
 * requests instead send an outside token, or a user name and password, to log in. Passwords pass
 * through Encryption.encodeMD5 before sending. The register reply's password is compared against
 * the user's input after that function is applied to the input twice.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 访客登录接管相关实体类
 */
public class TakeOverEntity {

    /**
     * Sends the third-party open_type and token to the guest-login endpoint. Its fields are
     * protected so that the connect request below can reuse them.
     */
    public static class TakeOverOuterImportRequest extends BaseEntity.Request {

        protected String openType;
        protected String openToken;

        public TakeOverOuterImportRequest(Context context, String openType, String openToken) {
            super(context);
            this.openType = openType;
            this.openToken = openToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("open_type", openType);
            map.put("token", openToken);
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestLoginUrl();
        }
    }

    /**
     * Sends the same open_type and token as the import request, plus the current guest token, but
     * to the bind endpoint.
     */
    public static class TakeOverOuterConnectRequest extends TakeOverOuterImportRequest {

        public TakeOverOuterConnectRequest(Context context, String openType, String openToken) {
            super(context, openType, openToken);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            // Only the open type is logged; neither token is written to the log.
            BlackLog.showLogI("TakeOverOuterConnectRequest -> open_type=" + openType);
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestBindUrl();
        }
    }


    /**
     * Unbinds the given open_type from the current guest, which is identified by its guest token.
     */
    public static class TakeOverOuterDisConnectRequest extends BaseEntity.Request {

        private String openType;

        public TakeOverOuterDisConnectRequest(Context context, String openType) {
            super(context);
            this.openType = openType;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("open_type", openType);
            map.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestUnbindUrl();
        }
    }

    /**
     * Asks for the bind state of the current guest; only the guest token is sent.
     */
    public static class TakeOverConnectionStateRequest extends BaseEntity.Request {

        public TakeOverConnectionStateRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdConnectGuestStateUrl();
        }
    }

    public static class TakeOverConnectionStateResponse extends BaseEntity.Response {

        private String userName;
        private boolean isConnectTwitter;

        public TakeOverConnectionStateResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            userName = json.optString("user_name", "");
            // Any positive twitter value counts as bound. A value of 1 gives true, while 0, a
            // negative number or a missing key gives false.
            isConnectTwitter = json.optInt("twitter", 0) > 0;
        }

        public String getTakeOverUserName() {
            return userName;
        }

        public boolean isConnectTwitter() {
            return isConnectTwitter;
        }
    }

    /**
     * 游客账号纾困Request
     */
    public static class TakeOverAccountImportRequest extends BaseEntity.Request {

        private String username, password;

        public TakeOverAccountImportRequest(Context context, String username, String password) {
            super(context);
            this.username = username;
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            // user_name is sent only when it is non-empty. The password is always sent, after
            // passing through Encryption.encodeMD5.
            if (!TextUtils.isEmpty(username)){
                map.put("user_name", username);
            }
            map.put("password", Encryption.encodeMD5(password));
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getCitationLoginUrl();
        }
    }

    /**
     * 游客账号纾困Response
     */
    public static class TakeOverAccountImportUserResponse extends BaseEntity.Response {

        /**
         * Key names for some of the fields below; the other keys are written inline in
         * parseDataJSON.
         */
        private final String _USER_TYPE = "user_type", _NICK_NAME = "nick_name", _BIND_GOOGLE_URL = "google_bindurl", _BIND_FACEBOOK_URL = "facebook_bindurl";

        /**
         * All fields stay null until parseDataJSON runs, and after that they hold an empty string
         * for any key missing from the reply.
         */
        private String token, userId, userName, nickName, userType, bindMail, googleBindUrl, facebookBindUrl, guestToken;

        public TakeOverAccountImportUserResponse(String responseText) {
            super(responseText);
        }

        /**
         * Base64-decodes the guest token into text. Any exception while decoding is printed and
         * yields an empty string.
         */
        public String getAppOpenId() {
            String appOpenId = "";
            try {
                appOpenId = new String(Base64.decode(guestToken));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return appOpenId;
        }

        /**
         * Parses user_type as an int, so "2" gives 2. An empty or non-numeric value is logged and
         * gives 0.
         */
        public int getUserType() {
            int type = 0;
            try {
                type = Integer.parseInt(userType);
            } catch (Exception e) {
                BlackLog.showLogE("userType -> "+userType+" Exception:"+e.toString());
            }
            return type;
        }

        public String getBindmail() {
            return bindMail;
        }

        public String getFacebookBindUrl() {
            return facebookBindUrl;
        }

        public String getGoogleBindUrl() {
            return googleBindUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            userId = json.optString("user_id", "");
            nickName = json.optString(_NICK_NAME, "");
            token = json.optString("token", "");
            userName = json.optString("user_name", "");
            userType = json.optString(_USER_TYPE, "");
            bindMail = json.optString("bind_mail", "");
            googleBindUrl = json.optString(_BIND_GOOGLE_URL, "");
            facebookBindUrl = json.optString(_BIND_FACEBOOK_URL, "");
            guestToken = json.optString("guest_token", "");
        }

    }

    /**
     * Registers a password for the current guest. The guest token comes from SdkUserInfo, and the
     * password passes through Encryption.encodeMD5 once before sending.
     */
    public static class TakeOverAccountRegisterRequest extends BaseEntity.Request {

        private String password;

        public TakeOverAccountRegisterRequest(Context context, String password) {
            super(context);
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            map.put("password", Encryption.encodeMD5(password));
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getCitationRegisterUrl();
        }
    }

    public static class TakeOverAccountRegisterResponse extends BaseEntity.Response {

        private String userName;
        private String password;

        public TakeOverAccountRegisterResponse(String responseText) {
            super(responseText);
        }

        public String getUserName() {
            return userName;
        }

        /**
         * 是否与密码相同
         * @param password 接收到用户输入的密码
         * @return 密码比较
         */
        public boolean isEqualsOfPassword(String password){
            // Applies Encryption.encodeMD5 twice to the input and compares the result with the
            // password from the reply, so the reply is expected to carry that twice-applied form.
            // Call this only after parseDataJSON has set the stored password.
            password = Encryption.encodeMD5(Encryption.encodeMD5(password));
            return this.password.equals(password);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // A key missing from the reply becomes an empty string.
            userName = json.optString("user_name", "");
            password = json.optString("password", "");
        }
    }
}
