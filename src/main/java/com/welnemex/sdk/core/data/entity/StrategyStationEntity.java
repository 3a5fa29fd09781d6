/*
 * Builds the strategy-station network calls and parses their replies. Each Request subclass starts
 * from the base parameter map, adds the current user and game role read from the SdkUserInfo and
 * GameRoleInfo singletons, and names its endpoint through ApiUrls. Each Response turns the JSON
 * reply into info objects. The init response writes straight into the StrategyInitInfo singleton
 * and maps every image URL to a cache file named by Encryption.encodeMD5 of that URL, so one URL
 * resolves to the same file here and in the task list. The menu and task-list responses parse the
 * raw response text in their own constructors and hold the results for their getters.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略相关实体类,包含攻略初始化,攻略菜单,攻略列表以及限购检查请求相关
 */
public class StrategyStationEntity {

    /**
     * JSON keys shared by the builders and parsers. _STRATEGY_ID and _STRATEGY_CLASS_DETAIL_ID are
     * also used as request parameter names, so changing one of them changes both the field that is
     * parsed and the parameter that is sent.
     */
    private static final String _DATA = "data";
    private static final String _IMG_DATA = "img_data";
    private static final String _LABEL_TYPE = "label_type";
    private static final String _RED_POINT_STATUS = "red_point_status";
    /**
     * Red-point status values. _STATUS_HIDE is the default used when an item has no
     * red_point_status, so an absent status means hidden.
     */
    public static final int _STATUS_HIDE = 0;
    public static final int _STATUS_SHOW = 1;
    private static final String _BG_URL = "bg_url";
    private static final String _MENU_LIGHT_URL = "menu_light_url";
    private static final String _MENU_DARK_URL = "menu_dark_url";
    private static final String _SUB_MENU_LIGHT_URL = "sub_menu_light_url";
    private static final String _SUB_MENU_DARK_URL = "sub_menu_dark_url";
    private static final String _STREAMER_LIGHT_URL = "streamer_light_url";
    private static final String _STREAMER_DARK_URL = "streamer_dark_url";
    private static final String _CLOSE_URL = "close_url";
    private static final String _JUMP_BUTTON_URL = "jump_button_url";
    private static final String _RED_POINT_URL = "red_point_url";
    private static final String _STATUS = "status";
    private static final String _STRATEGY_ID = "strategy_id";
    private static final String _STRATEGY_CLASS_ID = "strategy_class_id";
    private static final String _STRATEGY_CLASS_DETAIL_ID = "strategy_class_details_id";
    private static final String _ICON_URL = "icon_url";
    private static final String _TITLE = "title";
    private static final String _CONTENT = "content";
    private static final String _LABEL = "label";
    private static final String _STRATEGY_NAME = "strategy_name";
    private static final String _TYPE = "type";
    private static final String _URL = "url";
    private static final String _LIST = "list";
    private static final String _NAME = "name";


    /**
     * Init call for the strategy station; it carries nothing of its own beyond the shared identity
     * fields.
     */
    public static class StationInitRequest extends BaseEntity.Request {

