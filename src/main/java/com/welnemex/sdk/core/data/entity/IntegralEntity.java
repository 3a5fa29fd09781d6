/*
 * Builds the points requests and parses their replies. Every request is an IntegralRequest, which
 * adds the token to LogRoleRequest's user and role params and maps a method name onto one gam host
 * route, so each request class only names its method. Each response reads its fields from the
 * reply's data object with optString or optInt, so a missing key gives "" or 0 rather than an
 * error. The list replies drop entries that are not objects.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.data.info.IntegralDetailInfo;
import com.welnemex.sdk.core.data.info.IntegralInspectInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 积分（签到、明细、商店）相关实体类. Every request carries the user, its token and the current
 * role. Server times are Unix seconds.
 */
public class IntegralEntity {

    /**
     * Keys shared by several of the replies below.
     */
    private static final String _CUR_TIME = "cur_time";
    private static final String _SIGN_TIME = "sign_time";
    private static final String _LIST = "list";

    /**
     * Base of the points requests; method is the route's method name.
     */
    public abstract static class IntegralRequest extends ReportLogEntity.LogRoleRequest {

        /**
         * Appended after "integral." in the url, so it must match the route's method name exactly.
         */
        private final String method;

        public IntegralRequest(Context context, String method) {
            super(context);
            this.method = method;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // The token is read from SdkUserInfo at build time, while the user id and role were
            // read when the request object was made.
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            return params;
        }

        @Override
        public String getRequestUrl() {
            // For example, IntegralInfoRequest passes "getInfo" and posts to the gam host with
            // "?method=integral.getInfo".
            return IConfig.getGamHost() + "?method=integral." + method;
        }
    }

    /**
     * Each of these small requests only fixes the method name; the params and the url come from
     * IntegralRequest.
     */
    public static class IntegralInfoRequest extends IntegralRequest {
        public IntegralInfoRequest(Context context) {
            super(context, "getInfo");
        }
    }

    /**
     * The user's points and the times the float ball counts down to.
     */
    public static class IntegralInfoResponse extends BaseEntity.Response {

        /**
         * All are kept as the strings the server sent, times included, so callers parse them; a
         * missing key leaves "".
         */
        private String curTime, clearPointTime, hotDot, payTime, signTime, userPoint, helpDes;

        public IntegralInfoResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            curTime = json.optString(_CUR_TIME, "");
            clearPointTime = json.optString("clear_point_time", "");
            hotDot = json.optString("hot_dot", "");
            payTime = json.optString("pay_time", "");
            signTime = json.optString(_SIGN_TIME, "");
            userPoint = json.optString("user_point", "");
            helpDes = json.optString("help_des", "");
        }

        public String getCurTime() {
            return curTime;
        }

        public String getClearPointTime() {
            return clearPointTime;
        }

        public String getHotDot() {
            return hotDot;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getSignTime() {
            return signTime;
        }

        public String getUserPoint() {
            return userPoint;
        }

        public String getHelpDes() {
            return helpDes;
        }
    }

    public static class IntegralDetailRequest extends IntegralRequest {
        public IntegralDetailRequest(Context context) {
            super(context, "getDetail");
        }
    }

    /**
     * The history of points gained and spent.
     */
    public static class IntegralDetailResponse extends BaseEntity.Response {

        /** Made in parseDataJSON, which the super constructor runs before any field initializer. */
        private ArrayList<IntegralDetailInfo> list;

