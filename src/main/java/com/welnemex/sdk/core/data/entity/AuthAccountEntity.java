/*
 * Defines the request and response pairs for the account-binding reward and for the user centre's
 * security settings. Most requests start from the base parameters and add the logged-in user's
 * token, and sometimes the id, read from SdkUserInfo when buildRequestParams runs. Responses store
 * what they parse either in RemoteConfig, shared static fields read elsewhere, or in their own
 * fields read through getters. BindAccountRequest extends SendCodeRequest, so a bind sends the
 * same fields as the code request plus the code the user received.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.SecurityQuestionInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 绑定账号奖励相关实体类; also the account security requests of the user centre: the password, the
 * phone and mail bindings with their verification codes, and the security question.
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
            // Read from the shared user info at the moment the parameters are built.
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
     * (authUrl) and the receive state (bindGiftReceiveState: 0 not received, 2 received).
     */
    public static class BindGiftInitResponse extends BaseEntity.Response {

        private static final String _IMG_URL = "img_url", _AUTH_URL = "auth_url", _RECEIVE_STATE = "receive_state";

        public BindGiftInitResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // These write shared static RemoteConfig fields, so the latest reply replaces the old
            // setup for every reader. A missing key gives "" or 0, and 0 is the not-received
            // state.
            RemoteConfig.bindUrl = json.optString(_IMG_URL, "");
            RemoteConfig.authUrl = json.optString(_AUTH_URL, "");
            RemoteConfig.bindGiftReceiveState = json.optInt(_RECEIVE_STATE, 0);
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
            // The cert is taken from the shared user info, along with the id and token.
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
            // A reply without gift_code leaves "" rather than null once the data is parsed.
            giftCode = json.optString("gift_code", "");
        }

        public String getGiftCode() {
            return giftCode;
        }
    }

    public static final String BIND_PHONE = "bind_phone";
    public static final String CHANGE_BIND_PHONE = "change_bind_phone";
    public static final String BIND_MAIL = "bind_mail";
    public static final String CHANGE_BIND_MAIL = "change_bind_mail";

    /**
     * Whether the bind type (BIND_PHONE, CHANGE_BIND_PHONE, BIND_MAIL, CHANGE_BIND_MAIL) is of a
     * phone.
     */
    public static boolean isPhone(String bindType) {
        // Calling equals on the constants makes a null type false, so a null type takes the mail
        // branches.
        return BIND_PHONE.equals(bindType) || CHANGE_BIND_PHONE.equals(bindType);
    }

    /**
     * Changes the logged-in user's password; both passwords are sent as their MD5.
     */
    public static class EditPasswordRequest extends BaseEntity.Request {
        private final String oldPassword;
        private final String newPassword;

        public EditPasswordRequest(Context context, String oldPassword, String newPassword) {
            super(context);
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("token", SdkUserInfo.getInstance().getUserToken());
            // Both passwords go through the same MD5 helper, so only their hashes are put in the
            // parameters.
            map.put("old_password", Encryption.encodeMD5(oldPassword));
            map.put("new_password", Encryption.encodeMD5(newPassword));
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getEditPasswordUrl();
        }
    }

    /**
     * Sends a verification code to the phone (with its area code) or the mail to be bound.
     */
    public static class SendCodeRequest extends BaseEntity.Request {
        /**
         * Protected so BindAccountRequest can reuse them for its own parameters and route.
         */
        protected final String bindType;
        protected final String areaCode;
        protected final String account;

        public SendCodeRequest(Context context, String bindType, String areaCode, String account) {
            super(context);
            this.bindType = bindType;
            this.areaCode = areaCode;
            this.account = account;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("token", SdkUserInfo.getInstance().getUserToken());
            // Phone types send the area code and the number. Mail types send only the address, and
            // areaCode is unused.
            if (isPhone(bindType)) {
                map.put("area_code", areaCode);
                map.put("phone", account);
            } else {
                map.put("mail", account);
            }
            return map;
        }

        @Override
        public String getRequestUrl() {
            // CHANGE_BIND_MAIL and any unknown type fall through to the change-mail route.
            switch (bindType) {
                case BIND_PHONE:
                    return ApiUrls.getSendCodeBindPhoneUrl();
                case CHANGE_BIND_PHONE:
                    return ApiUrls.getSendCodeChangePhoneUrl();
                case BIND_MAIL:
                    return ApiUrls.getSendBindSafeMailUrl();
                default:
                    return ApiUrls.getSendCodeChangeMailUrl();
            }
        }
    }

    /**
     * Binds the phone or mail with the code sent to it; the reply is the user
     * (LoginUserEntity.LoginUserResponse).
     */
    public static class BindAccountRequest extends SendCodeRequest {
        private final String code;

        public BindAccountRequest(Context context, String bindType, String areaCode, String account, String code) {
            super(context, bindType, areaCode, account);
            this.code = code;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Starts from the code request's parameters, so the same token and the same phone or
            // mail fields go along with the code.
            RequestParamsMap map = super.buildRequestParams();
            map.put("code", code);
            return map;
        }

        @Override
        public String getRequestUrl() {
            switch (bindType) {
                case BIND_PHONE:
                    return ApiUrls.getBindPhoneUrl();
                case CHANGE_BIND_PHONE:
                    return ApiUrls.getChangePhoneUrl();
                default:
                    return ApiUrls.getChangeMailUrl();
            }
        }
    }

    /**
     * Asks for the security questions a user can choose from.
     */
    public static class SecurityQuestionConfigRequest extends BaseEntity.Request {

        public SecurityQuestionConfigRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getSecurityQuestionConfigUrl();
        }
    }

    /**
     * The questions, from data.list: each with question_id and question_content.
     */
    public static class SecurityQuestionConfigResponse extends BaseEntity.Response {
        /** Set while the super constructor parses, so it has no initializer. */
        private ArrayList<SecurityQuestionInfo.SecurityQuestionData> questions;

        public SecurityQuestionConfigResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // A reply without "list" gives an empty list.
            JSONArray list = json.optJSONArray("list");
            questions = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                questions.add(new SecurityQuestionInfo.SecurityQuestionData(item.optString("question_id"),
                        item.optString("question_content")));
            }
        }

        public ArrayList<SecurityQuestionInfo.SecurityQuestionData> getQuestions() {
            // Falls back to a fresh empty list when nothing was parsed, so this never returns
            // null.
            return questions == null ? new ArrayList<>() : questions;
        }
    }

    /**
     * Binds the answer to the chosen security question to the logged-in user.
     */
    public static class BindSecurityQuestionRequest extends BaseEntity.Request {
        private final String questionId;
        private final String answer;

        public BindSecurityQuestionRequest(Context context, String questionId, String answer) {
            super(context);
            this.questionId = questionId;
            this.answer = answer;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("token", SdkUserInfo.getInstance().getUserToken());
            map.put("question_id", questionId);
            map.put("answer", answer);
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getBindSecurityQuestionUrl();
        }
    }
}
