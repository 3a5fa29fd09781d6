/*
 * Requests the third-party recharge gift list for the current user, server and role, and parses
 * the reply into RechargeItem objects. Parsing also hands the list to ThirdRechargeInfo, so each
 * parsed reply replaces the shared list as a side effect. Every item also gets a cache file path
 * derived from its image url.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.ThirdRechargeInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The third-party recharge gift list (thirdRecharge.getList on the bulletin host).
 */
public class ThirdRechargeEntity {

    public static class ListRequest extends BaseEntity.Request {

        public ListRequest(Context context) {
            super(context);
        }

        @Override
        public BaseEntity.RequestParamsMap buildRequestParams() {
            BaseEntity.RequestParamsMap params = super.buildRequestParams();
            // All four values are read when the params are built, so they follow the role that is
            // current at that moment.
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdRechargeListUrl();
        }
    }

    /**
     * data: {"list": [{"anniversary_id", "title", "content", "img", "status", "gift_code",
     * "start_time", "end_time", "get_gift_num", "total_gift_num", "get_gift_time"}]}, stored as
     * ThirdRechargeInfo's recharge list.
     */
    public static class ListResponse extends BaseEntity.Response {
        private ArrayList<ThirdRechargeInfo.RechargeItem> list;

        /**
         * The context goes to the base, and parseDataJSON reaches it as mContext to find the cache
         * directory.
         */
        public ListResponse(Context context, String data) {
            super(context, data);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // A new list is made on every parse, so a reply without a "list" array gives, and
            // stores, an empty list.
            list = new ArrayList<>();
            JSONArray array = data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String img = item.optString("img", "");
                // The file name is the MD5 of the image url, so the same url always maps to the
                // same file in the app cache directory, and two items with one image share a file.
                File targetFile = new File(mContext.getCacheDir(), Encryption.encodeMD5(img));
                list.add(new ThirdRechargeInfo.RechargeItem(item.optString("anniversary_id", ""),
                        item.optString("title", ""), item.optString("content", ""), img, targetFile,
                        item.optString("status", ""), item.optString("gift_code", ""),
                        item.optString("start_time", ""), item.optString("end_time", ""),
                        item.optInt("get_gift_num", 0), item.optInt("total_gift_num", 0),
                        item.optString("get_gift_time", "")));
            }
            // Runs only after every item is parsed, so ThirdRechargeInfo is handed the complete
            // list from this reply.
            ThirdRechargeInfo.getInstance().setRechargeList(list);
        }

        public ArrayList<ThirdRechargeInfo.RechargeItem> getList() {
            return list;
        }
    }
}
