/*
 * Builds the notice and face painting requests from the logged-in user and the current role. Their
 * replies are parsed straight into the shared BulletinEventInfo, FacePaintingInfo and
 * FacePaintingNewInfo singletons. NoticeRequest supplies the user, server, role and level
 * parameters; the other requests extend it and only change the route or add an image id. Each
 * image url is paired with a file in the app cache directory named by the MD5 of the url, so one
 * url always maps to the same file.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.BulletinEventInfo;
import com.welnemex.sdk.core.data.info.FacePaintingInfo;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The notice route (ApiUrls.getNoticeUrl): the bulletin's images and links and the face painting
 * pictures, stored into BulletinEventInfo and FacePaintingInfo as they are parsed; and the
 * facePaintingNew routes, whose pictures (FacePaintingNewInfo) may sell goods. Images are cached
 * under the MD5 of their url in the cache directory.
 */
public class BulletinEntity {

    public static class NoticeRequest extends BaseEntity.Request {

        public NoticeRequest(Context context) {
            super(context);
        }

        @Override
        public BaseEntity.RequestParamsMap buildRequestParams() {
            // The role values come from GameRoleInfo as they stand when the request is built, so
            // each request reflects whichever role is current at that moment.
            BaseEntity.RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getNoticeUrl();
        }
    }

    /**
     * data: {"bulletin": {"open": 0|1, "show_count": n, "list": [{"image_url", "jump_url"}]},
     * "face_painting": {"open": 0|1, "list": [...], "level_list": [...]}}; a missing part clears
     * its info.
     */
    public static class NoticeResponse extends BaseEntity.Response {

        public NoticeResponse(Context context, String data) {
            // Takes a context because cacheFile reads mContext to find the cache directory.
            super(context, data);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            JSONObject bulletin = data.optJSONObject("bulletin");
            if (bulletin == null) {
                // A reply without the bulletin part clears the old bulletin instead of keeping it.
                BulletinEventInfo.getInstance().clearBulletinEventInfo();
            } else {
                ArrayList<BulletinEventInfo.BulletinEvnetItem> items = new ArrayList<>();
                JSONArray list = bulletin.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // Entries that are not objects are skipped, so the item list can be shorter
                    // than the JSON list.
                    if (item == null) {
                        continue;
                    }
                    String imageUrl = item.optString("image_url", "");
                    items.add(new BulletinEventInfo.BulletinEvnetItem(imageUrl, cacheFile(imageUrl), item.optString("jump_url", "")));
                }
                // Only an open value of exactly 1 turns the bulletin on; 0, 2 or a missing key
                // leave it off. A missing show_count becomes 0.
                BulletinEventInfo.getInstance().setBulletinEventInfo(bulletin.optInt("open", 0) == 1,
                        bulletin.optInt("show_count", 0), items);
            }
            JSONObject facePainting = data.optJSONObject("face_painting");
            if (facePainting == null) {
                FacePaintingInfo.getInstance().clearFacePaintingInfo();
            } else {
                // The general list and the level list are parsed the same way, and a missing array
                // gives an empty list.
                FacePaintingInfo.getInstance().setFacePaintingInfo(facePainting.optInt("open", 0) == 1,
                        parsePictures(facePainting.optJSONArray("list")),
                        parsePictures(facePainting.optJSONArray("level_list")));
            }
        }