        public StationInitRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Adds the user id plus role and server fields to the base map. The values are
            // whatever the singletons hold when this method runs, not when the request was
            // constructed.
            RequestParamsMap map = super.buildRequestParams();
            map.put("user_id", SdkUserInfo.getInstance().getUserId());
            map.put("role_id", GameRoleInfo.getInstance().getRoleId());
            map.put("role_name", GameRoleInfo.getInstance().getRoleName());
            map.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            map.put("server_id", GameRoleInfo.getInstance().getServerId());
            map.put("server_name", GameRoleInfo.getInstance().getServerName());
            map.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGameStrategyInitUrl();
        }
    }

    /**
     * Fills the StrategyInitInfo singleton from the init reply instead of keeping its own fields.
     */
    public static class StationInitResponse extends BaseEntity.Response {

        public StationInitResponse(String responseText) {
            super(responseText);
        }

        public StationInitResponse(Context context, String responseText) {
            super(context, responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // The reply's type string and role_level (-1 when absent) are stored before any image
            // handling, so they are set even when img_data is missing.
            String length = json.optString(_TYPE, "");
            int days = json.optInt("role_level", -1);
            StrategyInitInfo.getInstance().setStrategyInitData(length, days);
            // img_data is optional. Without it the image list below stays empty and no per-image
            // file setter is called.
            JSONObject jsonImgData = json.optJSONObject(_IMG_DATA);
            List<StrategyInitInfo.ImageData> imageDataList = new ArrayList<>();
            if (jsonImgData != null){
                // Every image follows the same three steps. It skips an empty URL, names the cache
                // file by Encryption.encodeMD5 of the URL inside the context cache directory, then
                // records the file on the singleton and adds a URL-to-file pair to the list. When
                // a URL is skipped, that file field on the singleton is not changed by this parse.
                String bgUrl = jsonImgData.optString(_BG_URL);
                if (!TextUtils.isEmpty(bgUrl)){
                    // Reads the context passed to the two-argument constructor. new File only
                    // builds a path and does not create anything on disk.
                    File fileBg = new File(mContext.getCacheDir(), Encryption.encodeMD5(bgUrl));
                    StrategyInitInfo.getInstance().setBgFile(fileBg);
                    imageDataList.add(new StrategyInitInfo.ImageData(bgUrl,fileBg));
                }
                String menuSelectedUrl = jsonImgData.optString(_MENU_LIGHT_URL);
                if (!TextUtils.isEmpty(menuSelectedUrl)){
                    File fileMenuSelected = new File(mContext.getCacheDir(), Encryption.encodeMD5(menuSelectedUrl));
                    StrategyInitInfo.getInstance().setMenuSelectedFile(fileMenuSelected);
                    imageDataList.add(new StrategyInitInfo.ImageData(menuSelectedUrl,fileMenuSelected));
                }
                String menuUnSelectUrl = jsonImgData.optString(_MENU_DARK_URL);
                if (!TextUtils.isEmpty(menuUnSelectUrl)){
                    File fileMenuUnSelect = new File(mContext.getCacheDir(), Encryption.encodeMD5(menuUnSelectUrl));
                    StrategyInitInfo.getInstance().setMenuUnSelectFile(fileMenuUnSelect);
                    imageDataList.add(new StrategyInitInfo.ImageData(menuUnSelectUrl,fileMenuUnSelect));
                }
                String subMenuSelectedUrl = jsonImgData.optString(_SUB_MENU_LIGHT_URL);
                if (!TextUtils.isEmpty(subMenuSelectedUrl)){
                    File fileSubMenuSelected = new File(mContext.getCacheDir(), Encryption.encodeMD5(subMenuSelectedUrl));
                    StrategyInitInfo.getInstance().setSubMenuSelectedFile(fileSubMenuSelected);
                    imageDataList.add(new StrategyInitInfo.ImageData(subMenuSelectedUrl,fileSubMenuSelected));
                }
                String subMenuUnSelectUrl = jsonImgData.optString(_SUB_MENU_DARK_URL);
                if (!TextUtils.isEmpty(subMenuUnSelectUrl)){
                    File fileSubMenuUnSelect = new File(mContext.getCacheDir(), Encryption.encodeMD5(subMenuUnSelectUrl));
                    StrategyInitInfo.getInstance().setSubMenuUnSelectFile(fileSubMenuUnSelect);
                    imageDataList.add(new StrategyInitInfo.ImageData(subMenuUnSelectUrl,fileSubMenuUnSelect));
                }
                String itemSelectedUrl = jsonImgData.optString(_STREAMER_LIGHT_URL);
                if (!TextUtils.isEmpty(itemSelectedUrl)){
                    File fileItemSelected = new File(mContext.getCacheDir(), Encryption.encodeMD5(itemSelectedUrl));
                    StrategyInitInfo.getInstance().setItemSelectedFile(fileItemSelected);
                    imageDataList.add(new StrategyInitInfo.ImageData(itemSelectedUrl,fileItemSelected));
                }
                String itemUnSelectUrl = jsonImgData.optString(_STREAMER_DARK_URL);
                if (!TextUtils.isEmpty(itemUnSelectUrl)){
                    File fileMenuItemUnSelect = new File(mContext.getCacheDir(), Encryption.encodeMD5(itemUnSelectUrl));
                    StrategyInitInfo.getInstance().setItemUnSelectFile(fileMenuItemUnSelect);
                    imageDataList.add(new StrategyInitInfo.ImageData(itemUnSelectUrl,fileMenuItemUnSelect));
                }
                String closeUrl = jsonImgData.optString(_CLOSE_URL);
                if (!TextUtils.isEmpty(closeUrl)){
                    File fileCloseBtn = new File(mContext.getCacheDir(), Encryption.encodeMD5(closeUrl));
                    StrategyInitInfo.getInstance().setCloseFile(fileCloseBtn);
                    imageDataList.add(new StrategyInitInfo.ImageData(closeUrl,fileCloseBtn));
                }
                String jumpUrl = jsonImgData.optString(_JUMP_BUTTON_URL);
                if (!TextUtils.isEmpty(jumpUrl)){
                    File fileJumpBtn = new File(mContext.getCacheDir(), Encryption.encodeMD5(jumpUrl));
                    StrategyInitInfo.getInstance().setJumpButtonFile(fileJumpBtn);
                    imageDataList.add(new StrategyInitInfo.ImageData(jumpUrl,fileJumpBtn));
                }
                String redPointUrl = jsonImgData.optString(_RED_POINT_URL);
                if (!TextUtils.isEmpty(redPointUrl)) {
                    File fileRedPoint = new File(mContext.getCacheDir(),Encryption.encodeMD5(redPointUrl));
                    StrategyInitInfo.getInstance().setRedPointFile(fileRedPoint);
                    imageDataList.add(new StrategyInitInfo.ImageData(redPointUrl, fileRedPoint));
                }

            }
            // The list is replaced on every parse, even when it is empty. Its order is background,
            // menu light/dark, sub-menu light/dark, streamer light/dark, close, jump button and
            // red point, minus any skipped URLs.
            StrategyInitInfo.getInstance().setImageDataList(imageDataList);
        }
    }

    /**
     * Asks for the top-level menu using the same identity fields as the init request.
     */
    public static class StationMenuRequest extends BaseEntity.Request {

        public StationMenuRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put("user_id", SdkUserInfo.getInstance().getUserId());
            map.put("role_id", GameRoleInfo.getInstance().getRoleId());
            map.put("role_name", GameRoleInfo.getInstance().getRoleName());
            map.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            map.put("server_id", GameRoleInfo.getInstance().getServerId());
            map.put("server_name", GameRoleInfo.getInstance().getServerName());
            map.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGameStrategyMenuUrl();
        }
    }

    /**
     * Parses the reply's data array itself; parseDataJSON is left empty.
     */
    public static class StationMenuResponse extends BaseEntity.Response {

        /**
         * Both lists start empty, so the getters return an empty list rather than null when the
         * reply fails or has no entries.
         */
        private ArrayList<StrategyStationMenuInfo> stationMenuList = new ArrayList<>();
        private List<String> labelList = new ArrayList<>();

        public StationMenuResponse(String responseText) {
            super(responseText);
            // Runs after the field initializers, so the lists already exist when parsing appends
            // to them.
            parseDataJSONArray();
        }

        public StationMenuResponse(Context context, String responseText) {
            super(responseText);
            // The context is stored directly because this constructor calls the one-argument
            // super. The menu parse itself never reads it.
            this.mContext = context;
            parseDataJSONArray();
        }

        /**
         * Parses only when isSuccess() holds, and re-reads the whole raw response because data is
         * an array here. A missing or non-array data or label_data key throws JSONException, which
         * is only printed. If data is missing, nothing is parsed. If only label_data is missing,
         * the menu entries are kept and the labels stay empty.
         */
        protected void parseDataJSONArray() {
            try {
                if (isSuccess()){
                    JSONObject jsonObject = new JSONObject(getRawResponse());
                    JSONArray array = jsonObject.getJSONArray(_DATA);
                    if (array != null && array.length() > 0) {
                        JSONObject json;
                        for (int i = 0; i < array.length(); i++) {
                            if (stationMenuList == null) {
                                stationMenuList = new ArrayList<>();
                            }
                            json = array.getJSONObject(i);
                            StrategyStationMenuInfo info = new StrategyStationMenuInfo();
                            // A missing string field becomes an empty string and a missing
                            // red_point_status becomes _STATUS_HIDE, so every entry is fully set.
                            info.setStrategyId(json.optString(_STRATEGY_ID,""));
                            info.setStrategyName(json.optString(_STRATEGY_NAME,""));
                            info.setType(json.optString(_TYPE,""));
                            info.setUrl(json.optString(_URL,""));
                            info.setRedDotStatus(json.optInt(_RED_POINT_STATUS,_STATUS_HIDE));
                            stationMenuList.add(info);
                        }
                    }
                    // label_data is read after the menu loop, so a failure here cannot remove menu
                    // entries already added.
                    JSONArray jsonArray = jsonObject.getJSONArray("label_data");
                    if (jsonArray != null && jsonArray.length() > 0){
                        if (labelList == null){
                            labelList = new ArrayList<>();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            labelList.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the held list itself, not a copy, so a caller that changes it changes this
         * response's state.
         */
        public ArrayList<StrategyStationMenuInfo> getStationMenuList() {
            return stationMenuList;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        @Override
        protected void parseDataJSON(JSONObject json) {

        }
    }

    /**
     * Requests the task groups under one menu entry, identified by the strategy id given at
     * construction.
     */
    public static class StationTaskListRequest extends BaseEntity.Request {

        private String strategyId;

        public StationTaskListRequest(Context context, String strategyId) {
            super(context);
            this.strategyId = strategyId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            // Sends the id under the same key that the parsers read back from replies.
            map.put(_STRATEGY_ID, strategyId);
            map.put("user_id", SdkUserInfo.getInstance().getUserId());
            map.put("role_id", GameRoleInfo.getInstance().getRoleId());
            map.put("role_name", GameRoleInfo.getInstance().getRoleName());
            map.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            map.put("server_id", GameRoleInfo.getInstance().getServerId());
            map.put("server_name", GameRoleInfo.getInstance().getServerName());
            map.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGameStrategyChildMenuUrl();
        }
    }

    /**
     * Task groups, each with its detail items, parsed from the raw reply in the context
     * constructor.
     */
    public static class TaskListResponse extends BaseEntity.Response {

        /**
         * Stays null with the one-argument constructor, which does not parse. Only the context
         * constructor or setTaskInfos fills it.
         */
        private ArrayList<StrategyStationTaskInfo> taskInfos;

        public TaskListResponse(String responseText) {
            super(responseText);
        }

        public TaskListResponse(Context context, String responseText) {
            super(responseText);
            this.mContext = context;
            // mContext must be assigned before this call, because each detail's icon file path is
            // built from the cache directory.
            parseDataJSONArray();
        }

        private void parseDataJSONArray() {
            try {
                // Reset first, so a failed or unsuccessful reply leaves an empty list instead of
                // null.
                taskInfos = new ArrayList<>();
                if (isSuccess()){
                    JSONObject jsonObject = new JSONObject(getRawResponse());
                    JSONArray jsonArray = jsonObject.getJSONArray(_DATA);
                    JSONObject json;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            json = jsonArray.getJSONObject(i);
                            StrategyStationTaskInfo info = new StrategyStationTaskInfo();
                            info.setStrategyId(json.optString(_STRATEGY_ID,""));
                            info.setId(json.optString(_STRATEGY_CLASS_ID,""));
                            info.setName(json.optString(_NAME,""));
                            info.setRedPointStatus(json.optInt(_RED_POINT_STATUS,_STATUS_HIDE));
                            // Every group must carry a list array. getJSONArray throws when it is
                            // missing, which ends the whole parse: only earlier groups are kept,
                            // and the group being built is not added.
                            JSONArray jsonListArray = json.getJSONArray(_LIST);
                            JSONObject jsonListItem;
                            BlackLog.showLogD("parseDataJSONArray info name:"+info.getName());
                            // Each group gets its own detail list, which is empty when its list
                            // array has no items.
                            ArrayList<StrategyStationTaskInfo.StrategyStationTaskDetail> details = new ArrayList<>();
                            if (jsonListArray.length() > 0){
                                for (int j = 0; j < jsonListArray.length(); j++) {
                                    jsonListItem = jsonListArray.getJSONObject(j);
                                    StrategyStationTaskInfo.StrategyStationTaskDetail detail = new StrategyStationTaskInfo.StrategyStationTaskDetail();
                                    // These id fields use optString without a default, which in
                                    // org.json yields an empty string for a missing key.
                                    detail.setStrategyId(jsonListItem.optString(_STRATEGY_ID));
                                    detail.setStrategyClassId(jsonListItem.optString(_STRATEGY_CLASS_ID));
                                    detail.setStrategyClassDetailId(jsonListItem.optString(_STRATEGY_CLASS_DETAIL_ID));
                                    String iconUrl = jsonListItem.optString(_ICON_URL,"");
                                    detail.setIconUrl(iconUrl);
                                    detail.setTitle(jsonListItem.optString(_TITLE,""));
                                    detail.setContent(jsonListItem.optString(_CONTENT,""));
                                    detail.setLabel(jsonListItem.optString(_LABEL,""));
                                    detail.setLabelType(jsonListItem.optString(_LABEL_TYPE,""));
                                    detail.setRedPointStatus(jsonListItem.optInt(_RED_POINT_STATUS,_STATUS_HIDE));
                                    // Named the same way as the init images, by
                                    // Encryption.encodeMD5 of the icon URL, so one URL maps to one
                                    // cache file. A path is set on every detail.
                                    File iconFile = new File(mContext.getCacheDir(), Encryption.encodeMD5(iconUrl));
                                    detail.setTargetFile(iconFile);
                                    // Purchase fields are copied as strings, and amount stays text
                                    // rather than being parsed as a number.
                                    detail.setProductId(jsonListItem.optString("product_id"));
                                    detail.setProductName(jsonListItem.optString("product_name"));
                                    detail.setGoodsId(jsonListItem.optString("goods_id"));
                                    detail.setGoodsName(jsonListItem.optString("goods_name"));
                                    detail.setShowGoodsName(jsonListItem.optString("show_goods_name"));
                                    detail.setAmount(jsonListItem.optString("amount"));
                                    detail.setAmountType(jsonListItem.optString("amount_type"));
                                    details.add(detail);
                                }
                            }
                            info.setList(details);
                            taskInfos.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the held list itself, which can be null as described on the field.
         */
        public ArrayList<StrategyStationTaskInfo> getTaskInfos() {
            return taskInfos;
        }

        /**
         * Lets a caller supply groups when the one-argument constructor was used.
         */
        public void setTaskInfos(ArrayList<StrategyStationTaskInfo> taskInfos) {
            this.taskInfos = taskInfos;
        }

        @Override
        protected void parseDataJSON(JSONObject json) {

        }
    }

    /**
     * Asks the limit-purchase check about one detail item, identified by its strategy id and
     * strategy_class_details_id, alongside the shared identity fields.
     */
    public static class StationCheckLimitRequest extends BaseEntity.Request {

        private String strategyId;
        private String strategyClassDetailId;

        public StationCheckLimitRequest(Context context, String strategyId, String strategyClassDetailId) {
            super(context);
            this.strategyId = strategyId;
            this.strategyClassDetailId = strategyClassDetailId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put(_STRATEGY_ID, strategyId);
            map.put(_STRATEGY_CLASS_DETAIL_ID, strategyClassDetailId);
            map.put("user_id", SdkUserInfo.getInstance().getUserId());
            map.put("role_id", GameRoleInfo.getInstance().getRoleId());
            map.put("role_name", GameRoleInfo.getInstance().getRoleName());
            map.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            map.put("server_id", GameRoleInfo.getInstance().getServerId());
            map.put("server_name", GameRoleInfo.getInstance().getServerName());
            map.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGameStrategyCheckLimitBuyUrl();
        }
    }
}
