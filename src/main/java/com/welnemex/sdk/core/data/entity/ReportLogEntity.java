/*
 * Builds the reports sent to the log routes, along with the base requests that other entities
 * extend. LogRequest adds the user id, and LogRoleRequest adds the current game, server and role
 * on top of it. Both read those values once, when the request object is made, and send the stored
 * copies whenever the params are built. ResourceLoadRequest stands apart: it extends the plain
 * base request and reads the user id only when its params are built. The replies parse into
 * LogResponse, which keeps nothing beyond the base response.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 日志上报相关实体类
 */
public class ReportLogEntity {

    /**
     * Base of the reports about the logged-in user. The user id is read when the request is made.
     */
    public abstract static class LogRequest extends BaseEntity.Request {

        /**
         * Protected so subclasses can read it; it is set only in the constructor.
         */
        protected String userId;

        public LogRequest(Context context) {
            super(context);
            // Read once here, so a user who logs out or switches after the request is made does
            // not change what it sends.
            userId = SdkUserInfo.getInstance().getUserId();
        }

        /**
         * A report without a user is not sent.
         */
        public boolean isHaveUserId() {
            // TextUtils.isEmpty treats null and "" alike, so both give false.
            return !TextUtils.isEmpty(userId);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", userId);
            return params;
        }
    }

    /**
     * Adds the current role, read from GameRoleInfo when the request is made (on the caller's
     * thread), so a role cleared before the request is sent still goes with it.
     */
    public abstract static class LogRoleRequest extends LogRequest {

        /**
         * Field initializers run after LogRequest's constructor returns, so the user id and then
         * the role are both read at construction.
         */
        private final String gameName = GameRoleInfo.getInstance().getGameName();
        private final String serverId = GameRoleInfo.getInstance().getServerId();
        private final String serverName = GameRoleInfo.getInstance().getServerName();
        private final String roleId = GameRoleInfo.getInstance().getRoleId();
        private final String roleName = GameRoleInfo.getInstance().getRoleName();
        private final String roleLevel = GameRoleInfo.getInstance().getRoleLevel();

        public LogRoleRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("game_name", gameName);// 当前登录游戏的名称
            params.put("server_id", serverId);// 角色的服务器id
            params.put("server_name", serverName);// 角色的服务器名称
            params.put("role_id", roleId);// 角色的角色id
            params.put("role_name", roleName);// 角色名称
            params.put("role_level", roleLevel);// 角色等级
            return params;
        }
    }

    /**
     * Game resource (CDN) load report: the state of the load ("launch", "complete", "error" ...),
     * the resource url, and its size or the error text.
     */
    public static class ResourceLoadRequest extends BaseEntity.Request {

        private final String state;
        private final String resourceUrl;
        private final String resourceInfo;
        private final String ip;

        public ResourceLoadRequest(Context context, String state, String resourceUrl, String resourceInfo, String ip) {
            super(context);
            this.state = state;
            this.resourceUrl = resourceUrl;
            this.resourceInfo = resourceInfo;
            this.ip = ip;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Unlike LogRequest, this reads the user id at build time, so it follows whoever is
            // logged in when the params are built.
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("state", state);
            params.put("resource_url", resourceUrl);
            params.put("resource_info", resourceInfo);
            // ip is sent as the caller gives it; the request does not look it up.
            params.put("ip", ip);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAppResourceLoadUrl();
        }
    }

    /**
     * The device's new push token, for the backend to send the user's messages to.
     */
    public static class PushTokenRequest extends LogRequest {

        private final String pushToken;

        public PushTokenRequest(Context context, String pushToken) {
            super(context);
            this.pushToken = pushToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("push_token", pushToken);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getPushTokenUrl();
        }
    }

    /**
     * A pushed message was opened: each of its fields goes along under its own key.
     */
    public static class PushClickRequest extends LogRequest {

        private final Bundle message;

        public PushClickRequest(Context context, Bundle message) {
            super(context);
            this.message = message;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Message keys are put after user_id, so a message key named "user_id" replaces it.
            // String.valueOf writes a null value as "null" and any other value as its toString.
            for (String key : message.keySet()) {
                params.put(key, String.valueOf(message.get(key)));
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            // The click goes to the callback token url from ApiUrls, not the push token url used
            // above.
            return ApiUrls.getCallbackTokenUrl();
        }
    }

    /**
     * Reply of a report; it carries no data of its own.
     */
    public static class LogResponse extends BaseEntity.Response {

        public LogResponse(String responseText) {
            super(responseText);
        }

        /**
         * Nothing is read here, so the caller sees only what the base response holds.
         */
        @Override
        protected void parseDataJSON(JSONObject json) {
        }
    }
}
