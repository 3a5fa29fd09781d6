/*
 * Builds the server requests and parses the server responses for in-app payment: creating orders,
 * looking up product prices, reporting finished store purchases, checking subscription state and
 * logging payment errors. Each Request subclass picks its endpoint from ApiUrls in getRequestUrl
 * and adds its fields to the map returned by the base buildRequestParams. Each Response subclass
 * either overrides parseDataJSON, which receives a JSON object from the base Response, or reads
 * the "data" array itself in its constructor. Several requests read the GameRoleInfo, SdkUserInfo
 * and RemoteConfig singletons when they are built, so those must be filled first.
 * GetProductInfoResponse writes RemoteConfig.gameAccount, which SubmitOrderRequest later sends as
 * "authorize", and product ids starting with "sub_" are sent to subscription endpoints.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关
 */
public class RechargeEntity {

    /**
     * Looks up one SDK order for a user. The three-argument constructor passes false for
     * isSubOrder, so it queries the one-time order endpoint.
     */
    public static class QueryOrderRequest extends BaseEntity.Request {

        private final String userId;
        private final String sdkOrder;
        private final boolean isSubOrder;


        public QueryOrderRequest(Context context, String userId, String sdkOrder) {
            this(context, userId, sdkOrder, false);
        }

        public QueryOrderRequest(Context context, String userId, String sdkOrder, boolean isSubOrder) {
            super(context);
            this.userId = userId;
            this.sdkOrder = sdkOrder;
            this.isSubOrder = isSubOrder;
        }

        @Override
        public String getRequestUrl() {
            // Subscription orders have their own lookup endpoint, but buildRequestParams sends the
            // same two keys to either endpoint.
            if (isSubOrder) {
                return ApiUrls.getSubOrderInfoUrl();
            }
            return ApiUrls.getNewOrderInfoUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Starts from the base map so the shared parameters stay in it, then adds the user id
            // as "user_id" and the SDK order id as "order".
            RequestParamsMap prams = super.buildRequestParams();
            prams.put("user_id", userId);
            prams.put("order", sdkOrder);
            return prams;
        }
    }

    /**
     * Fetches the store product id, amount and currency of an SDK order. Only the order id is
     * sent, and isSubOrder chooses between the subscription and the one-time product endpoint.
     */
    public static class QueryOrderAmountRequest extends BaseEntity.Request {

        private final String sdkOrder;
        private final boolean isSubOrder;


        public QueryOrderAmountRequest(Context context, String sdkOrder, boolean isSubOrder) {
            super(context);
            this.sdkOrder = sdkOrder;
            this.isSubOrder = isSubOrder;
        }

        @Override
        public String getRequestUrl() {
            if (isSubOrder) {
                return ApiUrls.getSubProductInfoUrl();
            }
            return ApiUrls.getProductInfoUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            prams.put("order", sdkOrder);
            return prams;
        }
    }

    /**
     * Reads third_goods_id, amount and amount_type from the data object, and each one falls back
     * to an empty string when its key is missing. A null data object leaves all three fields null,
     * so callers should check for both null and empty.
     */
    public static class QueryOrderAmountResponse extends BaseEntity.Response{


        private String productId;
        private String amount;
        private String amountType;



        public QueryOrderAmountResponse(String rawResponse){
            super(rawResponse);
        }

        protected void parseDataJSON(JSONObject dataJSONObject){
            if(dataJSONObject != null) {
                productId = dataJSONObject.optString("third_goods_id", "");
                amount = dataJSONObject.optString("amount", "");
                amountType = dataJSONObject.optString("amount_type", "");
            }
        }

        public String getProductId() {
            return productId;
        }

        public String getAmount() {
            return amount;
        }

        public String getAmountType() {
            return amountType;
        }
    }

    /**
     * Sends a store purchase's signature and raw JSON to the subscription-state endpoint. Each
     * constructor sets exactly one source, either a live Purchase or a PurchaseHistoryRecord, and
     * the other field stays null.
     */
    public static class SubOrderStateRequest extends BaseEntity.Request {

        private static final String _PURCHASE_SIGNATURE = "purchase_signature";
        private static final String _INAPP_PURCHASE_DATA = "inapp_purchase_data";

        private Purchase mPurchase;
        private PurchaseHistoryRecord mPurchaseHistory;




        public SubOrderStateRequest(Context context, Purchase mPurchase){
            super(context);
            this.mPurchase = mPurchase;
        }

        public SubOrderStateRequest(Context context, PurchaseHistoryRecord purchaseHistory){
            super(context);
            this.mPurchaseHistory = purchaseHistory;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGoogleSubProductUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            // A null Purchase means the history constructor was used, so the history record fills
            // the same two keys. Only this branch writes a debug log.
            if (mPurchase == null) {
                prams.put(_PURCHASE_SIGNATURE, mPurchaseHistory.getSignature());
                prams.put(_INAPP_PURCHASE_DATA, mPurchaseHistory.getOriginalJson());
                BlackLog.showLogD("mPurchaseHistory buildRequestParams");
            } else {
                prams.put(_PURCHASE_SIGNATURE, mPurchase.getSignature());
                prams.put(_INAPP_PURCHASE_DATA, mPurchase.getOriginalJson());
            }
            return prams;
        }
    }

