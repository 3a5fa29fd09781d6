/*
 * Builds the requests to the gam host for the game's gam config and for the contact page. Both
 * read the user id from SdkUserInfo when their params are built, so they follow whoever is logged
 * in at that moment. The config request also adds the current server and role from GameRoleInfo.
 * The contact request's params serve two uses: a normal request, and getLabelValue, which turns
 * them into a page url instead.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.net.Uri;

import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.util.Map;

/**
 * GAM（礼包、分享、邀请）相关实体类
 */
public class GamEntity {

    /**
     * The gam config of the game; FloatBallEntity.FiveStartRewardReceiveRequest builds on its
     * params.
     */
    public static class GetConfigRequest extends BaseEntity.Request {

        public GetConfigRequest(Context context) {
            super(context);
        }

        /**
         * The config is the user's and the role's (their events and invite code).
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            // The base params are built first, so a key put here replaces one of the same name
            // from the base.
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getGamHost() + "?method=gam.getConfig";
        }
    }

    /**
     * The gam contact page (share, or invite with isInvite) of the logged-in user. It is not
     * posted: getLabelValue gives the page's url for a label.
     */
    public static class ContactRequest extends BaseEntity.Request {

        private final boolean isInvite;

        public ContactRequest(Context context) {
            this(context, false);
        }

        public ContactRequest(Context context, boolean isInvite) {
            super(context);
            this.isInvite = isInvite;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            // The same route serves both pages, and only this value tells them apart.
            params.put("type", isInvite ? "invite" : "share");
            return params;
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getGamHost() + "?method=gam.contact";
        }

        /**
         * @return the contact page url with the label and this request's params in its query
         */
        public String getLabelValue(String label) {
            // The request url already holds method=gam.contact, and label and then the params are
            // appended after it, with Uri.Builder encoding each value. For example, label "x"
            // gives host?method=gam.contact&label=x&user_id=…&type=share, with the params in the
            // map's iteration order.
            Uri.Builder builder = Uri.parse(getRequestUrl()).buildUpon();
            builder.appendQueryParameter("label", label);
            for (Map.Entry<String, String> entry : buildRequestParams().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }
    }
}
