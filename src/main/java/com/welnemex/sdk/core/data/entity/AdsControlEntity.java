/*
 * Builds the request bodies and parses the responses for the SDK's ad-related server calls:
 * remaining ad count, reward claim, event and error logging, ad config switching, ad channel type
 * and the exit dialog's resources. Each request class starts from its parent's
 * buildRequestParams() map, adds its own keys, and names its endpoint through ApiUrls. Each
 * response class hands the raw JSON text to BaseEntity.Response and fills its fields in
 * parseDataJSON from the data object it is given. The JSON key names are private static constants
 * on the outer class, so every nested class shares the same spelling of keys such as ads_type and
 * reward_data.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

public class AdsControlEntity {
    /**
     * 广告次数响应约定字段
     */
    //剩余次数
    private static final String _COUNT = "count";

    //服务端补偿信息
    private static final String _REWARD_DATA = "reward_data";

    //广告请求响应剩余次数
    public static class AdsRemainTimesResponse extends BaseEntity.Response{
        /**
         * Zero when the response has no count key; the reward_data string read beside it uses the
         * same key that AdsRewordRequest sends.
         */
        private int count;
        private String rewardData;

        public AdsRemainTimesResponse(String jsonText) {
            super(jsonText);
        }

        @Override
        protected void parseDataJSON(JSONObject dataObject) {
            // optInt falls back to 0 when the key is missing or cannot be read as a number, and it
            // also accepts a numeric string, so "count":"3" gives 3.
            count = dataObject.optInt(_COUNT, 0);
            // Never null after parsing: a missing key yields the empty string.
            rewardData = dataObject.optString(_REWARD_DATA, "");
        }

        public int getCount() {
            return count;
        }

        public String getRewardData() { return rewardData; }
    }

    //广告请求剩余次数
    public static class AdsRemainTimesRequest extends ReportLogEntity.LogRoleRequest{

        protected String adsType;

        public AdsRemainTimesRequest(Context context, String adsType) {
            super(context);
            this.adsType = adsType;
        }

        /**
         * 构造请求参数
         *
         * @return
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            // The parent's parameters come first and ads_type is added on top, so this request
            // carries everything LogRoleRequest builds plus the ad type.
            RequestParamsMap paramsMap = super.buildRequestParams();
            // _ADS_TYPE is declared further down the outer class; a static constant can be used
            // here regardless of where it appears in the source.
            paramsMap.put(_ADS_TYPE, adsType);
            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAdvertCountUrl();
        }
    }

    /**
     * 获取广告配置响应约定字段
     */
    //广告类型
    private static final String _ADS_TYPE = "ads_type";

    //广告位置信息
    private static final String _ADS_POSITION = "ads_position";

    //广告展示次数
    private static final String _SHOW_NUM = "show_num";

    //奖励凭证
    private static final String _CERTIFICATE = "certificate";

    //广告奖励响应体
    public static class AdsRewordResponse extends BaseEntity.Response{
        private String certificate;

        public AdsRewordResponse(String jsonText) {
            super(jsonText);
        }

        @Override
        protected void parseDataJSON(JSONObject dataObject) {
            // An absent certificate becomes "", so callers can test for an empty string rather
            // than null.
            certificate = dataObject.optString(_CERTIFICATE, "");
        }

        public String getCertificate() {
            return certificate;
        }
    }


    public static class AdsRewordRequest extends ReportLogEntity.LogRoleRequest {

        //广告状态参数约定字段
        private final String _ADS_STATE = "ads_state";

        //广告请求参数体
        private String mAdsState;

        private String mRewardData;

        private String mAdsType;

        public AdsRewordRequest(Context context, String adsState, String rewardData, String adsType) {
            super(context);
            this.mAdsState = adsState;
            this.mRewardData = rewardData;
            this.mAdsType = adsType;
        }

        /**
         * 构造请求参数
         *
         * @return
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            // Sends ads_state, ads_type and reward_data, each as the string passed to the
            // constructor.
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put(_ADS_STATE, mAdsState);
            paramsMap.put(_ADS_TYPE, mAdsType);
            paramsMap.put(_REWARD_DATA, mRewardData);
            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAdvertRewardUrl();
        }
    }


    //广告事件上报请求
    public static class AdsEventRequest extends ReportLogEntity.LogRoleRequest {
        //广告类型
        public interface AdsType {
            /**
             * The strings sent as ads_type to name the ad network.
             */
            String VUNGLE = "vungle";
            String ADMOB = "admob";
            String UNITY = "unity";
            String FACEBOOK = "facebook";
            String APPLOVIN = "applovin";
        }

        //广告事件类型
        public interface AdsEvent {
            /**
             * Event names sent as ads_event; only ADS_INIT_END changes which time key
             * buildRequestParams writes.
             */
            String ADS_INIT_START = "ads_init_start";
            String ADS_INIT_END = "ads_init_end";
            String ADS_READY = "adsready";
            String ADS_START = "adsstart";
            String ADS_END = "adsend";
            String ADS_REQUEST_PLAY = "ads_request_play";
            String ADS_REQUEST_LOAD = "ads_request_load";
            String ADS_LOAD_START = "ads_load_start";
            String ADS_LOAD_END = "ads_load_end";
            String ADS_CLICK = "ads_click";
        }

        //广告事件参数约定字段
        private final String _ADS_EVENT = "ads_event";
        private final String _ADS_STATE = "ads_state";
        private final String  _ADS_INIT_TIME = "ads_init_time";
        private final String _ADS_LOAD_TIME = "ads_load_time";

        //广告状态
        public interface AdsState {
            /**
             * Integer codes sent as ads_state; buildRequestParams turns them into decimal text.
             */
            int FAIL = 0;
            int SUCCESS = 1;
            int SUCCESS_JUMPAPP = 2;
            int SUCCESS_SHUTEARLY = 3;
        }

        //广告类型
        protected String adsType;
        //广告位置参数
        protected String adsPosition;
        //广告事件类型
        protected String adsEvent;
        //广告状态
        protected int adsState;
        //广告耗时
        protected long adsCostTime;


        /**
         * This constructor leaves adsCostTime at its default 0, so the time key is still sent,
         * with the value "0".
         */
        public AdsEventRequest(Context context, String adsType, String adsPosition, String adsEvent, int adsState) {
            super(context);
            this.adsType = adsType;
            this.adsPosition = adsPosition;
            this.adsEvent = adsEvent;
            this.adsState = adsState;
        }

        public AdsEventRequest(Context context, String adsType, String adsPosition, String adsEvent, int adsState, long adsCostTime) {
            super(context);
            this.adsType = adsType;
            this.adsPosition = adsPosition;
            this.adsEvent = adsEvent;
            this.adsState = adsState;
            this.adsCostTime = adsCostTime;
        }

        /**
         * 构造请求参数
         *
         * @return
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put(_ADS_TYPE, adsType);
            paramsMap.put(_ADS_POSITION, adsPosition);
            paramsMap.put(_ADS_EVENT, adsEvent);
            // String concatenation turns the int into text, e.g. SUCCESS_JUMPAPP becomes "2".
            paramsMap.put(_ADS_STATE, "" + adsState);
            // Exactly one time key is sent: for ads_init_end with a cost of 1500 the map gets
            // ads_init_time="1500" and no ads_load_time; for any other event, such as ads_click,
            // the cost goes to ads_load_time. adsEvent must be non-null here, since equals is
            // called on it.
            if (adsEvent.equals(AdsEvent.ADS_INIT_END)) {
                paramsMap.put(_ADS_INIT_TIME, "" + adsCostTime);
            } else{
                paramsMap.put(_ADS_LOAD_TIME, "" + adsCostTime);
            }
            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAdvertLogUrl();
        }
    }


    //广告错误上报请求
    public static class AdsErrorRequest extends ReportLogEntity.LogRoleRequest {
        //广告事件类型
        public interface AdsEvent {
            /**
             * A subset of AdsEventRequest.AdsEvent with the same strings, so an error can be tied
             * to the same event name the event log uses.
             */
            String ADS_READY = "adsready";
            String ADS_START = "adsstart";
            String ADS_END = "adsend";
            String ADS_REQUEST_PLAY = "ads_request_play";
            String ADS_LOAD_START = "ads_load_start";
            String ADS_LOAD_END = "ads_load_end";
        }

        //广告事件参数约定字段
        private final String _ADS_EVENT = "ads_event";
        //广告请求参数错误码
        private final String _ERROR_CODE = "error_code";
        //广告请求参数错误描述
        private final String _ERROR_MSG = "error_msg";


        //广告类型
        protected String adsType;
        //广告位置参数
        protected String adsPosition;
        //广告事件类型
        protected String adsEvent;
        //广告请求参数错误码
        protected int errorCode;
        //广告请求参数错误描述
        protected String errorMsg;


        public AdsErrorRequest(Context context, String adsType, String adsPosition, String adsEvent, int errorCode, String errorMsg) {
            super(context);
            this.adsType = adsType;
            this.adsPosition = adsPosition;
            this.adsEvent = adsEvent;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        /**
         * 构造请求参数
         *
         * @return
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            // Same base, type, position and event keys as AdsEventRequest, with error_code and
            // error_msg instead of the state and time keys.
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put(_ADS_TYPE, adsType);
            paramsMap.put(_ADS_POSITION, adsPosition);
            paramsMap.put(_ADS_EVENT, adsEvent);
            // The int code is sent as decimal text, e.g. -1 becomes "-1"; the message is sent as
            // given.
            paramsMap.put(_ERROR_CODE, "" + errorCode);
            paramsMap.put(_ERROR_MSG, errorMsg);
            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAdvertErrorLogUrl();
        }
    }


    //广告配置响应体
    public static class AdsSwitchResponse extends BaseEntity.Response{
        private String adsType;

        private String adsPosition;

        private int showNum;

        public AdsSwitchResponse(String jsonText) {
            super(jsonText);
        }

        @Override
        protected void parseDataJSON(JSONObject dataObject) {
            // Missing keys leave adsType and adsPosition as "" and showNum as 0, so an empty
            // config is distinguishable only by those defaults.
            adsType = dataObject.optString(_ADS_TYPE, "");
            adsPosition = dataObject.optString(_ADS_POSITION, "");
            showNum = dataObject.optInt(_SHOW_NUM, 0);
        }

        public String getAdsPosition() {
            return adsPosition;
        }

        public String getAdsType() {
            return adsType;
        }

        public int getShowNum() {
            return showNum;
        }
    }

    public static class AdsSwitchRequest extends ReportLogEntity.LogRoleRequest{

        //广告切换参数约定字段
        private final String _SWITCH_TYPE = "switch_type";
        //广告切换类型
        public final static String ADS_SWITCH_TYPE_READY = "adsready";
        public final static String ADS_SWITCH_TYPE_SELECT = "adsselect";

        //广告请求参数体
        protected String mSwitchtype;

        public AdsSwitchRequest(Context context, String switchtype) {
            super(context);
            this.mSwitchtype = switchtype;
        }


        /**
         * 构造请求参数
         *
         * @return
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap paramsMap = super.buildRequestParams();
            // The only key this request adds to the parent's parameters is switch_type.
            paramsMap.put(_SWITCH_TYPE, mSwitchtype);
            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            // The config endpoint's reply is meant to be parsed by AdsSwitchResponse, which holds
            // the ad type, position and show count.
            return ApiUrls.getAdvertConfigUrl();
        }
    }


    //广告类型响应体
    public static class AdsChannelTypeResponse extends BaseEntity.Response{
        private String adsType;

        public AdsChannelTypeResponse(String jsonText) {
            super(jsonText);
        }

        @Override
        protected void parseDataJSON(JSONObject dataObject) {
            // Reads only ads_type; "" when the server omits it.
            adsType = dataObject.optString(_ADS_TYPE, "");
        }

        public String getAdsType() {
            return adsType;
        }
    }

    /**
     * Extends BaseEntity.Request rather than LogRoleRequest, so its parameters are exactly the
     * base ones.
     */
    public static class AdsChannelTypeRequest extends BaseEntity.Request{

        public AdsChannelTypeRequest(Context context) {
            super(context);
        }

        /**
         * 构造请求参数
         *
         * @return
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            // Only delegates, so the map is identical to what BaseEntity.Request builds.
            return super.buildRequestParams();
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAdvertTypeUrl();
        }
    }

    /**
     * The exit dialog's resources (ApiUrls.getExitResourcesUrl), with the base parameters.
     */
    public static class ExitResourcesRequest extends BaseEntity.Request {

        public ExitResourcesRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getExitResourcesUrl();
        }
    }

    /**
     * data: {"image_url": the exit dialog's picture, "" when there is none}.
     */
    public static class ExitResourcesResponse extends BaseEntity.Response {
        private String imageUrl;

        public ExitResourcesResponse(String jsonText) {
            super(jsonText);
        }

        @Override
        protected void parseDataJSON(JSONObject dataObject) {
            // The key is a literal here rather than one of the outer class's constants.
            imageUrl = dataObject.optString("image_url", "");
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
