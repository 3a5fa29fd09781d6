/*
 * Builds the account requests (name or UID login, register, token login, guest login and
 * third-party login) and parses the user they all return. Each request only adds its own keys to
 * the base params and takes its url from ApiUrls. Passwords are hashed only inside
 * buildRequestParams, so the fields hold the plain text the caller passed. LoginUserResponse reads
 * every field with a default, so a route that leaves out a key gives "" or 0 for it.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.control.GuestUidControl;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 账号登录、注册相关实体类
 */
public class LoginUserEntity {

    /**
     * Account and password login. The password is sent as its MD5.
     */
    public static class LoginRequest extends BaseEntity.Request {

        /**
         * Protected so RegisterRequest can reuse them through the inherited buildRequestParams.
         */
        protected String userName;
        protected String password;

        public LoginRequest(Context context, String userName, String password) {
            super(context);
            this.userName = userName;
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("user_name", userName);
            // Hashed each time the params are built, so building twice sends the same value, and
            // the plain password is never put into the map.
            map.put("password", Encryption.encodeMD5(password));
            return map;
        }

        @Override
        public String getRequestUrl() {
            // The url comes from ApiUrls at call time; it is not stored in the request.
            return ApiUrls.getLoginUrl();
        }
    }

    /**
     * Registers an account with the same params as the login.
     */
    public static class RegisterRequest extends LoginRequest {

        /**
         * Only the url differs from LoginRequest, so the register and login bodies carry the same
         * two keys.
         */
        public RegisterRequest(Context context, String userName, String password) {
            super(context, userName, password);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getRegisterUrl();
        }
    }

    /**
     * Login with the numeric UID and the password.
     */
    public static class LoginUidRequest extends BaseEntity.Request {

        private final String uid;
        private final String password;

        public LoginUidRequest(Context context, String uid, String password) {
            super(context);
            this.uid = uid;
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            // Sent under "uid" rather than "user_name"; the password is hashed the same way as in
            // LoginRequest.
            map.put("uid", uid);
            map.put("password", Encryption.encodeMD5(password));
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getLoginUidUrl();
        }
    }

    /**
     * Login again with the token of an earlier login.
     */
    public static class TokenLoginRequest extends BaseEntity.Request {

        private final String token;

        public TokenLoginRequest(Context context, String token) {
            super(context);
            this.token = token;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            // The token is sent exactly as the caller gives it, unhashed.
            map.put("token", token);
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getTokenLoginUrl();
        }
    }

    /**
     * Guest login; the app open id kept from the last guest login brings that guest back, and
     * without one the server makes a new guest.
     */
    public static class AppGuestRequest extends BaseEntity.Request {

        /**
         * Takes no user input; the only thing it sends beyond the base params is the stored open
         * id.
         */
        public AppGuestRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            // mCtx is the context the base request keeps; GuestUidControl reads this app's stored
            // open id through it.
            map.put("app_open_id", GuestUidControl.getAppOpenId(mCtx));
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAppGuestUrl();
        }
    }

    /**
     * Login with a third party's sign-in token (open_type names the party); the server makes the
     * account on the first login.
     */
    public static class ThirdLoginRequest extends BaseEntity.Request {

        private final String openType;
        private final String openToken;

        public ThirdLoginRequest(Context context, String openType, String openToken) {
            super(context);
            this.openType = openType;
            this.openToken = openToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("open_type", openType);
            // The third party's token goes under the same "token" key that TokenLoginRequest uses,
            // and open_type names which party issued it.
            map.put("token", openToken);
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdLoginUrl();
        }
    }

    /**
     * The logged-in user, as every login, register and binding route returns it.
     */
    public static class LoginUserResponse extends BaseEntity.Response {

        /**
         * These keys are kept as constants; the other keys are written inline in parseDataJSON.
         */
        private static final String _USER_TYPE = "user_type", _NICK_NAME = "nick_name",
                _BIND_GIFT_CERT = "bind_gift_cert", _CERT_TOKEN = "cert_token";

        private String token, userId, userName, nickName, bindMail, bindPhone, bindGiftCert, certToken;
        private int userType;

        /**
         * As with the other responses, the base constructor takes the text and runs parseDataJSON
         * on its data object.
         */
        public LoginUserResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // Every string falls back to "" when missing, so the string getters never return null
            // once parseDataJSON has run.
            userId = json.optString("user_id", "");
            userName = json.optString("user_name", "");
            nickName = json.optString(_NICK_NAME, "");
            token = json.optString("token", "");
            // userType falls back to 0 when the reply has no user_type.
            userType = json.optInt(_USER_TYPE, 0);
            bindMail = json.optString("bind_mail", "");
            bindPhone = json.optString("bind_phone", "");
            bindGiftCert = json.optString(_BIND_GIFT_CERT, "");
            certToken = json.optString(_CERT_TOKEN, "");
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

        public String getNickName() {
            return nickName;
        }

        public int getUserType() {
            return userType;
        }

        public String getBindMail() {
            return bindMail;
        }

        public String getBindPhone() {
            return bindPhone;
        }

        public String getBindGiftCert() {
            return bindGiftCert;
        }

        public String getCertToken() {
            return certToken;
        }
    }
}
