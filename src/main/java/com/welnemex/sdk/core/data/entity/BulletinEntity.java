package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.BulletinEventInfo;
import com.welnemex.sdk.core.data.info.FacePaintingInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The notice route (ApiUrls.getNoticeUrl): the bulletin's images and links and the face painting
 * pictures, stored into BulletinEventInfo and FacePaintingInfo as they are parsed. Images are
 * cached under the MD5 of their url in the cache directory.
 */
public class BulletinEntity {

    public static class NoticeRequest extends BaseEntity.Request {

        public NoticeRequest(Context context) {
            super(context);
        }

        @Override
        public BaseEntity.RequestParamsMap buildRequestParams() {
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
            super(context, data);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            JSONObject bulletin = data.optJSONObject("bulletin");
            if (bulletin == null) {
                BulletinEventInfo.getInstance().clearBulletinEventInfo();
            } else {
                ArrayList<BulletinEventInfo.BulletinEvnetItem> items = new ArrayList<>();
                JSONArray list = bulletin.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String imageUrl = item.optString("image_url", "");
                    items.add(new BulletinEventInfo.BulletinEvnetItem(imageUrl, cacheFile(imageUrl), item.optString("jump_url", "")));
                }
                BulletinEventInfo.getInstance().setBulletinEventInfo(bulletin.optInt("open", 0) == 1,
                        bulletin.optInt("show_count", 0), items);
            }
            JSONObject facePainting = data.optJSONObject("face_painting");
            if (facePainting == null) {
                FacePaintingInfo.getInstance().clearFacePaintingInfo();
            } else {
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
            return new File(mContext.getCacheDir(), Encryption.encodeMD5(url));
        }
    }
}