    /**
     * Holds the subscription state the server returns. Each flag arrives as an integer and counts
     * as true only when it equals 1. Any other value, or a missing key, gives false.
     */
    public static class SubOrderStateResponse extends BaseEntity.Response{



        private boolean isAutoRenewing;
        private boolean isAcknowledged;
        private boolean isExpiryTime;

        private String expiryTimeMillis;



        public SubOrderStateResponse(String rawResponse){
            super(rawResponse);
        }

        protected void parseDataJSON(JSONObject dataJSONObject){
            if(dataJSONObject != null) {
                // For example, {"autoRenewing":1,"isAcknowledged":0} gives isAutoRenewing true,
                // isAcknowledged false and isExpiryTime false. A missing expiryTimeMillis reads as
                // an empty string because optString is called with no fallback.
                isAutoRenewing = dataJSONObject.optInt("autoRenewing") == 1;
                isAcknowledged = dataJSONObject.optInt("isAcknowledged") == 1;
                isExpiryTime = dataJSONObject.optInt("isExpiryTime") == 1;
                expiryTimeMillis = dataJSONObject.optString("expiryTimeMillis");
            }
        }

        public String getExpiryTimeMillis() {
            return expiryTimeMillis;
        }

        public boolean isAcknowledged() {
            return isAcknowledged;
        }

        public boolean isAutoRenewing() {
            return isAutoRenewing;
        }

        public boolean isExpiryTime() {
            return isExpiryTime;
        }

        @Override
        public String toString() {
            return "SubOrderStateResponse{" +
                    "isAutoRenewing=" + isAutoRenewing +
                    ", isAcknowledged=" + isAcknowledged +
                    ", isExpiryTime=" + isExpiryTime +
                    ", expiryTimeMillis='" + expiryTimeMillis + '\'' +
                    '}';
        }
    }

    /**
     * Asks the server for the details of a list of product ids. The list goes out as one Base64
     * parameter.
     */
    public static class ProductDetailRequest extends BaseEntity.Request {

        private static final String _PRODUCTS = "products";

        private ArrayList<String> mProductList;


        public ProductDetailRequest(Context context, ArrayList<String> productList) {
            super(context);
            this.mProductList = productList;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getProductDataUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            // Builds a JSON-style array by hand: each id goes inside double quotes, and a comma
            // follows every element except the last. Ids a and b give ["a","b"], and an empty list
            // gives [].
            StringBuffer productIDStringBuffer = new StringBuffer("[");
            for (int i = 0; i < mProductList.size(); i++) {
                if (i == mProductList.size() - 1) {
                    productIDStringBuffer.append("\"").append(mProductList.get(i)).append("\"");
                } else {
                    productIDStringBuffer.append("\"").append(mProductList.get(i)).append("\",");
                }
            }
            productIDStringBuffer.append("]");
            BlackLog.showLogD("ProductDetailRequest", productIDStringBuffer.toString());
            // The text is turned into bytes with the platform default charset, Base64-encoded, and
            // sent under "products".
            prams.put(_PRODUCTS, Base64.encode(productIDStringBuffer.toString().getBytes()));
            return prams;
        }
    }

    /**
     * parseDataJSON keeps the data object as it is, and parseData later turns it into per-product
     * JSON strings shaped like store product details. parseData must run before getProductList,
     * which returns null until then.
     */
    public static class ProductDetailResponse extends BaseEntity.Response{
        private static final String _PRODUCT_ID = "product_id";
        private static final String _PRODUCT_NAME = "product_name";
        private static final String _AMOUNT = "amount";
        private static final String _AMOUNT_TYPE = "amount_type";

        private static final String _GOLD = "gold";

        private JSONObject result;
        private HashMap<String,String> mProductList;

        public ProductDetailResponse(String rawResponse) {
            super(rawResponse);
        }

        protected void parseDataJSON(JSONObject dataJSONObject) {
            this.result = dataJSONObject;
        }

