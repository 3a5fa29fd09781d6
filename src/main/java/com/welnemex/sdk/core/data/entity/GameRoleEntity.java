/*
 * Builds role requests that carry the current user and role through LogRoleRequest: a VIP level
 * check on the api host, and role event reports on the log host.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.frame.IConfig;

/**
 * 游戏角色相关实体类
 */
public class GameRoleEntity {

    /**
     * Asks whether the current role's VIP level meets the game's requirement; a success reply
     * means it does.
     */
    public static class RoleVipRequest extends ReportLogEntity.LogRoleRequest {

        public RoleVipRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            // Goes to the api host, while RoleReportRequest goes to the log host; both send the
            // same user and role params.
            return IConfig.getApiHost() + "?ct=role&ac=vip_level";
        }
    }

    /**
     * Reports a role event of the current role: "select", "create", "enter", "levelup", "quit",
     * "completenewbie", "completealldaily", "joingameguild".
     */
    public static class RoleReportRequest extends ReportLogEntity.LogRoleRequest {

        private final String type;

        /**
         * type is sent as given, with no check against the event names listed above.
         */
        public RoleReportRequest(Context context, String type) {
            super(context);
            this.type = type;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("type", type);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getApiLogHost() + "?ct=role&ac=report";
        }
    }
}