        private ArrayList<FacePaintingInfo.FacePaintingItem> parsePictures(JSONArray list) {
            ArrayList<FacePaintingInfo.FacePaintingItem> items = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String imageUrl = item.optString("image_url", "");
                String jumpImageUrl = item.optString("jump_image_url", "");
                // The picture and its jump picture each get a cache file, and an empty url still
                // yields a path. position_type defaults to CENTER, and missing start or end levels
                // default to 0.
                items.add(new FacePaintingInfo.FacePaintingItem(item.optString("image_id", ""), cacheFile(imageUrl),
                        item.optString("image_title", ""), imageUrl, item.optString("jump_link", ""),
                        jumpImageUrl, cacheFile(jumpImageUrl), item.optString("jump_type", ""),
                        item.optString("level_type", ""), item.optInt("start_level", 0), item.optInt("end_level", 0),
                        item.optString("jump_page", ""), item.optString("position_type", FacePaintingInfo.PositionType.CENTER),
                        item.optString("show_button", ""), item.optString("show_num", "")));
            }
            return items;
        }

        private File cacheFile(String url) {
            // Equal urls give the same file name; urls that differ even slightly give unrelated
            // names.
            return new File(mContext.getCacheDir(), Encryption.encodeMD5(url));
        }
    }

    /**
     * The face paintings (ApiUrls.getFacePaintingListUrl) for the role that asks.
     */
    public static class FacePaintingListRequest extends NoticeRequest {

        /**
         * Only the route differs from NoticeRequest; the user and role parameters are the same.
         */
        public FacePaintingListRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getFacePaintingListUrl();
        }
    }

    /**
     * data: {"open": 0|1, "list": [{"image_id", "image_name", "image_url", "jump_page", "jump_type",
     * "level_type", "start_level", "end_level", ..., "pay_data": {"product_id", "goods_id",
     * "amount", ...}}]}, stored into FacePaintingNewInfo.
     */
    public static class FacePaintingListResponse extends BaseEntity.Response {

        public FacePaintingListResponse(Context context, String data) {
            super(context, data);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            ArrayList<FacePaintingNewInfo.FacePaintingItem> items = new ArrayList<>();
            JSONArray list = data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // Entries in level_count_data that are not numbers become 0 through optInt.
                List<Integer> levelCountData = new ArrayList<>();
                JSONArray levels = item.optJSONArray("level_count_data");
                for (int j = 0; levels != null && j < levels.length(); j++) {
                    levelCountData.add(levels.optInt(j));
                }
                // Stays null when the picture carries no pay_data, so readers must check it before
                // use.
                FacePaintingNewInfo.PayData payData = null;
                JSONObject pay = item.optJSONObject("pay_data");
                if (pay != null) {
                    payData = new FacePaintingNewInfo.PayData();
                    payData.setProductId(pay.optString("product_id", ""));
                    payData.setProductName(pay.optString("product_name", ""));
                    payData.setGoodsId(pay.optString("goods_id", ""));
                    payData.setGoodsName(pay.optString("goods_name", ""));
                    payData.setAmount(pay.optString("amount", ""));
                    payData.setAmountType(pay.optString("amount_type", ""));
                    payData.setShowGoodsName(pay.optString("show_goods_name", ""));
                }
                String imageUrl = item.optString("image_url", "");
                String jumpImageUrl = item.optString("jump_image_url", "");
                items.add(new FacePaintingNewInfo.FacePaintingItem(item.optString("image_id", ""), cacheFile(imageUrl),
                        item.optString("image_name", ""), imageUrl, item.optString("jump_page", ""), jumpImageUrl,
                        cacheFile(jumpImageUrl), item.optString("jump_type", ""), item.optInt("jump_btn_type", 0),
                        item.optString("level_type", ""), item.optString("level_count", ""), levelCountData,
                        item.optInt("start_level", 0), item.optInt("end_level", 0),
                        item.optString("position_type", FacePaintingNewInfo.PositionType.CENTER), item.optInt("tip_btn", 0),
                        item.optString("show_num", ""), item.optLong("count_time", 0), item.optInt("countdown_type", 0), payData));
            }
            // The whole FacePaintingNewInfo is replaced on each reply, even by an empty list, and
            // open is true only for 1.
            FacePaintingNewInfo.getInstance().setFacePaintingNewInfo(data.optInt("open", 0) == 1, items);
        }

        private File cacheFile(String url) {
            // Uses the same naming as NoticeResponse.cacheFile, so both kinds of picture share one
            // cache file for the same url.
            return new File(mContext.getCacheDir(), Encryption.encodeMD5(url));
        }
    }

    /**
     * Whether the role may still buy the goods of a face painting
     * (ApiUrls.getFacePaintingCheckLimitBuyUrl).
     */
    public static class FacePaintingCheckLimitRequest extends NoticeRequest {

        /**
         * Sent as image_id alongside the user and role parameters inherited from NoticeRequest.
         */
        private final String imageId;

        public FacePaintingCheckLimitRequest(Context context, String imageId) {
            super(context);
            this.imageId = imageId;
        }

        @Override
        public BaseEntity.RequestParamsMap buildRequestParams() {
            BaseEntity.RequestParamsMap params = super.buildRequestParams();
            params.put("image_id", imageId);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getFacePaintingCheckLimitBuyUrl();
        }
    }
}