        /**
         * Looks up each requested id as a key of the data object and skips ids that have no entry,
         * so the map can hold fewer entries than the list. Each call replaces the map. The map is
         * keyed by the product_id found inside the entry, not by the requested id.
         */
        public void parseData(String type, ArrayList<String> productList){
            mProductList =  new HashMap<>();
            try {
                if(result != null && productList != null){
                    for (String productId: productList) {
                        JSONObject jsonObject = result.optJSONObject(productId);
                        if(jsonObject != null){
                            BlackLog.showLogD("ProductDetailResponse jsonObject", jsonObject.toString());
                            JSONObject json = new JSONObject();
                            json.put("productId",jsonObject.optString(_PRODUCT_ID));
                            json.put("type",type);
                            json.put("price_currency_code",jsonObject.optString(_AMOUNT_TYPE));
                            // The server amount is copied into price_amount_micros unchanged.
                            // price joins the currency and the amount with a space, so amount_type
                            // "USD" and amount "4.99" give "USD 4.99".
                            json.put("price_amount_micros",jsonObject.optString(_AMOUNT));
                            json.put("price",jsonObject.optString(_AMOUNT_TYPE) + " " + jsonObject.optString(_AMOUNT));
                            json.put("title",jsonObject.optString(_PRODUCT_NAME));
                            json.put("description",jsonObject.optString(_PRODUCT_NAME));
                            json.put("name",jsonObject.optString(_PRODUCT_NAME));
                            // Every entry gets an empty skuDetailsToken and a fixed status of 1.
                            // title, description and name all take product_name.
                            json.put("skuDetailsToken","");
                            json.put("gold",jsonObject.optString(_GOLD));
                            json.put("status",1);
                            mProductList.put(jsonObject.optString(_PRODUCT_ID),json.toString());
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                BlackLog.showLogD("ProductDetailResponse",e.toString());
            }
        }

        public HashMap<String, String> getProductList() {
            return mProductList;
        }
    }

    /**
     * Requests the full product id list. It sends only the base parameters.
     */
    public static class ProductIdListRequest extends BaseEntity.Request {

        public ProductIdListRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAllProductDataUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            return super.buildRequestParams();
        }
    }

    /**
     * The data here is a JSON array, so the constructor parses it right after the base
     * constructor. The list is created first, so getProductIdList returns a non-null list even
     * when parsing fails.
     */
    public static class ProductIdListResponse extends BaseEntity.Response{

        private List<String> productIdList;

        public ProductIdListResponse(String rawResponse) {
            super(rawResponse);
            productIdList = new ArrayList<>();
            parseDataJSONArray();
        }

        protected void parseDataJSONArray() {

            try {
                // A response that is not a success leaves the list empty. getJSONArray throws
                // JSONException when "data" is missing or is not an array, and the catch below
                // also leaves the list empty.
                if (isSuccess()) {
                    JSONObject json = new JSONObject(getRawResponse());
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString converts each element to text, so a numeric element 5
                                // is added as "5".
                                String productId = jsonArray.optString(i);
                                productIdList.add(productId);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public List<String> getProductIdList() {
            return productIdList;
        }
    }

    /**
     * Requests the unpaid orders for the current role. The game, server and role fields are read
     * from GameRoleInfo, and the user id from SdkUserInfo, each time the map is built.
     */
    public static class UnpaidOrderListRequest extends BaseEntity.Request {


        public UnpaidOrderListRequest(Context context) {
            super(context);

        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getPurchaseOrderUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            prams.put("game_name", GameRoleInfo.getInstance().getGameName());
            prams.put("server_id", GameRoleInfo.getInstance().getServerId());
            prams.put("server_name", GameRoleInfo.getInstance().getServerName());
            prams.put("role_id", GameRoleInfo.getInstance().getRoleId());
            prams.put("role_name", GameRoleInfo.getInstance().getRoleName());
            prams.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            prams.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            prams.put("user_id", SdkUserInfo.getInstance().getUserId());
            return prams;
        }
    }

    /**
     * Turns each element of the "data" array into an OrderInfo. The amount, currency, product,
     * goods and id fields come from the element, while the server and role fields come from the
     * current GameRoleInfo rather than from the response.
     */
    public static class UnpaidOrderListResponse extends BaseEntity.Response{

        private List<OrderInfo> orderInfoList;


        public UnpaidOrderListResponse(String rawResponse) {
            super(rawResponse);
            orderInfoList = new ArrayList<>();
            parseDataJSONArray();
        }

        protected void parseDataJSONArray() {

            try {
                if (isSuccess()) {
                    JSONObject json = new JSONObject(getRawResponse());
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                OrderInfo orderInfo = new OrderInfo();
                                // _AMOUNT, _AMOUNT_TYPE, _PRODUCT_ID, _GOODS_ID and _GOODS_NAME
                                // are the constants of the enclosing class at the end of this
                                // file.
                                orderInfo.setAmount(jsonObject.optDouble(_AMOUNT));
                                // Currency.getInstance needs amount_type to be an ISO 4217 code
                                // such as "USD".
                                orderInfo.setCurrency(Currency.getInstance(jsonObject.optString(_AMOUNT_TYPE)));
                                orderInfo.setProductId(jsonObject.optString(_PRODUCT_ID));
                                orderInfo.setProductName(jsonObject.optString("product_name"));

                                orderInfo.setGoodsId(jsonObject.optString(_GOODS_ID));
                                orderInfo.setGoodsName(jsonObject.optString(_GOODS_NAME));

                                orderInfo.setServerId(GameRoleInfo.getInstance().getServerId());
                                orderInfo.setServerName(GameRoleInfo.getInstance().getServerName());
                                orderInfo.setRoleId(GameRoleInfo.getInstance().getRoleId());
                                orderInfo.setRoleName(GameRoleInfo.getInstance().getRoleName());
                                // The stored role level must be a decimal integer string for
                                // Integer.parseInt, so "12" becomes 12.
                                orderInfo.setRoleLevel(Integer.parseInt(GameRoleInfo.getInstance().getRoleLevel()));
                                // The server's "id" is stored as hid, the same value
                                // PayBaseRequest later sends back under "hid".
                                orderInfo.setHid(jsonObject.optString("id"));
                                orderInfo.setShowGoodsName(jsonObject.optString("show_goods_name"));
                                orderInfoList.add(orderInfo);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public List<OrderInfo> getOrderInfoList() {
            return orderInfoList;
        }
    }

    /**
     * Reports a finished store purchase to the server. The constructor takes the product id out of
     * the purchase JSON so that getRequestUrl can send subscriptions elsewhere. toContentValues
     * and buildPayResultFromCursor store and rebuild the order id, raw JSON and signature through
     * a database row with the same column names, so a saved purchase can be sent again.
     */
    public static class IabPayResultRequest extends BaseEntity.Request {

        public static final String IAB_ORDER = "order_id";
        public static final String IAB_SIGNATURE = "purchase_signature";
        public static final String IAB_ORIGINAL_JSON = "original_json";

        public static final String _SUB_AGAIN = "sub_again";
        public static final String _BILL_VER = "bill_ver";
        private static final String _PURCHASE_SIGNATURE = "purchase_signature";
        public static final String _PURCHASE_HISTORY_TOKEN = "purchase_history_token";
        private static final String _INAPP_PURCHASE_DATA = "inapp_purchase_data";
        private static final String _ORDER_PROOF_MD5 = "order_proof_md5";

        private final String oldToken;
        private final String sdkOrderId;
        private final String originalJson;
        private final String purchaseSignature;
        private boolean sub_again;

        String productId;
        String payType;


        public IabPayResultRequest(Context context, String sdkOrderId, String oldToken, String originalJson, String signature, String channel) {
            super(context);
            payType = channel;
            this.sdkOrderId = sdkOrderId;
            this.originalJson = originalJson;
            this.purchaseSignature = signature;
            this.oldToken = oldToken;
            // With empty purchase JSON, productId stays null, and the request goes to the one-time
            // payment callback.
            if (TextUtils.isEmpty(originalJson)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(originalJson);
                // Store channels name the product id field differently. One case reads "sku" and
                // another reads "productID", while all other cases, unknown channels included,
                // read "productId". A missing field gives an empty string.
                switch (channel) {
                    case "amazon":
                        productId = json.optString("sku","");
                        break;
                    case "fbcloud":
                        productId = json.optString("productID","");
                        break;
                    case "google":
                        productId = json.optString("productId","");
                        break;
                    case "onestore":
                        productId = json.optString("productId","");
                        break;
                    default:
                        productId = json.optString("productId","");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public String getRequestUrl() {

            // For example, "sub_monthly" goes to the subscription callback, while "gem_100", an
            // empty id or a null id goes to the payment callback.
            if (!TextUtils.isEmpty(productId) && productId.startsWith("sub_")) {
                return ApiUrls.getSubCallbackUrl();
            } else {
                return ApiUrls.getPayCallbackUrl();
            }
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            prams.put("order", sdkOrderId);
            // The history token is sent only when it is non-empty. Requests rebuilt from a cursor
            // pass null for it, so they leave the key out.
            if (!TextUtils.isEmpty(oldToken)) {
                prams.put(_PURCHASE_HISTORY_TOKEN, oldToken);
            }
            prams.put(_INAPP_PURCHASE_DATA, originalJson);
            prams.put("pay_type", payType);
            prams.put(_PURCHASE_SIGNATURE, purchaseSignature);
            prams.put("user_id", SdkUserInfo.getInstance().getUserId());
            // Sends "true" or "false". The value is false unless setSub_again is called before the
            // map is built.
            prams.put(_SUB_AGAIN,String.valueOf(sub_again));
            prams.put(_BILL_VER,"6.0");
            // order_proof_md5 carries the MD5 digest of the same signature sent above, and the
            // digest is also written to the info log.
            String purchaseProofMD5 = Encryption.encodeMD5(purchaseSignature);
            prams.put(_ORDER_PROOF_MD5, purchaseProofMD5);
            BlackLog.showLogI("ORDER_PROOF_MD5 -> " + purchaseProofMD5);
            return prams;
        }

        /**
         * The three keys must match the ones buildPayResultFromCursor reads. The signature key has
         * the same spelling in both methods, so renaming it in one place alone breaks the round
         * trip.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(IAB_ORDER, sdkOrderId);
            values.put(IAB_ORIGINAL_JSON, originalJson);
            values.put("pruchase_signature", purchaseSignature);
            return values;
        }

        /**
         * Reads only the row the cursor is on, so the caller must position the cursor first.
         * Returns null for a null cursor, a cursor past the last row, or any exception. A missing
         * column gives an empty string, and the old token is passed as null.
         */
        public static IabPayResultRequest buildPayResultFromCursor(Context context, Cursor cursor,String channel) {
            if(cursor == null){
                return null;
            }
            if(cursor.isAfterLast()){
                return null;
            }
            try {
                int columnIndex = cursor.getColumnIndex(IAB_ORDER);
                String orderId = "";
                if(columnIndex >= 0){
                    orderId = cursor.getString(columnIndex);
                }

                columnIndex = cursor.getColumnIndex(IAB_ORIGINAL_JSON);
                String originalJson = "";
                if(columnIndex >= 0){
                    originalJson = cursor.getString(columnIndex);
                }

                columnIndex = cursor.getColumnIndex("pruchase_signature");
                String signature = "";
                if(columnIndex >= 0){
                    signature = cursor.getString(columnIndex);
                }

                return new IabPayResultRequest(
                        context,
                        orderId,
                        null,
                        originalJson,
                        signature,
                       channel);
            } catch (Exception e) {
                return null;
            }
        }

        public String getOrderId() {
            return sdkOrderId;
        }

        public String getOriginalJson() {
            return originalJson;
        }

        public String getPayType() {
            return payType;
        }

        public String getProductId() {
            return productId;
        }

        public String getPurchaseSignature() {
            return purchaseSignature;
        }

        public boolean isSub_again() {
            return sub_again;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setSub_again(boolean sub_again) {
            this.sub_again = sub_again;
        }
    }

    /**
     * Sends a payment error to a log endpoint, adding "state" and "message" to all of the parent's
     * parameters. Only the order id, JSON, signature and channel are copied from the source
     * request. productId is read again from the JSON, so the source's sub_again value and any
     * setProductId change are not carried over, and the old token is dropped.
     */
    public static class IabResultLogRequest extends IabPayResultRequest {

        public IabResultLogRequest(Context context, IabPayResultRequest request, String state, String message) {
            super(context, request.sdkOrderId, null, request.originalJson, request.purchaseSignature,request.payType);
            errorMsg = message;
            errorState = state;
        }

        private final String errorState;
        private final String errorMsg;

        @Override
        public String getRequestUrl() {
            // Uses the same "sub_" prefix rule as the parent, but picks between the two log
            // endpoints.
            if(!TextUtils.isEmpty(productId) && productId.startsWith("sub_")){
                return ApiUrls.getGoogleSubLogUrl();
            }
            return ApiUrls.getGooglePayLogUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put("state", errorState);
            paramsMap.put("message", errorMsg);
            return paramsMap;
        }
    }

    /**
     * Logs a problem with a store order, sending the sku, the developer payload, a numeric state
     * and a message.
     */
    public static class IabGoogleOrderDuplicateLogRequest extends BaseEntity.Request {

        public IabGoogleOrderDuplicateLogRequest(Context context,
                                                 String sku,
                                                 String developerPayload,
                                                 int state,
                                                 String message) {
            super(context);
            skuId = sku;
            errorMsg = message;
            errorState = state;
            this.developerPayload = developerPayload;
        }

        private static final String _SKU_ID = "sku_id";
        private final String skuId;
        private static final String _DEVELOPER_PAYLOAD = "developer_payload";
        private final String developerPayload;
        private final int errorState;
        private final String errorMsg;

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGoogleOrderLogUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put(_SKU_ID, skuId);
            paramsMap.put(_DEVELOPER_PAYLOAD, developerPayload);
            // The int state is sent as text, so 3 becomes "3".
            paramsMap.put("state", errorState + "");
            paramsMap.put("message", errorMsg);
            return paramsMap;
        }
    }

    /**
     * Holds the parameter set shared by the order and pay-page requests, all taken from one
     * IabOrderInfo. getRequestUrl returns an empty string, so subclasses supply the real endpoint.
     * The user token is read from SdkUserInfo each time the map is built.
     */
    public static class PayBaseRequest extends BaseEntity.Request {

        private final IabOrderInfo iabOrderInfo;

        public PayBaseRequest(Context context, IabOrderInfo info) {
            super(context);
            iabOrderInfo = info;
        }

        @Override
        public String getRequestUrl() {
            return "";
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            prams.put("user_id",iabOrderInfo.getUserId());
            prams.put("money", iabOrderInfo.getMoney());
            prams.put("money_type", iabOrderInfo.getMoneyType());
            prams.put("game_name", iabOrderInfo.getGameName());
            prams.put("server_id", iabOrderInfo.getServerId());
            prams.put("server_name", iabOrderInfo.getServerName());
            prams.put("role_id", iabOrderInfo.getRoleId());
            prams.put("role_name", iabOrderInfo.getRoleName());
            prams.put("role_level", iabOrderInfo.getRoleLevel());
            prams.put("goods_id", iabOrderInfo.getGoodsId());
            prams.put("goods_name", iabOrderInfo.getGoodsName());
            prams.put("goods_desc", iabOrderInfo.getGoodsDesc());
            prams.put("show_goods_name", iabOrderInfo.getShowGoodsName());
            // The store's product id and name go under the third_goods_* keys, while goods_id and
            // goods_name carry the game's own goods.
            prams.put("third_goods_id", iabOrderInfo.getProductId());
            prams.put("third_goods_name", iabOrderInfo.getProductName());
            prams.put("cp_trade_sn", iabOrderInfo.getCpTradeSn());
            prams.put("ext_data", iabOrderInfo.getExtData());
            prams.put("hid", iabOrderInfo.getHid());
            prams.put("token", SdkUserInfo.getInstance().getUserToken());
            return prams;
        }

        /**
         * True only when the order info has a non-empty user id.
         */
        public boolean isHaveUserId(){
            return !TextUtils.isEmpty(iabOrderInfo.getUserId());
        }
    }


    /**
     * Requests product and pay-page settings. It extends the shared order parameters with an
     * installed-app flag, ext_data encoded in Base64, and a per-user "open" flag kept in
     * preferences.
     */
    public static class GetProductInfoRequest extends PayBaseRequest {

        private final String _IS_INSTALL_GOPAY = "is_install_gopay";

        private final String _OPEN_OTHER_PAY = "open";

        public GetProductInfoRequest(Context context, IabOrderInfo info) {
            super(context, info);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getConfigProductInfoUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            // mCtx is the context held by the base Request. isGojekInstalled returns 1 or 0, which
            // is sent as "1" or "0".
            prams.put(_IS_INSTALL_GOPAY, isGojekInstalled(mCtx) + "");
            // Reads back the ext_data the base map just stored and replaces it with its Base64
            // form. A null or empty value is encoded as empty bytes.
            String extData = prams.get("ext_data");
            if (TextUtils.isEmpty(extData)) {
                extData = "";
            }
            prams.put("ext_data", Base64.encode(extData.getBytes()));
            // The preference key holds the user id, for example "OpenThirdPaySetting_123", and an
            // unset key reads as "1". Any stored value other than "1", such as "true", is sent as
            // "0".
            String open = SharedPreferencesControl.getString(mCtx, "OpenThirdPaySetting_" + SdkUserInfo.getInstance().getUserId(), "1");
            if (open.equals("1")) {
                open = "1";
            } else {
                open = "0";
            }
            prams.put(_OPEN_OTHER_PAY, open);
            return prams;
        }


        /**
         * Returns 1 when ApkUtils reports a fixed package name as installed, and 0 otherwise or
         * when the context is null.
         */
        private int isGojekInstalled(Context context) {
            if (context == null) {
                return 0;
            }
            boolean res = ApkUtils.isAvilible(context, "com.gojek.app");
            if (res) {
                return 1;
            }
            return 0;
        }

        /**
         * Builds the full parameter map again, including the Base64 step, and returns it as
         * RequestParamsMap's signed, URL-encoded string.
         */
        public String getWebUrlSuffix() {
            RequestParamsMap prams = buildRequestParams();
            return prams.getSignAndURLEncodeStr();
        }
    }

    /**
     * Parses the Base64 "authorize" blob in the data object. It saves the raw value to
     * RemoteConfig.gameAccount, updates the other-pay fields in SdkUserInfo, and takes payUrl from
     * the blob when the key type allows it.
     */
    public static class GetProductInfoResponse extends BaseEntity.Response {

        private static final String _INFO_KEY = "key";
        private static final String _ENCRYPT = "encrypt";
        private static final String _VERSION = "version";
        private static final String _CONTENT = "content";
        private static final String _BUTTON_NAME = "button_name";
        private static final String _AUTHORIZE = "authorize";

        private String infoKey;
        private String infoEncrypt;
        private String version;
        private String content;
        private String buttonName;

        /**
         * When GameConfig.getObtainChannelControl() equals 1001 and payUrl fails
         * CheckUtil.checkLink, the decoded _WEB_HOST becomes the base URL. If decoding throws,
         * payUrl is used. In every other case the suffix is added to payUrl.
         */
        public String getPayUrl() {
            BlackLog.showLogD("payUrl = " + payUrl);
            String encodeUrl = "";
            if (GameConfig.getObtainChannelControl() == 1001) {
                if (!CheckUtil.checkLink(payUrl)) {
                    try {
                        encodeUrl = new String(Base64.decode(RechargeEntity._WEB_HOST));
                        encodeUrl = CheckUtil.checkLinkAndSpliceParameter(encodeUrl, webUrlSuffix);
                    } catch (Exception e){
                        e.printStackTrace();
                        encodeUrl = CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
                    }
                } else {
                    encodeUrl = CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
                }

            } else {
                encodeUrl = CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
            }
            return encodeUrl;
        }

        private String payUrl;
        private final String webUrlSuffix;

        public GetProductInfoResponse(String rawResponse, String webUrlSuffix) {
            super(rawResponse);
            this.webUrlSuffix = webUrlSuffix;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSONObject) {
            try {
                // The still-encoded value is stored before any check, so an empty or missing value
                // replaces the previous gameAccount. A null data object makes optString throw, the
                // catch below handles it, and all fields stay unset.
                String authorize = dataJSONObject.optString(_AUTHORIZE);
                RemoteConfig.gameAccount = authorize;
                if (!TextUtils.isEmpty(authorize)) {
                    authorize = new String(android.util.Base64.decode(authorize, android.util.Base64.DEFAULT));
                    BlackLog.showLogD("authorize：" + authorize);

                    JSONObject json = new JSONObject(authorize);
                    infoKey = json.optString(_INFO_KEY);
                    infoEncrypt = json.optString(_ENCRYPT);
                    version = json.optString(_VERSION);
                    content = json.optString(_CONTENT);
                    buttonName = json.optString(_BUTTON_NAME);
                    // Only the exact version "special" turns other-pay on with the given content
                    // and button name. Any other decoded version resets these to 0 and empty
                    // strings, and an empty authorize leaves SdkUserInfo as it was.
                    if(!TextUtils.isEmpty(version)
                            && version.equals("special")){
                        SdkUserInfo.getInstance().setOtherPayVersion(1);
                        SdkUserInfo.getInstance().setOtherPayContent(content);
                        SdkUserInfo.getInstance().setOtherPayButton(buttonName);
                    } else {
                        SdkUserInfo.getInstance().setOtherPayVersion(0);
                        SdkUserInfo.getInstance().setOtherPayContent("");
                        SdkUserInfo.getInstance().setOtherPayButton("");
                    }
                    // payUrl is decoded from the encrypt field only when the key is "rsa" or
                    // "all", ignoring case. Otherwise payUrl stays null.
                    if (infoKey.equalsIgnoreCase("rsa")
                            || infoKey.equalsIgnoreCase("all")) {
                        payUrl = new String(android.util.Base64.decode(infoEncrypt, android.util.Base64.DEFAULT));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String getButtonName() {
            return buttonName;
        }

        public String getContent() {
            return content;
        }

        public String getInfoEncrypt() {
            return infoEncrypt;
        }

        public String getInfoKey() {
            return infoKey;
        }



        public String getVersion() {
            return version;
        }


        public static final int _STATE_OPEN = 1;
        public static final int _STATE_CLOSE = 0;

    }


    /**
     * Requests the third-party pay page URL. It sends the same parameters as GetProductInfoRequest
     * except the per-user "open" flag.
     */
    public static class GetThirdUrlRequest extends PayBaseRequest {

        private final String _IS_INSTALL_GOPAY = "is_install_gopay";

        public GetThirdUrlRequest(Context context, IabOrderInfo info) {
            super(context, info);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdUrl();
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
            prams.put(_IS_INSTALL_GOPAY, isGojekInstalled(mCtx) + "");
            String extData = prams.get("ext_data");
            if (TextUtils.isEmpty(extData)) {
                extData = "";
            }
            prams.put("ext_data", Base64.encode(extData.getBytes()));
            return prams;
        }


        private int isGojekInstalled(Context context) {
            if (context == null) {
                return 0;
            }
            boolean res = ApkUtils.isAvilible(context, "com.gojek.app");
            if (res) {
                return 1;
            }
            return 0;
        }

        public String getWebUrlSuffix() {
            RequestParamsMap prams = buildRequestParams();
            return prams.getSignAndURLEncodeStr();
        }
    }

    /**
     * Parses pay_url, and reads is_open_ugc into two mutually exclusive flags. is_open_ugc_new
     * becomes a pay mode whose default depends on the channel control value.
     */
    public static class GetThirdUrlResponse extends BaseEntity.Response {

        private static final String _OPEN_PAY_MODE = "is_open_ugc_new";
        private static final String _IS_OPEN_UGC = "is_open_ugc";

        public static final int _STATE_OPEN = 1;
        public static final int _STATE_OPEN_CHANNEL_PAY = 2;
        public static final int _STATE_OPEN_OTHER_PAY = 3;
        public static final int _STATE_CLOSE = 0;

        private int openPayMode;
        /**
         * Uses the same fallback to _WEB_HOST as GetProductInfoResponse, under the same 1001
         * channel-control check.
         */
        public String getPayUrl() {
            BlackLog.showLogD("payUrl = " + payUrl);
            String encodeUrl = "";
            if (GameConfig.getObtainChannelControl() == 1001) {
                if (!CheckUtil.checkLink(payUrl)) {
                    try {
                        encodeUrl = new String(Base64.decode(RechargeEntity._WEB_HOST));
                        encodeUrl = CheckUtil.checkLinkAndSpliceParameter(encodeUrl, webUrlSuffix);
                    } catch (Exception e){
                        e.printStackTrace();
                        encodeUrl = CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
                    }
                } else {
                    encodeUrl = CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
                }

            } else {
                encodeUrl = CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
            }
            return encodeUrl;
        }
        public boolean getIsOpenChannelPay() {
            return isOpenChannelPay;
        }


        private String payUrl;
        private boolean isOpenUGC;
        private boolean isOpenChannelPay;
        private final String webUrlSuffix;

        public GetThirdUrlResponse(String rawResponse, String webUrlSuffix) {
            super(rawResponse);
            this.webUrlSuffix = webUrlSuffix;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSONObject) {
            // A missing pay_url gives an empty string rather than null.
            payUrl = dataJSONObject.optString("pay_url", "");
            // is_open_ugc 1 makes isOpenUGC true, and 2 makes isOpenChannelPay true. 0, 3 or a
            // missing key makes both false.
            isOpenUGC = dataJSONObject.optInt(_IS_OPEN_UGC, _STATE_CLOSE) == _STATE_OPEN;
            isOpenChannelPay = dataJSONObject.optInt(_IS_OPEN_UGC, _STATE_CLOSE) == _STATE_OPEN_CHANNEL_PAY;
            // When is_open_ugc_new is missing, the mode defaults to 3 (_STATE_OPEN_OTHER_PAY)
            // under channel control 1001, and to 2 (_STATE_OPEN_CHANNEL_PAY) otherwise.
            if (GameConfig.getObtainChannelControl() == 1001) {
                openPayMode = dataJSONObject.optInt(_OPEN_PAY_MODE, _STATE_OPEN_OTHER_PAY);
            } else {
                openPayMode = dataJSONObject.optInt(_OPEN_PAY_MODE, _STATE_OPEN_CHANNEL_PAY);
            }
        }

        public boolean getIsOpenUGC() {
            return isOpenUGC;
        }

        public int getOpenPayMode() {
            return openPayMode;
        }

    }

    /**
     * Creates a payment or subscription order. On top of the shared order parameters it sends the
     * pay channel and RemoteConfig.gameAccount as "authorize", both read when the map is built.
     * This means a GetProductInfoResponse parsed earlier decides the authorize value.
     */
    public static class SubmitOrderRequest extends PayBaseRequest {

        /**
         * The field initializer reads RemoteConfig.defaultChannel when the object is constructed.
         * The channel constructor then overwrites it in its body.
         */
        String payType = RemoteConfig.defaultChannel;
        String productId;
        String _AUTHORIZE = "authorize";

        public SubmitOrderRequest(Context context, IabOrderInfo iabOrderInfo) {
            super(context, iabOrderInfo);
            productId = iabOrderInfo.getProductId();
        }

        @Override
        public String getRequestUrl() {

            // productId comes from the order info at construction and must be non-null here. A
            // "sub_" prefix selects the subscription order endpoint.
            if (productId.startsWith("sub_")){
                return ApiUrls.getSubOrderUrl();
            }else {
                return ApiUrls.getPayOrderUrl();
            }
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap prams = super.buildRequestParams();
                prams.put("pay_type", payType);
                prams.put(_AUTHORIZE,RemoteConfig.gameAccount);
            return prams;
        }

        public SubmitOrderRequest(Context context, IabOrderInfo iabOrderInfo, String channel) {
            super(context, iabOrderInfo);
            productId = iabOrderInfo.getProductId();
            payType = channel;
        }
    }

    /**
     * Reads the new SDK order id from the data object, with an empty string when it is missing.
     */
    public static class SubmitOrderResponse extends BaseEntity.Response {

        private String order;

        public SubmitOrderResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSONObject) {
            order = dataJSONObject.optString("order", "");
        }

        public String getOrder() {
            return order;
        }
    }

    /**
     * Base64-encoded pay page addresses. The getPayUrl methods decode _WEB_HOST as the fallback
     * base URL.
     */
    public static final String _WEB_HOST = "aHR0cHM6Ly9jZG4udW5sb2NrLmdhbWUvaHRtbC9zZGtwYXkuaHRtbD8=";
    public static final String _WEB_SANBOX_HOST = "aHR0cHM6Ly9jZG4udW5sb2NrLmdhbWUvaHRtbC9zZGtwYXlfdGVzdC5odG1sPw==";
    /**
     * Shared JSON and parameter keys. UnpaidOrderListResponse reads its amount, currency, product
     * and goods fields through these constants.
     */
    public static final String _GOODS_ID = "goods_id";
    public static final String _GOODS_NAME = "goods_name";
    public static final String _GOODS_DESC = "goods_desc";
    public static final String _THIRD_GOODS_ID = "third_goods_id";
    public static final String _THIRD_GOODS_NAME = "third_goods_name";
    public static final String _CP_TRADE_SN = "cp_trade_sn";
    public static final String _MONEY = "money";
    public static final String _MONEY_TYPE = "money_type";
    private static final String _PAY_TYPE = "pay_type";
    private static final String _TOKEN = "token";
    public static final String _PRODUCT_ID = "product_id";
    public static final String _AMOUNT = "amount";
    public static final String _AMOUNT_TYPE = "amount_type";
    private static final String _ORDER = "order";

    private static final String _PAY_URL = "pay_url";


}