        public IntegralDetailResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // A new list is made on every parse, so a reply without a "list" array gives an empty
            // list; getList returns null only if parseDataJSON never ran.
            list = new ArrayList<>();
            JSONArray array = json.optJSONArray(_LIST);
            // The null check sits in the loop condition, so a missing array just skips the loop.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are dropped, so list positions need not match the
                // server array's indexes.
                if (item != null) {
                    // point is an int that defaults to 0, while title and time default to "".
                    list.add(new IntegralDetailInfo(item.optString("title", ""),
                            item.optInt("point", 0), item.optString("time", "")));
                }
            }
        }

        /**
         * Returns the list itself, so changes a caller makes to it show in this response.
         */
        public ArrayList<IntegralDetailInfo> getList() {
            return list;
        }
    }

    public static class IntegralInspectRequest extends IntegralRequest {
        public IntegralInspectRequest(Context context) {
            super(context, "getInspect");
        }
    }

    /**
     * The ways to gain points.
     */
    public static class IntegralInspectResponse extends BaseEntity.Response {

        /** Made in parseDataJSON, which the super constructor runs before any field initializer. */
        private ArrayList<IntegralInspectInfo> list;

        public IntegralInspectResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // Parsed the same way as the detail list, with only a title and a content for each
            // way.
            list = new ArrayList<>();
            JSONArray array = json.optJSONArray(_LIST);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new IntegralInspectInfo(item.optString("title", ""),
                            item.optString("content", "")));
                }
            }
        }

        public ArrayList<IntegralInspectInfo> getList() {
            return list;
        }
    }

    public static class IntegralStoreRequest extends IntegralRequest {
        public IntegralStoreRequest(Context context) {
            super(context, "getStore");
        }
    }

    /**
     * The gifts of the points store.
     */
    public static class IntegralStoreResponse extends BaseEntity.Response {

        /** Made in parseDataJSON, which the super constructor runs before any field initializer. */
        private ArrayList<IntegralStoreInfo> list;

        public IntegralStoreResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            list = new ArrayList<>();
            // Read once from the top of the data, not from each gift, and copied onto every gift,
            // so each one holds the server time beside its own discount and use times.
            String curTime = json.optString(_CUR_TIME, "");
            JSONArray array = json.optJSONArray(_LIST);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // Each gift gets its own IntegralStoreInfo, filled field by field through its
                // setters.
                IntegralStoreInfo info = new IntegralStoreInfo();
                info.setCurTime(curTime);
                info.setGiftId(item.optString("gift_id", ""));
                info.setGiftName(item.optString("gift_name", ""));
                info.setGiftContent(item.optString("gift_content", ""));
                // The point fields and the counters below are ints that default to 0, while
                // remain_number stays a string.
                info.setGiftPoint(item.optInt("gift_point", 0));
                info.setRealPoint(item.optInt("real_point", 0));
                info.setGiftUseTime(item.optString("gift_use_time", ""));
                info.setDiscountStartTime(item.optString("discount_start_time", ""));
                info.setDiscountEndTime(item.optString("discount_end_time", ""));
                info.setRemainNumber(item.optString("remain_number", ""));
                info.setExchange(item.optInt("exchange", 0));
                info.setGiftExchangeType(item.optInt("gift_exchange_type", 0));
                info.setRedeemNum(item.optInt("redeem_num", 0));
                info.setRedStatus(item.optInt("red_status", 0));
                list.add(info);
            }
        }

        public ArrayList<IntegralStoreInfo> getList() {
            return list;
        }
    }

    public static class SignRequest extends IntegralRequest {
        public SignRequest(Context context) {
            super(context, "sign");
        }
    }

    /**
     * The daily sign-in: the new point total and the sign time. State 2 means already signed
     * today, with the same data.
     */
    public static class SignResponse extends BaseEntity.Response {

        private int point;
        private String signTime, curTime;

        public SignResponse(String responseText) {
            super(responseText);
        }

        @Override
        protected void parseDataJSON(JSONObject json) {
            // The parse does not look at the reply's state; point falls back to 0 and both times
            // to "" when the reply lacks them.
            point = json.optInt("point", 0);
            signTime = json.optString(_SIGN_TIME, "");
            curTime = json.optString(_CUR_TIME, "");
        }

        public int getPoint() {
            return point;
        }

        public String getSignTime() {
            return signTime;
        }

        public String getCurTime() {
            return curTime;
        }
    }
}
