/*
 * Runs the game SDK's in-app purchase flow: it checks a pay request, creates a platform order on
 * the SDK server, asks the server which route to take (store channel, web pay page or a chooser
 * dialog) and then starts the channel-specific purchase. After a store purchase,
 * sendOrderToServerFlow sends the receipt to the server on a worker thread, coordinates
 * consumption through a listener handshake, and either deletes the stored receipt or hands it to
 * OrderReissueHandler. OrderReissueHandler replays receipts kept in per-channel databases on a
 * background thread until none are left. Static fields carry state between steps: pay timing
 * stamps, the face and strategy "jump" markers that tag one upcoming order for extra reporting,
 * and requestId-keyed maps that pair a game-side order callback with the order waiting for it.
 * Jump and pre-register flows need the game to register a listener first and later call
 * submitCpTradeSn or submitPreRegisterCpTradeSn with the same requestId.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.gaa.sdk.iap.PurchaseData;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.db.OrderCallbackDbHelper;
import com.welnemex.sdk.core.data.entity.GameRoleEntity;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.core.data.entity.ReportLogEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.GoogleProductInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.core.data.info.UnpaidOrderInfo;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;
import com.welnemex.sdk.core.thirdparty.amazon.extra.AmazonReceiptWrapper;
import com.welnemex.sdk.core.thirdparty.amazon.iap.AmazonInAppDbHelper;
import com.welnemex.sdk.core.thirdparty.amazon.iap.AmazonIapManager;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookCloudApi;
import com.welnemex.sdk.core.thirdparty.facebook.iap.FacebookCloudInAppDbHelper;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleInAppDbHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabPurchaseHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleSubChangeHelper;
import com.welnemex.sdk.core.thirdparty.hms.HmsApi;
import com.welnemex.sdk.core.thirdparty.onestore.OneStoreApi;
import com.welnemex.sdk.core.thirdparty.onestore.iab.OneStoreInAppDbHelper;
import com.welnemex.sdk.core.thirdparty.onestore.iab.OneStoreIabManager;
import com.welnemex.sdk.core.thirdparty.samsung.SamsungApi;
import com.welnemex.sdk.core.thirdparty.samsung.iab.SamsungInAppDbHelper;
import com.welnemex.sdk.core.thirdparty.thinking.ThinkingApi;
import com.welnemex.sdk.core.thirdparty.ug.UgcProductQuery;
import com.welnemex.sdk.core.ui.dialog.PayChooseDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.AppPackageInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.sdk.frame.monitor.SubmitOrderMonitor;
import com.welnemex.sdk.frame.util.StringFormat;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every member is static, so all callers share one set of pay-flow state: the markers, maps and
 * timestamps below are read and written from UI callbacks, request callbacks and worker threads
 * alike.
 */
public class RechargeControl {

    private static final String TAG = "RechargeControl";

    /**
     * requestId prefixes for the asynchronous flow path; submitCpTradeSn splits the requestId on
     * "_" and switches on the first part, so none of these values may contain an underscore.
     */
    private static final String FLOW_TYPE_FACE = "face";
    private static final String FLOW_TYPE_UNPAY = "unpay";
    private static final String FLOW_TYPE_STRATEGY = "strategy";

    /**
     * Synchronous order source for pre-registered purchases; set through setSubmitCpTradeSnFlow
     * and used by makeIabOrderInfo(String) when no flow listener is registered.
     */
    private static ISDK.SubmitCpTradeSnListener mSubmitCpTradeSnListener;
    /**
     * Asynchronous order source: when set, jump and pre-register flows call submitOrderSync with a
     * requestId and wait for the game to answer through submitCpTradeSn or
     * submitPreRegisterCpTradeSn.
     */
    private static ISDK.SubmitCpOrderFlowListener submitCpOrderFlowListener;
    /**
     * Purchases parked by requestId until the game answers submitPreRegisterCpTradeSn; entries are
     * put and read here but not removed.
     */
    private static HashMap<String, Purchase> preRegistePurchase = new HashMap<>();
    /**
     * Game orders parked by requestId (for example "face_g100_12345") until submitCpTradeSn
     * supplies their trade number; entries are read here but not removed.
     */
    private static HashMap<String, OrderInfo> flowOrderMap = new HashMap<>();
    /**
     * jumpFaceCpOrderSN and faceImgId tag one order: once an order whose cpTradeSn equals
     * jumpFaceCpOrderSN is created or sent to web pay while faceImgId is non-empty, it is reported
     * through reportFacePaintingPayOrder and both are reset to "". Cancel and error paths reset
     * them too, so a marker lasts for at most one pay attempt.
     */
    private static String jumpFaceCpOrderSN = "";
    private static String faceImgId = "";
    /**
     * Strategy counterpart of the face markers: a matching cpTradeSn with a non-null
     * jumpTaskDetail triggers reportStrategyPayOrder, after which both are cleared.
     */
    private static String jumpStrategyCpOrderSN = "";
    private static StrategyStationTaskInfo.StrategyStationTaskDetail jumpTaskDetail = null ;
    /**
     * Timestamps in whole seconds. startIabPay sets startPayTime, reportOrderTime sets
     * orderCallbackTime and reportPayTime sets paySuccessTime; for example 1000, 1003 and 1010
     * yield an order cost of 3, a step cost of 7 and a whole cost of 10.
     */
    public static long startPayTime ;
    public static long orderCallbackTime ;
    public static long paySuccessTime ;
    /**
     * Public pay entry point: records the start time, then delegates with a null order number so
     * that an order is created later on the chosen route; the gameName argument is not passed on,
     * as the app label from AppPackageInfo is used instead.
     */
    public static void startIabPay(final Activity act, String money, String moneyType, String gameName, String serverId, String serverName,
                                   String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc,
                                   String productId, String productName, String cpTradeSn, String extData, final ISDK.Callback<String> callback) {
        // Dividing milliseconds by 1000 keeps the stamp in seconds, the unit that reportOrderTime
        // and reportPayTime subtract in.
        startPayTime = System.currentTimeMillis()/1000;

        startIabPayAndOrderSn(act,null,money,moneyType,AppPackageInfo.getAppNameLable(),serverId,serverName,roleId,
                roleName,roleLevel,goodsId,goodsName,goodsDesc,
                productId,productName,cpTradeSn,extData,callback);
    }

    /**
     * Same as the overload above, but also carries hid and showGoodsName into the order; the jump
     * flows in this class call this one.
     */
    public static void startIabPay(final Activity act, String money, String moneyType, String gameName, String serverId, String serverName,
                                   String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc,
                                   String productId, String productName, String cpTradeSn, String extData,String hid,String showGoodsName,
                                   final ISDK.Callback<String> callback) {
        startPayTime = System.currentTimeMillis()/1000;

        startIabPayAndOrderSn(act,null,money,moneyType,AppPackageInfo.getAppNameLable(),serverId,serverName,roleId,
                roleName,roleLevel,goodsId,goodsName,goodsDesc,
                productId,productName,cpTradeSn,extData,hid,showGoodsName,callback);
    }


    //专为google预注册的购买设计的
    public static void submitPreRegisterProductId(String productId , Purchase purchase){
        // Two routes: a registered flow listener is asked asynchronously and the purchase waits in
        // preRegistePurchase; otherwise the synchronous cp-trade-sn listener is asked at once.
        // With neither listener set the purchase is left untouched.
        if(submitCpOrderFlowListener != null){
            // The requestId is the product id plus the current milliseconds, e.g. "gem_01" at
            // 12345 gives "gem_01_12345", so repeated submissions of one product get distinct
            // keys.
            String requestId = productId + "_" + System.currentTimeMillis();
            if(preRegistePurchase == null){
                preRegistePurchase = new HashMap<>();
            }
            // The purchase has to be stored before submitOrderSync is called, because the game may
            // answer through submitPreRegisterCpTradeSn and that looks the purchase up by this
            // requestId.
            preRegistePurchase.put(requestId,purchase);
            submitCpOrderFlowListener.submitOrderSync("", productId, requestId);
        } else if (mSubmitCpTradeSnListener != null) {
            // makeIabOrderInfo(String) returns null when the listener is missing, returns no order
            // or returns an incomplete one, and in those cases no server order is created.
            IabOrderInfo iabOrderInfo = makeIabOrderInfo(productId + "_" + System.currentTimeMillis());
            if (iabOrderInfo != null) {
                submitPreRegisterOrder(iabOrderInfo, purchase);
            }
        }
    }

    /**
     * Answer from the game for a pre-registered purchase: it pairs the game's order with the
     * purchase parked under requestId and submits it.
     */
    public static void submitPreRegisterCpTradeSn(OrderInfo cpOrder, String requestId) {
        BlackLog.showLogW(TAG, "submitPreRegisterCpTradeSn requestId = " + requestId);
        CustomLog.showLogD("submitPreRegisterCpTradeSn cpOrderInfo -> " + cpOrder.toString());

        // An incomplete order is dropped without any callback, so the parked purchase stays in
        // preRegistePurchase.
        if (cpOrder.isIncomplete()) {
            BlackLog.showLogE(TAG, "submitPreRegisterCpTradeSn ->  orderInfo.isIncomplete() = true");
            return;
        }

        // For a requestId that was never stored, HashMap.get returns null and that null is passed
        // on unchanged.
        final Purchase purchase = preRegistePurchase.get(requestId);
        submitPreRegisterOrder(new IabOrderInfo(cpOrder), purchase);
    }

    /**
     * Creates the server order on the game activity's UI thread and, for non-subscription
     * products, hands the existing purchase to GoogleIabPurchaseHelper; when no game activity
     * exists nothing runs.
     */
    private static void submitPreRegisterOrder(final IabOrderInfo iabOrderInfo, final Purchase purchase) {
        if (Core.getGameActivity() != null) {
            Core.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 谷歌预注册
                    RechargeControl.submitSdkIabOrderTask(Core.getGameActivity(), iabOrderInfo, new ISDK.Callback<String>() {
                        @Override
                        public void onCancel() {
                            BlackLog.showLogE(TAG, "Redeem Promo submitGoogleIabOrder onCancel");
                        }

                        @Override
                        public void onError(ErrorInfo error) {
                            BlackLog.showLogE(TAG, "Redeem Promo submitGoogleIabOrder onError -> ",error);
                        }

                        @Override
                        public void onSuccess(String orderSN) {
                            // An empty order number means the server gave no usable order, so the
                            // purchase is not handled.
                            if(TextUtils.isEmpty(orderSN)){
                                BlackLog.showLogE(TAG, "Redeem Promo submitGoogleIabOrder onSuccess -> TextUtils.isEmpty(orderId)");
                                return ;
                            }
                            // Products with the "sub_" prefix stop here; only one-time products
                            // get their order id set, the money recorded and the purchase handled.
                            if(!iabOrderInfo.getProductId().startsWith("sub_")) {
                                iabOrderInfo.setOrderId(orderSN);
                                // The money is saved under "Sdk_Trade_Sn:" plus the new order id,
                                // the same key that startChannelPay writes before every one-time
                                // purchase.
                                SharedPreferencesControl.putString(Core.getGameActivity(), "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                                GoogleIabPurchaseHelper.handlePurchase(Core.getGameActivity(), purchase,iabOrderInfo, null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Core pay routine: rejects unsupported subscriptions, a missing user and a non-positive role
     * level, builds the IabOrderInfo and then chooses the route. An empty or null orderSn means no
     * platform order exists yet.
     */
    public static void startIabPayAndOrderSn(final Activity act, final String orderSn, String money, String moneyType, String gameName,
                                             String serverId, String serverName, String roleId, String roleName,
                                             String roleLevel, String goodsId, String goodsName, String goodsDesc,
                                             String productId, String productName, String cpTradeSn, String extData,final ISDK.Callback<String> callback) {
        BlackLog.showLogD(TAG, "startIabPayAndOrderSn ->  TempData.MarketChannel: " + RemoteConfig.defaultChannel+
                ";  GameConfig.getObtainChannelControl(): "+GameConfig.getObtainChannelControl());
        // The "onestore" channel refuses any "sub_" product at once; the "amazon" case does
        // nothing here and continues to the common checks.
        switch (RemoteConfig.defaultChannel){
            case "onestore":
                if(productId.startsWith("sub_")) {
                    //ONESTORE 不支持订阅
                    BlackLog.showLogE(TAG, "startIabPayAndOrderSn ->  The ONEStore does not support subscriptions");
                    callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);
                    return ;
                }
                break;
            case "amazon":
                break;
        }

        // A logged-in SDK user id is required before any order is built; empty or null ends the
        // call with ERR_EMPTY_USER_ID.
        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            BlackLog.showLogE(TAG,"startIabPayAndOrderSn ->  userId == null | Empty ");
            callback.onError(SdkError.ERR_EMPTY_USER_ID);
            return;
        }
        // roleLevel must parse as an int above zero: "0" or "-5" give ERR_ROLE_LEVEL_INCONFORMITY,
        // and a non-numeric string such as "" makes Integer.parseInt throw NumberFormatException
        // out of this method.
        if(Integer.parseInt(roleLevel) <= 0){
            BlackLog.showLogE(TAG,"startIabPayAndOrderSn ->  roleLevel <= 0");
            callback.onError(SdkError.ERR_ROLE_LEVEL_INCONFORMITY);
            return;
        }

        final IabOrderInfo iabOrderInfo = new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId,
                roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData);
        // orderSn may be null; later ThirdPayTypeListener.channelPay uses hasOrderId to decide
        // whether a server order still has to be created.
        iabOrderInfo.setOrderId(orderSn);

        // When the obtain-channel control equals 1001 the google cached-purchase check is skipped
        // and routing goes straight to openThirdPayUrl.
        if(GameConfig.getObtainChannelControl() == 1001) {
            //WEB渠道后台控制 直接请求开启渠道支付
            openThirdPayUrl(act, iabOrderInfo, new ThirdPayTypeListener(act, iabOrderInfo, callback));
        }else{
            // On the "google" channel, a cached purchase that already holds this product id sends
            // the order straight to Google buy after creating a server order, bypassing the
            // product-info request; other channels and non-matches break out to openThirdPayUrl
            // below.
            switch (RemoteConfig.defaultChannel){
                case "google":
                    boolean isPromotionPay = false ;
                    List<Purchase> allCache = GoogleIabHelper.getInstance().getCachedPurchases();
                    if(allCache != null && allCache.size() > 0){
                        for(Purchase cachePurchase : allCache){
                            if(cachePurchase == null){
                                continue;
                            }
                            List<String> productList = cachePurchase.getProducts();
                            // The inner break only leaves the product list of the current
                            // purchase; the isPromotionPay check after it is what stops the outer
                            // loop.
                            for(String sku : productList) {
                                if(!TextUtils.isEmpty(sku) && iabOrderInfo.getProductId().equals(sku)){
                                    isPromotionPay = true ;
                                    BlackLog.showLogD(TAG,"GOOGLE promotion pay sku = " + sku);
                                    break ;
                                }
                            }
                            if(isPromotionPay){
                                // The server order is created first so that the returned order
                                // number can be set on iabOrderInfo before the store purchase
                                // starts.
                                submitSdkIabOrderTask(act, iabOrderInfo, new ISDK.Callback<String>() {
                                    @Override
                                    public void onSuccess(final String orderSN) {

                                        iabOrderInfo.setOrderId(orderSN);
                                        // The face marker only applies when this order's cpTradeSn
                                        // matches it, which ties the report to the single order
                                        // the marker was set for.
                                        if(!TextUtils.isEmpty(jumpFaceCpOrderSN)
                                                && jumpFaceCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                                                && !TextUtils.isEmpty(faceImgId)){
                                            LogReportControl.reportFacePaintingPayOrder(act,iabOrderInfo,faceImgId);
                                            //Clear the order FacePainting flag
                                            jumpFaceCpOrderSN = "";
                                            faceImgId = "";
                                        }

                                        if(!TextUtils.isEmpty(jumpStrategyCpOrderSN)
                                                && jumpStrategyCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                                                && jumpTaskDetail != null){
                                            LogReportControl.reportStrategyPayOrder(act,iabOrderInfo,jumpTaskDetail);
                                            //Clear the order Strategy flag
                                            jumpStrategyCpOrderSN = "";
                                            jumpTaskDetail = null;
                                        }

                                        // "sub_" products go to the subscription purchase, which
                                        // does not record the money; one-time products store it
                                        // under the trade key first.
                                        if (iabOrderInfo.getProductId().startsWith("sub_")) {
                                            GoogleApi.getInstance().startSubsBuy(act, iabOrderInfo, callback);
                                        } else {
                                            SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                                            GoogleApi.getInstance().startInAppBuy(act, iabOrderInfo, callback);
                                        }
                                    }
                                    @Override
                                    public void onCancel() {
                                        // A cancelled or failed order creation clears both marker
                                        // pairs, so a later unrelated order cannot be tagged with
                                        // them.
                                        if(callback != null){
                                            callback.onCancel();
                                        }
                                        //Clear the order FacePainting flag
                                        jumpFaceCpOrderSN = "";
                                        faceImgId = "";
                                        //Clear the order Strategy flag
                                        jumpStrategyCpOrderSN = "";
                                        jumpTaskDetail = null;
                                    }
                                    @Override
                                    public void onError(ErrorInfo error) {
                                        if(callback != null){
                                            callback.onError(error);
                                        }
                                        //Clear the order FacePainting flag
                                        jumpFaceCpOrderSN = "";
                                        faceImgId = "";
                                        //Clear the order Strategy flag
                                        jumpStrategyCpOrderSN = "";
                                        jumpTaskDetail = null;
                                    }
                                });
                                // Returning here skips the remaining cached purchases and
                                // openThirdPayUrl, so one match submits exactly one order.
                                return ;
                            }
                        }
                    }
                    break ;
            }
            // Reached for every other channel and when no cached purchase matches; the server's
            // product info decides the route.
            openThirdPayUrl(act, iabOrderInfo, new ThirdPayTypeListener(act, iabOrderInfo, callback));
        }
    }

    /**
     * Same checks and routing as the overload above; the only difference is that hid and
     * showGoodsName are passed into IabOrderInfo.
     */
    public static void startIabPayAndOrderSn(final Activity act, final String orderSn, String money, String moneyType, String gameName,
                                             String serverId, String serverName, String roleId, String roleName,
                                             String roleLevel, String goodsId, String goodsName, String goodsDesc,
                                             String productId, String productName, String cpTradeSn, String extData,
                                             String hid, String showGoodsName, final ISDK.Callback<String> callback) {
        BlackLog.showLogD(TAG, "startIabPayAndOrderSn ->  TempData.MarketChannel: " + RemoteConfig.defaultChannel+
                ";  GameConfig.getObtainChannelControl(): "+GameConfig.getObtainChannelControl());
        switch (RemoteConfig.defaultChannel){
            case "onestore":
                if(productId.startsWith("sub_")) {
                    //ONESTORE 不支持订阅
                    BlackLog.showLogE(TAG, "startIabPayAndOrderSn ->  The ONEStore does not support subscriptions");
                    callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);
                    return ;
                }
                break;
            case "amazon":
                break;
        }

        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            BlackLog.showLogE(TAG,"startIabPayAndOrderSn ->  userId == null | Empty ");
            callback.onError(SdkError.ERR_EMPTY_USER_ID);
            return;
        }
        if(Integer.parseInt(roleLevel) <= 0){
            BlackLog.showLogE(TAG,"startIabPayAndOrderSn ->  roleLevel <= 0");
            callback.onError(SdkError.ERR_ROLE_LEVEL_INCONFORMITY);
            return;
        }

        final IabOrderInfo iabOrderInfo = new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId,
                roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData,
                hid, showGoodsName);
        iabOrderInfo.setOrderId(orderSn);

        // As in the other overload, the control value 1001 skips the cached-purchase check and
        // goes straight to openThirdPayUrl.
        if(GameConfig.getObtainChannelControl() == 1001) {
            //WEB渠道后台控制 直接请求开启渠道支付
            openThirdPayUrl(act, iabOrderInfo, new ThirdPayTypeListener(act, iabOrderInfo, callback));
        }else{
            // Same cached-purchase lookup as the overload above: a matching product creates the
            // order and buys directly, otherwise openThirdPayUrl decides.
            switch (RemoteConfig.defaultChannel){
                case "google":
                    boolean isPromotionPay = false ;
                    List<Purchase> allCache = GoogleIabHelper.getInstance().getCachedPurchases();
                    if(allCache != null && allCache.size() > 0){
                        for(Purchase cachePurchase : allCache){
                            if(cachePurchase == null){
                                continue;
                            }
                            List<String> productList = cachePurchase.getProducts();
                            for(String sku : productList) {
                                if(!TextUtils.isEmpty(sku) && iabOrderInfo.getProductId().equals(sku)){
                                    isPromotionPay = true ;
                                    BlackLog.showLogD(TAG,"GOOGLE promotion pay sku = " + sku);
                                    break ;
                                }
                            }
                            if(isPromotionPay){
                                submitSdkIabOrderTask(act, iabOrderInfo, new ISDK.Callback<String>() {
                                    @Override
                                    public void onSuccess(final String orderSN) {

                                        iabOrderInfo.setOrderId(orderSN);
                                        if(!TextUtils.isEmpty(jumpFaceCpOrderSN)
                                                && jumpFaceCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                                                && !TextUtils.isEmpty(faceImgId)){
                                            LogReportControl.reportFacePaintingPayOrder(act,iabOrderInfo,faceImgId);
                                            //Clear the order FacePainting flag
                                            jumpFaceCpOrderSN = "";
                                            faceImgId = "";
                                        }

                                        if(!TextUtils.isEmpty(jumpStrategyCpOrderSN)
                                                && jumpStrategyCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                                                && jumpTaskDetail != null){
                                            LogReportControl.reportStrategyPayOrder(act,iabOrderInfo,jumpTaskDetail);
                                            //Clear the order Strategy flag
                                            jumpStrategyCpOrderSN = "";
                                            jumpTaskDetail = null;
                                        }

                                        if (iabOrderInfo.getProductId().startsWith("sub_")) {
                                            GoogleApi.getInstance().startSubsBuy(act, iabOrderInfo, callback);
                                        } else {
                                            SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                                            GoogleApi.getInstance().startInAppBuy(act, iabOrderInfo, callback);
                                        }
                                    }
                                    @Override
                                    public void onCancel() {
                                        if(callback != null){
                                            callback.onCancel();
                                        }
                                        //Clear the order FacePainting flag
                                        jumpFaceCpOrderSN = "";
                                        faceImgId = "";
                                        //Clear the order Strategy flag
                                        jumpStrategyCpOrderSN = "";
                                        jumpTaskDetail = null;
                                    }
                                    @Override
                                    public void onError(ErrorInfo error) {
                                        if(callback != null){
                                            callback.onError(error);
                                        }
                                        //Clear the order FacePainting flag
                                        jumpFaceCpOrderSN = "";
                                        faceImgId = "";
                                        //Clear the order Strategy flag
                                        jumpStrategyCpOrderSN = "";
                                        jumpTaskDetail = null;
                                    }
                                });
                                return ;
                            }
                        }
                    }
                    break ;
            }
            openThirdPayUrl(act, iabOrderInfo, new ThirdPayTypeListener(act, iabOrderInfo, callback));
        }
    }

    /**
     * Alternative router that asks the server for a third-party pay URL through GetThirdUrlRequest
     * and picks web pay, UGC pay or the chooser; it resolves every outcome to one PayTypeListener
     * call.
     */
    private static void getOffLineThirdUrl(final Activity act, final IabOrderInfo iabOrderInfo, final PayTypeListener getThirdUrlListener) {
        BlackLog.showLogD(TAG, "getOffLineThirdUrl  iabOrderInfo : " + iabOrderInfo.toString());

        // Subscriptions never query the server and go straight to channel pay.
        if (iabOrderInfo.getProductId().startsWith("sub_")) {
            getThirdUrlListener.channelPay();
        }else {
            RechargeEntity.GetThirdUrlRequest getThirdUrlRequest = new RechargeEntity.GetThirdUrlRequest(act.getApplicationContext(), iabOrderInfo);
            // The URL suffix is read before the request is sent so the asynchronous callbacks can
            // build fallback URLs from it.
            final String responseWebUrlSuffix = getThirdUrlRequest.getWebUrlSuffix();
            RequestControl.getInstance().doPostAndLoadingView(act, getThirdUrlRequest, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    BlackLog.showLogD(TAG, "offline:" + data);
                    // Only the "web" channel has a special branch; other channels fall straight to
                    // the generic handling below.
                    switch (RemoteConfig.defaultChannel) {
                        case "web":
                            // An empty body on the web channel opens the special pay list URL with
                            // the request suffix appended.
                            if (TextUtils.isEmpty(data)) {
                                getThirdUrlListener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.getPaySpecialListUrl(), responseWebUrlSuffix));
                                return;
                            }
                            RechargeEntity.GetThirdUrlResponse getDynUrlResponse = new RechargeEntity.GetThirdUrlResponse(data, responseWebUrlSuffix);
                            if (getDynUrlResponse.isSuccess()) {
                                // A successful response flagged for UGC hands over to ugcPay and
                                // skips every URL.
                                if (getDynUrlResponse.getIsOpenUGC()) {
                                    getThirdUrlListener.ugcPay();
                                    return;
                                }
                                String webUrlForPay = getDynUrlResponse.getPayUrl();
                                BlackLog.showLogD(TAG, "GetThirdUrlResponseData pay_url = " + webUrlForPay);

                                // An invalid pay_url is not opened here; the code falls through to
                                // the generic handling below.
                                if (CheckUtil.checkLink(webUrlForPay)) {
                                    getThirdUrlListener.webPay(webUrlForPay);
                                    return;
                                }
                            }
                            break;
                    }

                    // Generic handling: every outcome opens the returned URL in web pay except a
                    // successful response with a valid link and the channel-pay flag, which shows
                    // the chooser.
                    RechargeEntity.GetThirdUrlResponse getThirdUrlResponse = new RechargeEntity.GetThirdUrlResponse(data, responseWebUrlSuffix);
                    String payUrls = getThirdUrlResponse.getPayUrl();

                    if (TextUtils.isEmpty(data)) {
                        getThirdUrlListener.webPay(payUrls);
                    } else if (getThirdUrlResponse.isSuccess()) {
                        if (CheckUtil.checkLink(payUrls)) {
                            if (getThirdUrlResponse.getIsOpenChannelPay()) {
                                getThirdUrlListener.payChooseDialogPopup(payUrls);
                                return;
                            }
                            getThirdUrlListener.webPay(payUrls);
                        } else {
                            getThirdUrlListener.webPay(payUrls);
                        }
                        BlackLog.showLogD(TAG, "GetThirdUrlResponse payUrl = " + payUrls);
                    } else {
                        getThirdUrlListener.webPay(payUrls);
                    }
                }
                @Override
                public void onCancel() {
                    // On cancel or error the web channel opens the special pay list; other
                    // channels build a response from null data and open whatever URL it gives.
                    switch (RemoteConfig.defaultChannel) {
                        case "web":
                            getThirdUrlListener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.getPaySpecialListUrl(), responseWebUrlSuffix));
                            return;
                    }
                    RechargeEntity.GetThirdUrlResponse getThirdUrlResponse = new RechargeEntity.GetThirdUrlResponse(null, responseWebUrlSuffix);
                    getThirdUrlListener.webPay(getThirdUrlResponse.getPayUrl());
                }
                @Override
                public void onError(ErrorInfo error) {
                    switch (RemoteConfig.defaultChannel) {
                        case "web":
                            getThirdUrlListener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.getPaySpecialListUrl(), responseWebUrlSuffix));
                            return;
                    }
                    RechargeEntity.GetThirdUrlResponse getThirdUrlResponse = new RechargeEntity.GetThirdUrlResponse(null, responseWebUrlSuffix);
                    getThirdUrlListener.webPay(getThirdUrlResponse.getPayUrl());
                }
            });
        }
    }

    /**
     * Main router after an order is built: for one-time products it asks the server for product
     * info, then chooses channel pay, web pay or the chooser from the returned info key and the
     * obtain-channel control value.
     */
    private static void openThirdPayUrl(final Activity act, final IabOrderInfo iabOrderInfo, final PayTypeListener getThirdUrlListener) {
        BlackLog.showLogD(TAG, "getThirdUrl  iabOrderInfo : " + iabOrderInfo.toString());

        // Subscriptions go straight to channel pay without a server request.
        if (iabOrderInfo.getProductId().startsWith("sub_")) {
            getThirdUrlListener.channelPay();
        }else {
            RechargeEntity.GetProductInfoRequest getProductInfoRequest = new RechargeEntity.GetProductInfoRequest(act.getApplicationContext(), iabOrderInfo);
            // The suffix is taken before the request so the callbacks can append it to fallback
            // URLs.
            final String responseWebUrlSuffix = getProductInfoRequest.getWebUrlSuffix();
            RequestControl.getInstance().doPostAndLoadingView(act, getProductInfoRequest, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    BlackLog.showLogD(TAG, "getThirdUrl  onSuccess  data: " + data);
                    // The listed store channels break out to the info-key decision; only "web"
                    // handles empty bodies, UGC and direct links itself.
                    switch (RemoteConfig.defaultChannel) {
                        case "amazon":
                            break;
                        case "google":
                            break;
                        case "hms":
                            break;
                        case "onestore":
                            break;
                        case "samsung":
                            break;
                        case "web":
                            if (TextUtils.isEmpty(data)) {
                                getThirdUrlListener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.getPaySpecialListUrl(), responseWebUrlSuffix));
                                return;
                            }
                            RechargeEntity.GetThirdUrlResponse getDynUrlResponse = new RechargeEntity.GetThirdUrlResponse(data, responseWebUrlSuffix);
                            if (getDynUrlResponse.isSuccess()) {
                                if (getDynUrlResponse.getIsOpenUGC()) {
                                    getThirdUrlListener.ugcPay();
                                    return;
                                }
                                String webUrlForPay = getDynUrlResponse.getPayUrl();
                                BlackLog.showLogD(TAG, "GetThirdUrlResponseData pay_url = " + webUrlForPay);

                                if (CheckUtil.checkLink(webUrlForPay)) {
                                    getThirdUrlListener.webPay(webUrlForPay);
                                    return;
                                }
                            }
                            break;
                    }

                    // The product-info response is parsed even when data is empty; payUrls then
                    // comes from the response's fallback handling with the suffix.
                    RechargeEntity.GetProductInfoResponse getProductInfoResponse = new RechargeEntity.GetProductInfoResponse(data,responseWebUrlSuffix);
                    String payUrls = getProductInfoResponse.getPayUrl();

                    // The info key picks the route case-insensitively: "md5" gives channel pay,
                    // "rsa" web pay, "all" the chooser, so "ALL" also shows the chooser; any other
                    // key, or a failed response or empty key, gives web pay when the control is
                    // 1001 and channel pay otherwise.
                    if (getProductInfoResponse.isSuccess() && !TextUtils.isEmpty(getProductInfoResponse.getInfoKey())){
                        BlackLog.showLogD(TAG, "GetThirdUrlResponse payUrl = " + payUrls);
                        BlackLog.showLogD(TAG, "GetThirdUrlResponse getInfoKey = " + getProductInfoResponse.getInfoKey());

                        if(getProductInfoResponse.getInfoKey().equalsIgnoreCase("md5")){
                            getThirdUrlListener.channelPay();
                        }else if(getProductInfoResponse.getInfoKey().equalsIgnoreCase("rsa")){
                            getThirdUrlListener.webPay(payUrls);
                        }else if(getProductInfoResponse.getInfoKey().equalsIgnoreCase("all")){
                            getThirdUrlListener.payChooseDialogPopup(payUrls);
                        }else{
                            // 默认调用用渠道进行支付
                            if(GameConfig.getObtainChannelControl() == 1001){
                                getThirdUrlListener.webPay(payUrls);
                            }else{
                                getThirdUrlListener.channelPay();
                            }
                        }
                    } else {
                        // A failed response or missing info key uses the same control-based
                        // fallback as an unknown key.
                        if(GameConfig.getObtainChannelControl() == 1001){
                            getThirdUrlListener.webPay(payUrls);
                        }else{
                            getThirdUrlListener.channelPay();
                        }
                    }
                }
                @Override
                public void onCancel() {
                    // On cancel the web channel opens the special pay list; every other channel
                    // falls back by the control value without a product response.
                    switch (RemoteConfig.defaultChannel) {
                        case "amazon":
                            break;
                        case "google":
                            break;
                        case "hms":
                            break;
                        case "onestore":
                            break;
                        case "samsung":
                            break;
                        case "web":
                            getThirdUrlListener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.getPaySpecialListUrl(), responseWebUrlSuffix));
                            return;
                    }
                    if (GameConfig.getObtainChannelControl() == 1001) {
                        RechargeEntity.GetProductInfoResponse getProductInfoResponse = new RechargeEntity.GetProductInfoResponse(null,responseWebUrlSuffix);
                        String payUrls = getProductInfoResponse.getPayUrl();
                        getThirdUrlListener.webPay(payUrls);
                    } else {
                        getThirdUrlListener.channelPay();
                    }
                }
                @Override
                public void onError(ErrorInfo error) {
                    // Errors are routed exactly like cancellation, so a failed product-info
                    // request still leads to web pay or channel pay instead of ending the flow.
                    switch (RemoteConfig.defaultChannel) {
                        case "amazon":
                            break;
                        case "google":
                            break;
                        case "hms":
                            break;
                        case "onestore":
                            break;
                        case "samsung":
                            break;
                        case "web":
                            getThirdUrlListener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.getPaySpecialListUrl(), responseWebUrlSuffix));
                            return;
                    }
                    if (GameConfig.getObtainChannelControl() == 1001) {
                        RechargeEntity.GetProductInfoResponse getProductInfoResponse = new RechargeEntity.GetProductInfoResponse(null,responseWebUrlSuffix);
                        String payUrls = getProductInfoResponse.getPayUrl();
                        getThirdUrlListener.webPay(payUrls);
                    } else {
                        getThirdUrlListener.channelPay();
                    }
                }
            });
        }
    }

    /**
     * Carries out the route chosen by the routers for one order: it holds the activity, the order
     * and the game's callback, and performs channel pay, web pay or the chooser.
     */
    private static class ThirdPayTypeListener implements PayTypeListener {
        private final Activity act;
        private final IabOrderInfo iabOrderInfo;
        private final ISDK.Callback<String> callback;

        /**
         * The same IabOrderInfo instance is kept and later receives the server order id, so every
         * route works on one order object.
         */
        public ThirdPayTypeListener(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
            this.act = act;
            this.iabOrderInfo = iabOrderInfo;
            this.callback = callback;
        }

        @Override
        public void channelPay() {
            // Channel pay needs a server order number: an order that already has one, or a google
            // "sub_" product, goes straight to the store; otherwise submitSdkIabOrder creates the
            // order and starts the store purchase on success.
            BlackLog.showLogI(TAG, "channelPay iabOrderInfo.hasOrderId() :" + iabOrderInfo.hasOrderId());

            if (iabOrderInfo.hasOrderId()) {
                startChannelPay(act, iabOrderInfo, callback);
            } else if (RemoteConfig.defaultChannel.equalsIgnoreCase("google") && iabOrderInfo.getProductId().startsWith("sub_")) {
                startChannelPay(act, iabOrderInfo, callback);
            } else {
                submitSdkIabOrder(iabOrderInfo);
            }
        }

        @Override
        public void webPay(String webUrlForPay) {
            // The web dialog receives the game's callback, so the result of a web payment is
            // reported through it.
            WebDialog.create(act).loadPayUrl(webUrlForPay, callback).show();
        }

        @Override
        public void ugcPay() {
        }

        @Override
        public void payChooseDialogPopup(String webUrlForPay) {
            // The chooser reports the picked channel as a string: "web" opens web pay when the
            // link is valid and reports the markers, and any other value falls back to channelPay,
            // which also handles the markers.
            PayChooseDialog.create(act).withPayChoose(iabOrderInfo,new ISDK.Callback<String>(){
                @Override
                public void onSuccess(String payChannel) {
                    if ("web".equals(payChannel)) {
                        // An invalid link opens no web page, but the marker checks below still
                        // run.
                        if (CheckUtil.checkLink(webUrlForPay)) {
                            webPay(webUrlForPay);
                        }

                        if(!TextUtils.isEmpty(jumpFaceCpOrderSN)
                                && jumpFaceCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                                && !TextUtils.isEmpty(faceImgId)){
                            LogReportControl.reportFacePaintingPayOrder(act,iabOrderInfo,faceImgId);
                            //清除订单面扑标识
                            jumpFaceCpOrderSN = "";
                            faceImgId = "";
                        }

                        if(!TextUtils.isEmpty(jumpStrategyCpOrderSN)
                                && jumpStrategyCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                                && jumpTaskDetail != null){
                            LogReportControl.reportStrategyPayOrder(act,iabOrderInfo,jumpTaskDetail);
                            //Clear the order Strategy flag
                            jumpStrategyCpOrderSN = "";
                            jumpTaskDetail = null;
                        }

                    } else {
                        channelPay();
                    }
                }

                @Override
                public void onError(ErrorInfo error) {
                    // A chooser error or cancel is passed to the game's callback and both marker
                    // pairs are cleared.
                    if(callback != null){
                        callback.onError(error);
                    }
                    //Clear the order FacePainting flag
                    jumpFaceCpOrderSN = "";
                    faceImgId = "";
                    //Clear the order Strategy flag
                    jumpStrategyCpOrderSN = "";
                    jumpTaskDetail = null;
                }

                @Override
                public void onCancel() {
                    if(callback != null){
                        callback.onCancel();
                    }
                    //Clear the order FacePainting flag
                    jumpFaceCpOrderSN = "";
                    faceImgId = "";
                    //Clear the order Strategy flag
                    jumpStrategyCpOrderSN = "";
                    jumpTaskDetail = null;
                }
            }).show();
        }

        /**
         * Fetches the Google one-time product listed for this order, rebuilds the order with the
         * store's price and currency code, then creates the server order; any lookup failure
         * submits the original order unchanged.
         */
        public void submitSdkGPIabOrder(final IabOrderInfo orderInfo) {
            BlackLog.showLogD(TAG, "submitSdkGPIabOrder ->  ");

            ArrayList<String> productIds = new ArrayList<>();
            productIds.add(orderInfo.getProductId());
            // The product type is fixed to "inapp", so subscription products are not looked up
            // here.
            GoogleApi.getInstance().getProducts(act, productIds, "inapp", new ISDK.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> extra) {
                    // do { } while (true) serves as a breakable block that runs once: break leads
                    // to the fallback submission below, and return ends after a successful
                    // rebuild.
                    do {
                        if (extra == null || extra.size()<= 0) {
                            break;
                        }
                        // A missing product gives a null entry; any exception from JSON parsing or
                        // price trimming lands in the catch and leads to the fallback submission.
                        String orderProduct = extra.get(orderInfo.getProductId());
                        JSONObject json = null;
                        try {
                            json = new JSONObject(orderProduct);
                            String currencyCode = json.getString("price_currency_code");
                            String price = json.getString("price").trim();
                            BlackLog.showLogD(TAG, "currencyCode price:" + currencyCode + "=" + price);
                            // The price text is cut to a substring bounded by the index
                            // StringFormat returns, so only the part from those indexes is sent as
                            // the money value.
                            if (StringFormat.startNumIndex(price) >= 0) {
                                price = price.substring(StringFormat.startNumIndex(price));
                            } else {
                                price = price.substring(0, StringFormat.endNumIndex(price));
                            }
                            BlackLog.showLogD(TAG, "currencyCode2 price:" + currencyCode + "=" + price);

                            // The rebuilt order has the store price and currency code in place of
                            // money and moneyType; it is built with the fifteen-argument
                            // constructor, so hid and showGoodsName are not copied.
                            final IabOrderInfo iabOrderInfo = new IabOrderInfo(price, currencyCode, orderInfo.getGameName(), orderInfo.getServerId(), orderInfo
                                    .getServerName(), orderInfo.getRoleId(), orderInfo.getRoleName(), orderInfo.getRoleLevel(), orderInfo.getGoodsId(), orderInfo
                                    .getGoodsName(), orderInfo.getGoodsDesc(), orderInfo.getProductId(), orderInfo.getProductName(),orderInfo.getCpTradeSn(), orderInfo
                                    .getExtData());

                            // Order creation is posted to the activity's UI thread, where
                            // doPostAndLoadingView starts its loading view.
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    submitSdkIabOrder(iabOrderInfo);
                                }
                            });

                            return;
                        } catch (Exception e) {
                            BlackLog.showLogD(TAG, "submitSdkGPIabOrder -> 2 :" + e.toString());
                            e.printStackTrace();
                        }
                        break;
                    } while (true);

                    BlackLog.showLogD(TAG, "submitSdkGPIabOrder -> 3 ");

                    // Fallback for an empty product map or a parse failure: the original order is
                    // submitted with its game-supplied money.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitSdkIabOrder(orderInfo);
                        }
                    });
                }

                @Override
                public void onError(ErrorInfo error) {
                    // Error and cancel also submit the original order, but directly rather than
                    // through runOnUiThread.
                    submitSdkIabOrder(orderInfo);
                }

                @Override
                public void onCancel() {
                    submitSdkIabOrder(orderInfo);
                }
            });
        }

        /**
         * Creates the server order for channel pay: on success it stores the order id, reports the
         * order timing, records the order event through ThinkingApi and starts the store purchase.
         */
        public void submitSdkIabOrder(final IabOrderInfo iabOrder) {
            BlackLog.showLogI(TAG, "submitSdkIabOrder");
            submitSdkIabOrderTask(act, iabOrder, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String orderSN) {
                    iabOrder.setOrderId(orderSN);
                    // reportOrderTime measures from startPayTime, so this cost covers request
                    // checks and order creation.
                    reportOrderTime(act,iabOrder);
                    // 创单打点上报
                    ThinkingApi.getInstance().createOrder(orderSN, iabOrder.getMoneyType(), iabOrder.getMoney(), iabOrder.getProductName(), iabOrder.getProductId());

                    // The store purchase starts before the marker reports, so a report failure
                    // cannot keep the purchase from starting.
                    startChannelPay(act, iabOrder, callback);
                    // A matching marker is reported once and reset, so later orders with other
                    // trade numbers are not tagged.
                    if(!TextUtils.isEmpty(jumpFaceCpOrderSN)
                            && jumpFaceCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                            && !TextUtils.isEmpty(faceImgId)){
                        LogReportControl.reportFacePaintingPayOrder(act,iabOrderInfo,faceImgId);
                        //清除订单面扑标识
                        jumpFaceCpOrderSN = "";
                        faceImgId = "";
                    }

                    if(!TextUtils.isEmpty(jumpStrategyCpOrderSN)
                            && jumpStrategyCpOrderSN.equals(iabOrderInfo.getCpTradeSn())
                            && jumpTaskDetail != null){
                        LogReportControl.reportStrategyPayOrder(act,iabOrderInfo,jumpTaskDetail);
                        //Clear the order Strategy flag
                        jumpStrategyCpOrderSN = "";
                        jumpTaskDetail = null;
                    }
                }

                @Override
                public void onCancel() {
                    // A cancelled or failed order creation goes to the game's callback and resets
                    // both marker pairs.
                    if(callback != null){
                        callback.onCancel();
                    }
                    //Clear the order FacePainting flag
                    jumpFaceCpOrderSN = "";
                    faceImgId = "";
                    //Clear the order Strategy flag
                    jumpStrategyCpOrderSN = "";
                    jumpTaskDetail = null;
                }

                @Override
                public void onError(ErrorInfo error) {
                    BlackLog.showLogI(TAG, "submitSdkIabOrder onError ");
                    if(callback != null){
                        callback.onError(error);
                    }
                    //Clear the order FacePainting flag
                    jumpFaceCpOrderSN = "";
                    faceImgId = "";
                    //Clear the order Strategy flag
                    jumpStrategyCpOrderSN = "";
                    jumpTaskDetail = null;
                }
            });
        }

    }

    /**
     * Records the time the server order arrived and reports its cost in seconds since
     * startPayTime; for example a start of 1000 and an order at 1003 give a cost of 3.
     */
    public static void reportOrderTime(Activity act, IabOrderInfo iabPayData){
            orderCallbackTime = System.currentTimeMillis()/1000 ;
            // The long difference is cast to int; it stays small as long as startIabPay has set
            // startPayTime.
            int cost = (int) (orderCallbackTime - startPayTime) ;
        BlackLog.showLogI(TAG,"reportOrderTime startPayTime :"+ startPayTime);
        BlackLog.showLogI(TAG,"reportOrderTime orderCallbackTime :"+ orderCallbackTime);
        BlackLog.showLogI(TAG,"reportOrderTime cost :"+ cost);
            // reportOrderTime passes 1 in the same argument position where reportPayTime passes 2,
            // so the two reports differ by that value.
            LogReportControl.reportPayOrderTime(act,iabPayData,cost, 0, 1,0);
    }

    /**
     * Reports when the payment finished: stepCost counts from order creation and cost from the pay
     * start, e.g. stamps 1000, 1003 and 1010 give 7 and 10.
     */
    public static void reportPayTime(Activity act, IabOrderInfo iabPayData,int payStatus){
        paySuccessTime = System.currentTimeMillis()/1000 ;

        int stepCost = (int) (paySuccessTime - orderCallbackTime) ;

        int cost = (int) (paySuccessTime - startPayTime) ;
        BlackLog.showLogI(TAG,"reportOrderTime startPayTime :"+ startPayTime);
        BlackLog.showLogI(TAG,"reportOrderTime orderCallbackTime :"+ orderCallbackTime);
        BlackLog.showLogI(TAG,"reportOrderTime paySuccessTime :"+ paySuccessTime);
        BlackLog.showLogI(TAG,"reportOrderTime cost 1:"+ stepCost);
        BlackLog.showLogI(TAG,"reportOrderTime cost whole time:"+ cost);
        BlackLog.showLogI(TAG,"reportOrderTime payStatus:"+ payStatus);


        LogReportControl.reportPayOrderTime(act,iabPayData,stepCost, cost, 2,payStatus);
    }

    /**
     * Thin delegate; force is passed on as is to UnpaidOrderInfo.
     */
    public static void updateUnpaidOrderList(boolean force) {
        UnpaidOrderInfo.getInstance().updateUnpaidOrderList(force);
    }

    /**
     * Refreshes the unpaid-order list with force=true on a new thread after a fixed 5000 ms pause;
     * an interrupt during the sleep skips the refresh.
     */
    public static void startQueryUnpaidOrder() {
        BlackLog.showLogI("startQueryUnpaidOrder ::");
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    updateUnpaidOrderList(true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Fetches the user's unpaid orders from the server and always answers with a list on success:
     * an empty or missing list becomes an empty ArrayList, and a failed response becomes
     * ErrorInfo(-1, "").
     */
    public static void queryUnpaidOrder(final ISDK.Callback<List<OrderInfo>> callback) {
        // 创建Request对象
        RechargeEntity.UnpaidOrderListRequest request = new RechargeEntity.UnpaidOrderListRequest(Core.getGameActivity());

        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                // 创建Response对象
                RechargeEntity.UnpaidOrderListResponse response = new RechargeEntity.UnpaidOrderListResponse(content);

                if (response.isSuccess()) {
                    if(response.getOrderInfoList() != null && response.getOrderInfoList().size() > 0) {
                        callback.onSuccess(response.getOrderInfoList());
                    }else{
                        callback.onSuccess(new ArrayList<OrderInfo>());
                    }
                } else {
                    callback.onError(new ErrorInfo(-1, ""));
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Only one order id is remembered; each call overwrites the previous value under the same
     * preference key.
     */
    public static void saveCurrentSuccessfulSDKOrderId(Context ctx, String sdkOrderId) {
        BlackLog.showLogD(TAG, "saveCurrentSuccessfulSDKOrderId -> developerPayloadOrSdkOrderId:" + sdkOrderId);
        SharedPreferencesControl.putString(ctx, "LastPlatformOrderId_With_GooglePlay", sdkOrderId);
    }

    /**
     * True only when sdkOrderId equals the last id saved by saveCurrentSuccessfulSDKOrderId; it
     * defaults to "" when none was saved, and sdkOrderId must not be null since equals is called
     * on it.
     */
    public static boolean checkIsDuplicateSDKOrderId(Context ctx, String sdkOrderId) {
        String lastPlatformOrderId = SharedPreferencesControl.getString(ctx, "LastPlatformOrderId_With_GooglePlay", "");
        BlackLog.showLogD(TAG, "checkIsDuplicateSDKOrderId -> developerPayload:" + sdkOrderId + " lastPlatformOrderId:" + lastPlatformOrderId);
        return sdkOrderId.equals(lastPlatformOrderId);
    }

    //网络不稳定调用失败的 统一在这里处理 根据报错结果再进一步进行处理
    public static void startOrderReissueHandler(Context ctx){
        // A null context is ignored, because the handler needs one to open its databases.
        if(ctx == null){
            return ;
        }
        // The application context is handed to the singleton, so the long-lived handler does not
        // hold on to an activity.
        RechargeControl.OrderReissueHandler.getInstance(ctx.getApplicationContext()).work();
    }

    /**
     * Sends one purchase result to the SDK server synchronously and returns the server state, or 0
     * for a null request; callers in this class run it from worker threads and treat only state 1
     * as delivered.
     */
    public static int sendOrderToSdkServer(Context ctx, RechargeEntity.IabPayResultRequest payResultRequest, boolean isNeedConsumeSubs) {
        if (payResultRequest == null) {
            return 0;
        }

        // The order id is read before the request so it can be used for the pay event after
        // success.
        String platformOrderId = payResultRequest.getOrderId();
        String result = NetworkUtil.doRequest(payResultRequest);

        BlackLog.showLogD(TAG, "sendOrderToSdkServer response :" + result);

        BaseEntity.Response response = new BaseEntity.Response(result);
        // On failure the server's error state and message, or 0 and "" when there is no error
        // object, are sent on as a separate log request.
        if (!response.isSuccess()) {
            BlackLog.showLogE(TAG, "sendOrderToSdkServer -> notify fail");

            int code = 0;
            String message = "";
            ErrorInfo errorInfo = response.getError();
            if (errorInfo != null) {
                code = errorInfo.getState();
                message = errorInfo.getMsg();
            }

            sendPayRequestLogData(ctx, payResultRequest, code, message);
        } else {
            BlackLog.showLogI(TAG, "sendOrderToSdkServer -> notify success");

            // When isNeedConsumeSubs is set, the stored "iab_" entry for this product is
            // overwritten with "" after delivery.
            if (isNeedConsumeSubs) {
                SharedPreferencesControl.putString(ctx, "iab_" + payResultRequest.getProductId(), "");
            }

            // The subscription flag for the pay-event lookup comes from the "sub_" prefix; an
            // empty product id counts as a one-time product.
            String productId = payResultRequest.getProductId();
            if ( !TextUtils.isEmpty(productId) && productId.startsWith("sub_")) {
                logPayEvent(ctx, platformOrderId, true);
            } else {
                logPayEvent(ctx, platformOrderId, false);
            }
        }

        // The state is returned even after a failure, so callers can react to specific codes such
        // as 106, 107 or 108.
        return response.getState();
    }

    //Send order to Server Flow
    public static void sendOrderToServerFlow(final Activity act, final RechargeEntity.IabPayResultRequest payResultRequest, final IabOrderInfo iabPayData, final SendOrderListener sendOrderListener) {

        // A null request fails at once on the caller's thread with ERR_PAY_RESULT_REQUEST_NULL,
        // and no thread is started.
        if (payResultRequest == null) {
            sendOrderListener.onFail(SdkError.ERR_PAY_RESULT_REQUEST_NULL);
            return;
        }

        // Worker thread that consumes the purchase, sends the result to the server at most twice
        // and then clears or keeps the stored receipt; consumption runs on the UI thread and hands
        // back through consumeListener.resume.
        new Thread() {

            // Monitor for the pause handshake: onPause waits on it and resumeThread notifies it.
            private final Object lock = new Object();

            // Set by purchaseConsume before waiting and cleared by resumeThread; if resume arrives
            // before onPause, the flag is already false and no wait happens.
            private boolean pause = false;

            // Passed to the listener's purchaseConsume; calling resume() wakes the worker.
            final ConsumeListener consumeListener = new ConsumeListener() {
                @Override
                public void resume() {
                    resumeThread();
                }
            };

            // Checks the order state with the server after delivery: 1 s initial delay, then up to
            // 3 attempts 1 s apart, stopping at the first success; each failed attempt calls
            // onError. The worst case is about 4.5 s of sleeps plus the requests.
            private void queryOrderResult(final Activity act, final IabOrderInfo iabOrderInfo, final ISDK.Callback<ReportLogEntity.LogResponse> callback) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                boolean isQuerySuccess = false;
                int mTotalTime = 3;
                while (mTotalTime > 0){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    RechargeEntity.QueryOrderRequest request = null;
                    // The query is marked as a subscription for "sub_" products; the user id and
                    // order id come from the order data, not from the receipt.
                    if (!TextUtils.isEmpty(iabOrderInfo.getProductId()) && iabOrderInfo.getProductId().startsWith("sub_")) {
                        request = new RechargeEntity.QueryOrderRequest(act, iabOrderInfo.getUserId(), iabOrderInfo.getOrderId(), true);
                    } else {
                        request = new RechargeEntity.QueryOrderRequest(act, iabOrderInfo.getUserId(), iabOrderInfo.getOrderId(), false);
                    }
                    String result = NetworkUtil.doRequest(request);
                    BlackLog.showLogD("getInAppOrderQueryResult url:" + request.getRequestUrl() + "    --request:" + request.buildRequestParams());
                    BlackLog.showLogD("getInAppOrderQueryResult url:" + request.getRequestUrl() + "    --result:" + result);
                    // An empty reply counts as a failed attempt and the loop goes on to the next
                    // try.
                    if (TextUtils.isEmpty(result)) {
                        callback.onError(SdkError.ERR_RESPONSE_NULL);
                    } else {
                        BaseEntity.Response response = new BaseEntity.Response(result);
                        if (response.isSuccess()) {
                            ReportLogEntity.LogResponse logResponse = new ReportLogEntity.LogResponse(result);
                            callback.onSuccess(logResponse);
                            isQuerySuccess = true ;
                        } else {
                            ErrorInfo errorInfo = response.getError();
                            callback.onError(errorInfo);
                        }
                    }
                    //成功就不在掉查询接口
                    if(isQuerySuccess){
                        // One successful query ends the loop, so onSuccess is called once from
                        // here.
                        break;
                    }
                    --mTotalTime ;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After all query attempts fail, report success to the caller anyway
                if(!isQuerySuccess) {
                    ReportLogEntity.LogResponse logResponse = new ReportLogEntity.LogResponse("{\"state\":1,\"message\":\"Order Notification Game Success\",\"data\":[]}");
                    callback.onSuccess(logResponse);
                }
            }

            // Posts consumption to the UI thread and sets the pause flag, so the next onPause
            // waits for the listener's resume or for the 5 s timeout.
            void purchaseConsume() {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendOrderListener.purchaseConsume(consumeListener);
                    }
                });

                pauseThread();
            }

            @Override
            public void run() {
                // The channel name comes from the request's pay type and picks both the re-consume
                // rules and the database to clean.
                final String channel = payResultRequest.getPayType();

                // The pre-decrement in the loop condition gives at most two passes: after the
                // first pass --retryTimes is 1, after the second it is 0.
                int retryTimes = 2;

                boolean sended2ServerOK = false;

                do {
                    // Consumption is requested before every send, and onPause holds the send until
                    // consumption reports back or 5 s pass.
                    purchaseConsume();

                    onPause();

                    try {
                        BlackLog.showLogD("sendOrderToSdkServer start");
                        int state = sendOrderToSdkServer(act, payResultRequest, false);

                        // Only server state 1 counts as delivered; any other code keeps the loop
                        // going.
                        sended2ServerOK = (1 == state) ? true : false;

                        if (!sended2ServerOK) {
                            BlackLog.showLogE("google sub notifyResult send state:" + sended2ServerOK);
                            BlackLog.showLogE(TAG, "Time - Start2 = " + System.currentTimeMillis() + " platformOrderId:" + payResultRequest.getOrderId());
                            // On failure some channels re-consume for one specific state: google
                            // for 107 on one-time products, "amazon" for 102, "onestore" for 106
                            // and "samsung" for 108; "web" and others do nothing.
                            switch (channel) {
                                case "google":
                                    if (payResultRequest.getProductId().startsWith("sub_") || state != 107) {
                                        break;
                                    }
                                    purchaseConsume();
                                    break;
                                case "amazon":
                                    if (102 == state) {
                                        purchaseConsume();
                                    }
                                    break;
                                case "web":
                                    break;
                                case "onestore":
                                    if (106 == state) {
                                        purchaseConsume();
                                    }
                                    break;
                                case "samsung":
                                    if (108 == state) {
                                        purchaseConsume();
                                    }
                                    break;
                            }
                        } else {
                            BlackLog.showLogE(TAG, "Time - Start = " + System.currentTimeMillis() + " platformOrderId:" + payResultRequest.getOrderId());
                            // The game learns of success only through this query; the listener's
                            // onSuccess runs only when the query response itself is a success.
                            queryOrderResult(act, iabPayData, new ISDK.Callback<ReportLogEntity.LogResponse>() {
                                @Override
                                public void onCancel() {
                                    BlackLog.showLogW(TAG, "getOrderQueryResult - onCancel");
                                }

                                @Override
                                public void onError(ErrorInfo error) {
                                    BlackLog.showLogE(TAG, "getOrderQueryResult - onError error:" + error.toString());
                                }

                                @Override
                                public void onSuccess(ReportLogEntity.LogResponse response) {
                                    BlackLog.showLogD(TAG, "getOrderQueryResult - onSuccess" + response.getRawResponse());
                                    if (response.isSuccess()) {
                                        sendOrderListener.onSuccess(iabPayData);
                                        BlackLog.showLogE(TAG, "Time - End = " + System.currentTimeMillis());
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A thrown exception is logged to the server with code -6008, and the loop
                        // continues to the next pass.
                        BlackLog.showLogE("google sub notifyResult send :" + e.toString());
                        sendPayRequestLogData(act.getApplicationContext(), payResultRequest, -6008, "NotifySDKServer Exception");
                        e.printStackTrace();
                    }

                    // Delivery ends the loop early, so a successful first send is not repeated.
                    if (sended2ServerOK) break;
                } while ((--retryTimes) > 0);

                // After delivery the stored receipt is removed from the database of the matching
                // channel; "web" keeps none.
                if (sended2ServerOK) {
                    BlackLog.showLogD("pay result is successfully sent to the server this time,now delete it from the db");
                    try {
                        switch (channel) {
                            case "google":
                                // Google subscriptions are not removed from the one-time purchase
                                // database here.
                                if(!payResultRequest.getProductId().startsWith("sub_")) {
                                    GoogleInAppDbHelper googleInAppDbHelper = new GoogleInAppDbHelper(act);
                                    googleInAppDbHelper.delete(payResultRequest);
                                }
                                break;
                            case "amazon":
                                AmazonInAppDbHelper amazonInAppDbHelper = new AmazonInAppDbHelper(act);
                                amazonInAppDbHelper.delete(payResultRequest);
                                break;
                            case "web":
                                break;
                            case "onestore":
                                OneStoreInAppDbHelper oneStoreInAppDbHelper = new OneStoreInAppDbHelper(act);
                                oneStoreInAppDbHelper.delete(payResultRequest);
                                break;
                            case "samsung":
                                SamsungInAppDbHelper samsungInAppDbHelper = new SamsungInAppDbHelper(act);
                                samsungInAppDbHelper.delete(payResultRequest);
                                break;
                            case "fbcloud":
                                FacebookCloudInAppDbHelper mFbCloudInAppDbHelper = new FacebookCloudInAppDbHelper(act);
                                mFbCloudInAppDbHelper.delete(payResultRequest);
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // 谷歌订阅两次发货都失败时存入本地
                    if (payResultRequest.getProductId().startsWith("sub_")) {
                        // After two failed sends a subscription receipt is saved through
                        // GoogleSubChangeHelper with its original JSON and signature.
                        GoogleSubChangeHelper googleSubChangeHelper = new GoogleSubChangeHelper(act);
                        googleSubChangeHelper.savePurchase(payResultRequest.getOriginalJson(),payResultRequest.getPurchaseSignature());
                    }
                    // For every failure the reissue handler is started to replay stored receipts
                    // later, the failure is logged with -6009 and the listener gets
                    // ERR_PAY_CALLBACK_RESPONSE_FAIL.
                    BlackLog.showLogE(
                            "failed to send pay result to the server " +
                                    "this time,now start the sending thread to handle it"
                    );

                    // 发起订单重补任务
                    startOrderReissueHandler(act);

                    sendPayRequestLogData(act.getApplicationContext(), payResultRequest, -6009, "NotifyResult == false");
                    sendOrderListener.onFail(SdkError.ERR_PAY_CALLBACK_RESPONSE_FAIL);
                }
            }

            // Waits only while paused; the 5000 ms bound means a consumer that never calls resume
            // delays each send by at most 5 s.
            void onPause() {
                if (pause) {
                    synchronized (lock) {
                        try {
                            lock.wait(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            void resumeThread() {
                // The flag is cleared before notifying, so a worker that has not yet reached
                // onPause skips the wait.
                pause = false;

                synchronized (lock) {
                    lock.notifyAll();
                }
            }

            // Only sets the flag; the wait itself happens later in onPause on the worker thread.
            void pauseThread() {
                pause = true;
            }
        }.start();
    }

    /**
     * Synchronously sends a failure log for a purchase result, with the code turned into a string,
     * and returns the server state of that log request.
     */
    public static int sendPayRequestLogData(Context ctx, RechargeEntity.IabPayResultRequest payResultRequest, int code, String msg) {
        RechargeEntity.IabResultLogRequest logRequest = new RechargeEntity.IabResultLogRequest(ctx, payResultRequest, code + "", msg);
        String result = NetworkUtil.doRequest(logRequest);
        BaseEntity.Response response = new BaseEntity.Response(result);
        return response.getState();
    }

    /**
     * Reports a duplicate order id to the server in the background; a null context is ignored, and
     * a null error is sent as code -999 with message "NULL".
     */
    public static void sendPaySdKOrderIdDuplicateRequest(Context ctx, String sdkOrderId, String purchaseToken, ErrorInfo errorInfo) {

        if (null == ctx) {
            return;
        }

        int code = 0;
        String msg = "";

        if (errorInfo != null) {
            code = errorInfo.getState();
            msg = errorInfo.getMsg();
        } else {
            code = -999;
            msg = "NULL";
        }

        RechargeEntity.IabGoogleOrderDuplicateLogRequest logRequest = new RechargeEntity.IabGoogleOrderDuplicateLogRequest(ctx, sdkOrderId, purchaseToken, code, msg);
        // The null callback means the result of this log request is not observed.
        RequestControl.getInstance().doPost(logRequest, null);
    }

    /**
     * Implemented by each channel's purchase code: purchaseConsume must call
     * consumeListener.resume() when consumption ends, or the worker waits the full 5 s before
     * sending.
     */
    public interface SendOrderListener {
        void onSuccess(IabOrderInfo iabPayData);

        void onFail(ErrorInfo error);

        void purchaseConsume(ConsumeListener consumeListener);
    }

    public interface ConsumeListener {
        void resume();
    }

    /**
     * Singleton that replays stored purchase results from every channel's database on one
     * background thread, looping until all tables are empty and backing off after passes that had
     * failures.
     */
    private static class OrderReissueHandler {

        private static volatile OrderReissueHandler instance;
        /**
         * Static and assigned only in the constructor, so it keeps the context passed to the first
         * getInstance call.
         */
        private static Context mCtx = null;
        private GoogleInAppDbHelper mGoogleInAppDbHelper = null;
        private OneStoreInAppDbHelper mOnestoreInAppDbHelper = null;
        private AmazonInAppDbHelper mAmazonInAppDbHelper = null;
        private FacebookCloudInAppDbHelper mFbCloudInAppDbHelper = null;
        private OrderCallbackDbHelper mOrderCallbackDBHelper = null;
        private SamsungInAppDbHelper mSamsungInAppOrderDbHelper = null;
        /**
         * Guards against a second replay loop; work checks it without the lock, and working checks
         * it again inside the synchronized method.
         */
        private volatile boolean isWorking = false;
        /**
         * Starts true, so the first pass runs without sleeping; any failed send sets it false, and
         * later passes then sleep.
         */
        private volatile boolean allFinished = true;
        /**
         * Passed to checkState; it is true only for the first pass after the handler is created.
         */
        private volatile boolean appLaunchRequestFirst = true;
        /**
         * Back-off factor: each sleep lasts multiple times StoragePaths.ninetySecondsMs and then
         * adds 1, so the waits grow as 1x, 2x, 3x that interval.
         */
        private int multiple = 1;

        private OrderReissueHandler(Context context) {
            mCtx = context;
            initDbHelpers(context);
        }

        /**
         * Double-checked locking on the volatile instance; once created, later context arguments
         * are ignored.
         */
        public static OrderReissueHandler getInstance(Context context) {
            if (null == instance) {
                synchronized (OrderReissueHandler.class) {
                    if (null == instance) {
                        instance = new OrderReissueHandler(context);
                    }
                }
            }

            return instance;
        }
        private void initDbHelpers(Context ctx) {
            mGoogleInAppDbHelper = new GoogleInAppDbHelper(ctx);
            mOnestoreInAppDbHelper = new OneStoreInAppDbHelper(ctx);
            mAmazonInAppDbHelper = new AmazonInAppDbHelper(ctx);
            mFbCloudInAppDbHelper = new FacebookCloudInAppDbHelper(ctx);
            mSamsungInAppOrderDbHelper = new SamsungInAppDbHelper(ctx);
            mOrderCallbackDBHelper = new OrderCallbackDbHelper(ctx);
        }

        /**
         * Starts the replay loop on a new thread unless one is already marked working; exceptions
         * thrown by working() are swallowed on that thread.
         */
        public void work() {
            if (isWorking) {
                BlackLog.showLogW(TAG,"An Active Handler Thread for sending orders is already running,return");
                return;
            }

            new Thread() {
                @Override
                public void run() {
                    try {
                        working();
                    } catch (Exception e) {
                    }
                }
            }.start();
        }

        /**
         * synchronized serialises competing threads, and the second isWorking check makes a thread
         * that waited for the lock return instead of running a second loop.
         */
        public synchronized void working() {

            BlackLog.showLogD(TAG,"OrderReissueHandler working() called");

            if (isWorking) {
                BlackLog.showLogW(TAG, "THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
                return;
            }

            isWorking = true;

            // Each pass re-reads all five tables, so rows deleted in one pass are gone from the
            // next; the loop ends only when every table is empty or null.
            while (true) {
                ArrayList<RechargeEntity.IabPayResultRequest> googleInAppResults = mGoogleInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> onestoreInAppResults = mOnestoreInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> amazonInAppResults = mAmazonInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> fbCloudInAppResults = mFbCloudInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> samsungInAppResults = mSamsungInAppOrderDbHelper.queryAll();

                if ((googleInAppResults != null && googleInAppResults.size() > 0) || (onestoreInAppResults != null && onestoreInAppResults.size() > 0) ||
                        (amazonInAppResults != null && amazonInAppResults.size() > 0) || (samsungInAppResults != null && samsungInAppResults.size() > 0) ||
                        (fbCloudInAppResults != null && fbCloudInAppResults.size() > 0)) {

                    // Sleeps before a pass only after a pass with a failure; an interrupt cuts the
                    // sleep short, and the pass runs anyway.
                    if (!allFinished) {
                        try {
                            BlackLog.showLogD(TAG,"Thread.sleep -> multiple:"+multiple+" cycleTime:"+(multiple * StoragePaths.ninetySecondsMs));
                            Thread.sleep(multiple++ * StoragePaths.ninetySecondsMs);
                        } catch (InterruptedException ie) {

                        }
                    }

                    forEachGoogleInAppOrder(googleInAppResults);
                    forEachOnestoreInAppOrder(onestoreInAppResults);
                    forEachAmazonInAppOrder(amazonInAppResults);
                    forEachFbCloudInAppOrder(fbCloudInAppResults);
                    forEachSamsungInAppOrder(samsungInAppResults);
                    // Cleared after the first pass, so later checkState calls are told this is no
                    // longer the first request since launch.
                    appLaunchRequestFirst = false;
                } else {
                    BlackLog.showLogW(TAG,"NO PAY RESULT IN THE DB ANYMORE,NOW STOP");
                    break;
                }
            }

            // Both flags reset once the tables are empty, so the next work() call starts with a
            // pass that does not sleep.
            isWorking = false;
            allFinished = true;
        }

        /**
         * Replays "samsung" receipts: checkState -1 deletes the row, 1 sends it; on success the
         * row is deleted, and on state 108 the purchase is consumed and resent in the consume
         * callback. Other checkState values leave the row for a later pass.
         */
        private void forEachSamsungInAppOrder(final ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results != null && results.size() > 0) {
                BlackLog.showLogI(TAG,"forEachSamsungInAppOrder results size :" + results.size());
                for (final RechargeEntity.IabPayResultRequest payResultRequest : results) {
                    int state = mOrderCallbackDBHelper.checkState(payResultRequest,appLaunchRequestFirst);
                    if(state == -1){
                        mSamsungInAppOrderDbHelper.delete(payResultRequest);
                        continue;
                    }
                    if(state == 1) {
                        state = sendOrderToSdkServer(mCtx, payResultRequest, false);
                        if (1 == state) {
                            mSamsungInAppOrderDbHelper.delete(payResultRequest);
                        } else {
                            allFinished = false;
                            if (108 == state) {
                                try {
                                    SamsungApi.getInstance().consumePurchasedItems(payResultRequest.getPurchaseSignature(), () -> {
                                        sendOrderToSdkServer(mCtx, payResultRequest, false);
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Replays "fbcloud" receipts the same way; on state 107 it reads purchaseToken from the
         * stored original JSON and asks for consumption without resending afterwards.
         */
        private void forEachFbCloudInAppOrder(final ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results != null && results.size() > 0) {
                for (final RechargeEntity.IabPayResultRequest payResultRequest : results) {
                    int state = mOrderCallbackDBHelper.checkState(payResultRequest,appLaunchRequestFirst);
                    if(state == -1){
                        mFbCloudInAppDbHelper.delete(payResultRequest);
                        continue;
                    }
                    if(state == 1) {
                        state = sendOrderToSdkServer(mCtx, payResultRequest, false);
                        if (1 == state) {
                            mFbCloudInAppDbHelper.delete(payResultRequest);
                        } else {
                            allFinished = false;
                            if (107 == state) {
                                try {
                                    // The continue inside try skips to the next receipt when no
                                    // original JSON is stored, as there is no token to consume.
                                    if(TextUtils.isEmpty( payResultRequest.getOriginalJson())){
                                        continue;
                                    }
                                    JSONObject originalJson = new JSONObject(payResultRequest.getOriginalJson());
                                    String purchaseToken = originalJson.getString("purchaseToken");
                                    FacebookCloudApi.getInstance().consumerPurchase(mCtx, purchaseToken, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Replays "onestore" receipts; on state 106 the purchase is rebuilt from the stored JSON
         * and signature with an empty third field, consumed, and then resent in the callback.
         */
        private void forEachOnestoreInAppOrder(final ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results != null && results.size() > 0) {
                for (final RechargeEntity.IabPayResultRequest payResultRequest : results) {
                    int state = mOrderCallbackDBHelper.checkState(payResultRequest,appLaunchRequestFirst);
                    if(state == -1){
                        mOnestoreInAppDbHelper.delete(payResultRequest);
                        continue;
                    }
                    if(state == 1) {
                        state = sendOrderToSdkServer(mCtx, payResultRequest, false);
                        if (1 == state) {
                            mOnestoreInAppDbHelper.delete(payResultRequest);
                        } else {
                            allFinished = false;
                            if (106 == state) {
                                try {
                                    OneStoreIabManager.consumePurchase(new PurchaseData(payResultRequest.getOriginalJson(), payResultRequest.getPurchaseSignature(), ""), () -> {
                                        sendOrderToSdkServer(mCtx, payResultRequest, false);
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Replays "amazon" receipts; state 102 or 107 triggers notifyFulfillment on a receipt
         * rebuilt from the stored JSON and signature, followed by a resend in the callback.
         */
        private void forEachAmazonInAppOrder(final ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results != null && results.size() > 0) {
                for (final RechargeEntity.IabPayResultRequest payResultRequest : results) {
                    int state = mOrderCallbackDBHelper.checkState(payResultRequest,appLaunchRequestFirst);
                    if(state == -1){
                        mAmazonInAppDbHelper.delete(payResultRequest);
                        continue;
                    }
                    if(state == 1) {
                        state = sendOrderToSdkServer(mCtx, payResultRequest, false);
                        if (1 == state) {
                            mAmazonInAppDbHelper.delete(payResultRequest);
                        } else {
                            allFinished = false;
                            if (102 == state || 107 == state) {
                                try {
                                    AmazonIapManager.notifyFulfillment(new AmazonReceiptWrapper(payResultRequest.getOriginalJson(), payResultRequest.getPurchaseSignature()).build(),()-> {
                                                sendOrderToSdkServer(mCtx, payResultRequest, false);
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Replays google receipts; a successful send deletes the row and consumes the purchase,
         * and state 107 consumes first and then resends.
         */
        private void forEachGoogleInAppOrder(final ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results != null && results.size() > 0) {
                BlackLog.showLogI(TAG,"forEachGoogleInAppOrder results size :" + results.size());
                for (final RechargeEntity.IabPayResultRequest payResultRequest : results) {
                    int state = mOrderCallbackDBHelper.checkState(payResultRequest,appLaunchRequestFirst);
                    if(state == -1){
                        mGoogleInAppDbHelper.delete(payResultRequest);
                        continue;
                    }
                    if(state == 1) {
                        state = sendOrderToSdkServer(mCtx, payResultRequest, false);
                        if (1 == state) {
                            mGoogleInAppDbHelper.delete(payResultRequest);
                            try {
                                // The Purchase is rebuilt from the stored original JSON and
                                // signature; a construction failure is caught, so the deleted row
                                // is not restored.
                                Purchase purchase = new Purchase(payResultRequest.getOriginalJson(),payResultRequest.getPurchaseSignature());

                                GoogleIabPurchaseHelper.consume( purchase);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            allFinished = false;

                            if (107 == state) {
                                try {
                                    Purchase purchase = new Purchase(payResultRequest.getOriginalJson(),payResultRequest.getPurchaseSignature());

                                    // The resend runs on its own new thread rather than inside the
                                    // consume callback, because sendOrderToSdkServer waits for the
                                    // network.
                                    GoogleIabPurchaseHelper.consumeWithListener(purchase, ()-> {
                                        Thread thread = new Thread(()-> {
                                            RechargeControl.sendOrderToSdkServer(mCtx,payResultRequest,false);
                                        });
                                        thread.start();
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registering a flow listener makes every jump and pre-register flow use the asynchronous
     * requestId path.
     */
    public static void setSubmitCpOrderFlowListener(ISDK.SubmitCpOrderFlowListener submitCpOrderFlowListener) {
        BlackLog.showLogI("setSubmitCpOrderFlowListener called");
        RechargeControl.submitCpOrderFlowListener = submitCpOrderFlowListener;
    }

    public static boolean hasSubmitCpOrderFlowListener() {
        BlackLog.showLogI("submitCpOrderFlowListener = "+submitCpOrderFlowListener);
        return submitCpOrderFlowListener != null;
    }

    /**
     * Starts a strategy-station purchase: the task detail becomes the pending strategy marker, and
     * the trade number is filled in later, by the game's asynchronous answer or at once on the
     * synchronous path.
     */
    public static void startJumpStrategyPayTask(OrderInfo cpOrder,StrategyStationTaskInfo.StrategyStationTaskDetail taskDetail){
        // The trade number is cleared first so a marker from an earlier order cannot match before
        // this order's trade number is known.
        jumpStrategyCpOrderSN = "";
        jumpTaskDetail = taskDetail ;
        cpOrder.setTaskDetail(taskDetail);

        if(submitCpOrderFlowListener != null) {
            // For example goods id "g100" at 12345 gives "strategy_g100_12345"; only the part
            // before the first underscore is used later, so goods ids with underscores still work.
            String requestId = FLOW_TYPE_STRATEGY + "_" + cpOrder.getGoodsId() + "_" + System.currentTimeMillis();

            if(flowOrderMap == null){
                flowOrderMap = new HashMap<>();
            }
            flowOrderMap.put(requestId,cpOrder);
            submitCpOrderFlowListener.submitOrderSync(cpOrder.getGoodsId(), cpOrder.getProductId(), requestId);
        } else if(submitCpOrderListener != null) {
            //Synchronously call the cp side pay interface
            IabOrderInfo iabPayData = RechargeControl.makeIabOrderInfo(cpOrder);
            // A null order from the game ends the task with only a log entry, while jumpTaskDetail
            // stays set.
            if(iabPayData == null){
                BlackLog.showLogW(TAG, "Jump pay fail IabOrderInfo = null ~");
                return;
            }
            // On the synchronous path the marker takes the game's trade number at once, so the
            // order created by startIabPay matches it.
            jumpStrategyCpOrderSN = iabPayData.getCpTradeSn();

            if (Core.getGameActivity() != null) {
                Core.getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iabPayData != null) {

                            // The call passes a null callback, so the outcome of this jump payment
                            // is not delivered to any caller.
                            RechargeControl.startIabPay(Core.getGameActivity(),
                                    iabPayData.getMoney(),
                                    iabPayData.getMoneyType(),
                                    iabPayData.getGameName(),
                                    iabPayData.getServerId(),
                                    iabPayData.getServerName(),
                                    iabPayData.getRoleId(),
                                    iabPayData.getRoleName(),
                                    iabPayData.getRoleLevel(),
                                    iabPayData.getGoodsId(),
                                    iabPayData.getGoodsName(),
                                    iabPayData.getGoodsDesc(),
                                    iabPayData.getProductId(),
                                    iabPayData.getProductName(),
                                    iabPayData.getCpTradeSn(),
                                    iabPayData.getExtData(),
                                    iabPayData.getHid(),
                                    iabPayData.getShowGoodsName(),
                                    null);
                        }
                    }
                });
            }
        }
    }

    // Jump pay face painting order - relation face painting
    public static void startJumpFacePayTask(OrderInfo cpOrder, String imgId){
        // Face-painting counterpart of startJumpStrategyPayTask: the image id becomes the pending
        // face marker and the trade number is set once the game supplies the order.
        jumpFaceCpOrderSN = "" ;
        faceImgId = imgId ;
        cpOrder.setFaceImgId(imgId);

        if(submitCpOrderFlowListener != null) {
            String requestId = FLOW_TYPE_FACE + "_" + cpOrder.getGoodsId() + "_" + System.currentTimeMillis();

            if(flowOrderMap == null){
                flowOrderMap = new HashMap<>();
            }
            flowOrderMap.put(requestId,cpOrder);
            submitCpOrderFlowListener.submitOrderSync(cpOrder.getGoodsId(), cpOrder.getProductId(), requestId);
        } else if(submitCpOrderListener != null) {
            //Synchronously call the cp side pay interface
            IabOrderInfo iabPayData = RechargeControl.makeIabOrderInfo(cpOrder);
            if(iabPayData == null){
                BlackLog.showLogW(TAG, "Jump pay fail IabOrderInfo = null ~");
                return;
            }
            // The trade number from the synchronous path arms the face marker for the order that
            // startIabPay creates next.
            jumpFaceCpOrderSN = iabPayData.getCpTradeSn();

            if (Core.getGameActivity() != null) {
                Core.getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iabPayData != null) {

                            RechargeControl.startIabPay(Core.getGameActivity(),
                                    iabPayData.getMoney(),
                                    iabPayData.getMoneyType(),
                                    iabPayData.getGameName(),
                                    iabPayData.getServerId(),
                                    iabPayData.getServerName(),
                                    iabPayData.getRoleId(),
                                    iabPayData.getRoleName(),
                                    iabPayData.getRoleLevel(),
                                    iabPayData.getGoodsId(),
                                    iabPayData.getGoodsName(),
                                    iabPayData.getGoodsDesc(),
                                    iabPayData.getProductId(),
                                    iabPayData.getProductName(),
                                    iabPayData.getCpTradeSn(),
                                    iabPayData.getExtData(),
                                    iabPayData.getHid(),
                                    iabPayData.getShowGoodsName(),
                                    null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Pays an unpaid order again; unlike the other jump tasks both listeners are consulted, so
     * with both registered the synchronous pay and the asynchronous request both run. Only the
     * synchronous path receives res.
     */
    public static void starJumpUnpaidTask(OrderInfo cpOrder,ISDK.Callback<String> res) {

        if(submitCpOrderListener != null) {

            //Synchronously call the cp side pay interface
            IabOrderInfo iabPayData = RechargeControl.makeIabOrderInfo(cpOrder);
            if(iabPayData == null){
                BlackLog.showLogW(TAG, "Jump unpaid fail IabOrderInfo = null ~");
                return;
            }

            if (Core.getGameActivity() != null) {
                Core.getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iabPayData != null) {

                            RechargeControl.startIabPay(Core.getGameActivity(),
                                    iabPayData.getMoney(),
                                    iabPayData.getMoneyType(),
                                    iabPayData.getGameName(),
                                    iabPayData.getServerId(),
                                    iabPayData.getServerName(),
                                    iabPayData.getRoleId(),
                                    iabPayData.getRoleName(),
                                    iabPayData.getRoleLevel(),
                                    iabPayData.getGoodsId(),
                                    iabPayData.getGoodsName(),
                                    iabPayData.getGoodsDesc(),
                                    iabPayData.getProductId(),
                                    iabPayData.getProductName(),
                                    iabPayData.getCpTradeSn(),
                                    iabPayData.getExtData(),
                                    iabPayData.getHid(),
                                    iabPayData.getShowGoodsName(),
                                    res);
                        }
                    }
                });
            }
        }

        if(submitCpOrderFlowListener != null) {
            String requestId = FLOW_TYPE_UNPAY + "_" + cpOrder.getGoodsId() + "_" + System.currentTimeMillis();
            // Here submitOrderSync is called before the order is stored in flowOrderMap, the
            // reverse of the face and strategy tasks.
            submitCpOrderFlowListener.submitOrderSync(cpOrder.getGoodsId(), cpOrder.getProductId(), requestId);

            if(flowOrderMap == null){
                flowOrderMap = new HashMap<>();
            }
            flowOrderMap.put(requestId,cpOrder);
        }
    }

    /**
     * Asks the synchronous order listener for the game's order and wraps it; it returns null when
     * the listener is missing, returns null, or reports isCpOrderComplete() as true.
     */
    public static IabOrderInfo makeIabOrderInfo(OrderInfo cpOrder){
        if(submitCpOrderListener == null){
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  submitCpOrderListener == null");
            return null;
        }
        BlackLog.showLogE(TAG, "makeIabOrderInfo ->  getJumpPayOrderInfo");
        // This call blocks until the game returns the order, so it runs on the caller's thread.
        OrderInfo orderInfo = submitCpOrderListener.submitOrderSync(cpOrder);
        if(orderInfo == null){
            //Failure to submit the order
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  OrderInfo == null");
            return null;
        }
        CustomLog.showLogD("makeIabOrderInfo cpOrderInfo -> " + orderInfo.toString());

        //submit cp order info
        if (orderInfo.isCpOrderComplete()) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  orderInfo.isIncomplete() = true");
            return null;
        }

        return new IabOrderInfo(orderInfo);
    }

    /**
     * The game's answer to an asynchronous jump request: it fills the parked order's trade number
     * and extra data, sets the face or strategy marker from the requestId prefix (or clears both
     * for unpaid orders), and starts the payment on the UI thread.
     */
    public static void submitCpTradeSn(String cpTradeSn,String extData,String requestId){

        BlackLog.showLogW(TAG, "submitCpTradeSn cpTradeSn = " + cpTradeSn+" requestId = "+requestId);

        // An unknown requestId, or one whose order was never stored, ends the call with only a log
        // entry.
        if(flowOrderMap == null || (flowOrderMap.get(requestId) == null)){
            BlackLog.showLogW(TAG, "Jump pay fail order = null ~");
            return ;
        }

        // split("_") cuts at every underscore; only the first piece is used, e.g.
        // "face_g100_12345" gives "face".
        String[] splite = requestId.split("_");

        if(splite[0] == null){
            BlackLog.showLogW(TAG, "requestId error");
            return ;
        }
        BlackLog.showLogW(TAG, "requestId splite[0] = " + splite[0]);

        OrderInfo orderInfo = flowOrderMap.get(requestId);
        if(orderInfo == null){
            BlackLog.showLogW(TAG, "Jump pay fail orderInfo = null ~");
            return ;
        }

        orderInfo.setCpTradeSn(cpTradeSn);
        orderInfo.setExtData(extData);

        // Set for every prefix before the switch; the unpay case clears it again.
        jumpFaceCpOrderSN = cpTradeSn ;

        switch (splite[0]){
            case FLOW_TYPE_FACE:
                //Set the order FacePainting flag
                jumpFaceCpOrderSN = cpTradeSn ;
                faceImgId = orderInfo.getFaceImgId();
                break;

            case FLOW_TYPE_UNPAY:
                //Clear the order FacePainting and Strategy flags
                jumpFaceCpOrderSN = "";
                faceImgId = "";
                jumpStrategyCpOrderSN = "";
                jumpTaskDetail =null ;
                break ;
            case FLOW_TYPE_STRATEGY:
                //Set the order Strategy flag
                jumpStrategyCpOrderSN = cpTradeSn;
                jumpTaskDetail = orderInfo.getTaskDetail();
                break ;

        }


        // IabOrderInfo is built from the filled OrderInfo, so the trade number and extra data set
        // above reach the payment.
        final IabOrderInfo iabOrderInfo = new IabOrderInfo(orderInfo);

        if (null != Core.getGameActivity()) {
            Core.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iabOrderInfo != null) {

                        RechargeControl.startIabPay(Core.getGameActivity(),
                                iabOrderInfo.getMoney(),
                                iabOrderInfo.getMoneyType(),
                                iabOrderInfo.getGameName(),
                                iabOrderInfo.getServerId(),
                                iabOrderInfo.getServerName(),
                                iabOrderInfo.getRoleId(),
                                iabOrderInfo.getRoleName(),
                                iabOrderInfo.getRoleLevel(),
                                iabOrderInfo.getGoodsId(),
                                iabOrderInfo.getGoodsName(),
                                iabOrderInfo.getGoodsDesc(),
                                iabOrderInfo.getProductId(),
                                iabOrderInfo.getProductName(),
                                iabOrderInfo.getCpTradeSn(),
                                iabOrderInfo.getExtData(),
                                iabOrderInfo.getHid(),
                                iabOrderInfo.getShowGoodsName(),
                                null);
                    }
                }
            });
        }
    }

    /**
     * True when either kind of order listener is registered, which means the jump flows can start.
     */
    public static boolean hasJumpPayListener(){
        return (submitCpOrderListener != null || submitCpOrderFlowListener != null);
    }

    /**
     * The synchronous listener is used by makeIabOrderInfo(OrderInfo) and by the synchronous
     * branch of the jump tasks.
     */
    public static void setSubmitCpOrderListener(ISDK.SubmitCpOrderListener submitCpOrderListener) {
        BlackLog.showLogI("setSubmitCpOrderListener called");
        RechargeControl.submitCpOrderListener = submitCpOrderListener;
    }
    private static ISDK.SubmitCpOrderListener submitCpOrderListener;

    /**
     * Changes a Google subscription: "web", "onestore" and "amazon" are rejected with their own
     * errors, and channels not listed in the switch continue to the user check; the role level is
     * not checked here.
     */
    public static void startSubChangeOrder(final Activity act,
                                          String money,
                                          String moneyType,
                                          String gameName,
                                          String serverId,
                                          String serverName,
                                          String roleId,
                                          String roleName,
                                          String roleLevel,
                                          String goodsId,
                                          String goodsName,
                                          String goodsDesc,
                                          String productId,
                                          String productName,
                                          String cpTradeSn, String extData,String oldSkuId, final ISDK.Callback<String> callback) {

        switch (RemoteConfig.defaultChannel){
            case "web":
                //WEB 不支持订阅
                BlackLog.showLogE(TAG, "startSubChangeOrder() ->  The web does not support subscriptions");
                callback.onError(SdkError.ERR_WEB_PAY_NOT_SUPPORT_SUBS);
                return ;
            case "onestore":
                //ONESTORE 不支持订阅
                BlackLog.showLogE(TAG, "startSubChangeOrder() ->  The ONE store does not support subscriptions");
                callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);
                return ;
            case "google":
                break;
            case "amazon":
                //AMAZON 不支持订阅
                BlackLog.showLogE(TAG, "startSubChangeOrder() ->  The amazon store does not support subscriptions");
                callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS);
                return ;
        }

        // As in the regular pay path, a logged-in user id is required before GoogleApi is called.
        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            BlackLog.showLogE(TAG,"startSubChangeOrder() ->  userId == null | Empty ");
            callback.onError(SdkError.ERR_EMPTY_USER_ID);
            return;
        }

        final IabOrderInfo iabOrderInfo = new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId,
                roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData);

        // oldSkuId is passed unchanged to GoogleApi along with the new order, which carries no
        // server order number.
        GoogleApi.getInstance().startSubChangeOrder(act, iabOrderInfo, oldSkuId, callback);
    }

    /**
     * Same channel and user checks as startSubChangeOrder, then asks GoogleApi to show the
     * subscription price-change prompt for the order.
     */
    public static void subPriceChangeTipsPopUp(final Activity act,
                                                   String money,
                                                   String moneyType,
                                                   String gameName,
                                                   String serverId,
                                                   String serverName,
                                                   String roleId,
                                                   String roleName,
                                                   String roleLevel,
                                                   String goodsId,
                                                   String goodsName,
                                                   String goodsDesc,
                                                   String productId,
                                                   String productName,
                                                   String cpTradeSn, String extData, final ISDK.Callback<String> callback) {
        switch (RemoteConfig.defaultChannel){
            case "web":
                //WEB 不支持订阅
                BlackLog.showLogE(TAG, "subPriceChangeTipsPopUp() ->  The Web does not support subscriptions");
                callback.onError(SdkError.ERR_WEB_PAY_NOT_SUPPORT_SUBS);
                return ;
            case "onestore":
                //ONESTORE 不支持订阅
                BlackLog.showLogE(TAG, "subPriceChangeTipsPopUp() ->  The ONE store does not support subscriptions");
                callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);
                return ;
            case "google":
                break;
            case "amazon":
                //AMAZON 不支持订阅
                BlackLog.showLogE(TAG, "subPriceChangeTipsPopUp() ->  The Amazon does not support subscriptions");
                callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS);
                return ;
        }

        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            BlackLog.showLogE(TAG,"startPay() ->  userId == null | Empty ");
            callback.onError(SdkError.ERR_EMPTY_USER_ID);
            return;
        }

        final IabOrderInfo iabOrderInfo = new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId,
                roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName,cpTradeSn, extData);

        GoogleApi.getInstance().startTipsSubPriceChange(act, iabOrderInfo, callback);
    }

    /**
     * Starts the store purchase for the configured channel; every one-time purchase first stores
     * its money under "Sdk_Trade_Sn:" plus the order id, and an unknown channel cancels through
     * the callback when one is given.
     */
    private static void startChannelPay(Activity activity, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        BlackLog.showLogI(TAG, "startChannelPay called -> TempData.MarketChannel:" + RemoteConfig.defaultChannel);
        switch (RemoteConfig.defaultChannel) {
            case "google":
                // Channels that offer subscriptions ("google", "hms", "samsung") route "sub_"
                // products to their subscription call; "onestore", "amazon" and "fbcloud" answer
                // them with an error.
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    GoogleApi.getInstance().startSubsBuy(activity, iabOrderInfo, callback);
                } else {
                    SharedPreferencesControl.putString(activity, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    GoogleApi.getInstance().startInAppBuy(activity, iabOrderInfo, callback);
                }
                break;
            case "onestore":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    BlackLog.showLogE(TAG, "submitSdkIabOrder() ->  The ONEStore does not support subscriptions");
                    callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);
                } else {
                    SharedPreferencesControl.putString(activity, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    OneStoreApi.getInstance().startInAppBuy(activity, iabOrderInfo, callback);
                }
                break;
            case "amazon":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    BlackLog.showLogE(TAG, "submitSdkIabOrder() ->  The Amazon does not support subscriptions");
                    callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS);
                } else {
                    SharedPreferencesControl.putString(activity, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    AmazonApi.getInstance().startInAppBuy(activity, iabOrderInfo, callback);
                }
                break;
            case "hms":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    HmsApi.getInstance().startSubsPay(activity, iabOrderInfo, callback);
                } else {
                    SharedPreferencesControl.putString(activity, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    HmsApi.getInstance().startInAppPay(activity, iabOrderInfo, callback);
                }
                break;
            case "samsung":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    SamsungApi.getInstance().startSubsPay(activity, iabOrderInfo, callback);
                } else {
                    SharedPreferencesControl.putString(activity, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    SamsungApi.getInstance().startInAppPay(activity, iabOrderInfo, callback);
                }
                break;
            case "fbcloud":
                if(iabOrderInfo.getProductId().startsWith("sub_")){
                    BlackLog.showLogE(TAG, "submitSdkIabOrder() ->  The Amazon does not support subscriptions");
                    callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS);
                }else {
                    SharedPreferencesControl.putString(activity, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(),
                            iabOrderInfo.getMoney());
                    FacebookCloudApi.getInstance().startInAppPay(activity,iabOrderInfo,callback);
                }
                break ;
            // A channel without a case, including "web", cancels instead of erroring.
            default:
                if(callback != null) {
                    callback.onCancel();
                }
        }
    }

    public static boolean hasSubmitCpTradeSnListener() {
        return mSubmitCpTradeSnListener != null;
    }

    /**
     * Registering this listener enables the synchronous fallback in submitPreRegisterProductId.
     */
    public static void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener mSubmitCpTradeSnListener) {
        BlackLog.showLogI("setSubmitCpTradeSnFlow called");
        RechargeControl.mSubmitCpTradeSnListener = mSubmitCpTradeSnListener;
    }

    /**
     * Asks the cp-trade-sn listener for the order matching requestId; it returns null when the
     * listener is missing, returns nothing, or returns an incomplete order.
     */
    public static IabOrderInfo makeIabOrderInfo(String requestId){
        if(mSubmitCpTradeSnListener == null){
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  SubmitCpTradeSnListener == null");
            return null;
        }
        BlackLog.showLogE(TAG, "makeIabOrderInfo ->  submitRequestSync");
        OrderInfo orderInfo = mSubmitCpTradeSnListener.submitRequestSync(requestId);
        if(orderInfo == null){
            //Failure to submit the order
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  OrderInfo == null");
            return null;
        }
        CustomLog.showLogI("makeIabOrderInfo OrderInfo -> " + orderInfo.toString());

        //submit cp order info
        if (orderInfo.isIncomplete()) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  orderInfo.isIncomplete() = true");
            return null;
        }

        return new IabOrderInfo(orderInfo);
    }

    /**
     * Looks up store product details for one-time products: when switchFlag is set the UGC query
     * comes first and an error with state 2 falls back to the channel query; every result passes
     * through a wrapper that forwards it and then logs it.
     */
    public static void getProducts(final Activity act, final ArrayList<String> productIDs, final ISDK.Callback<HashMap<String, String>> callback) {
        final ISDK.Callback<HashMap<String, String>> newCallback = new ISDK.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> extra) {
                if (callback != null) {
                    callback.onSuccess(extra);
                }
                // The log lists entries as key=value followed by ", ", e.g. "{gem_01=…, }" with a
                // trailing separator, or "null" for a null map.
                StringBuilder sb = new StringBuilder("getProducts Callback.onSuccess() -> ");
                if (extra == null) {
                    sb.append("null");
                } else {
                    Set<String> keys = extra.keySet();
                    sb.append('{');
                    if (keys != null && keys.size() > 0) {
                        for (String key : keys) {
                            String value = extra.get(key);
                            sb.append(key);
                            sb.append('=');
                            sb.append(value);
                            sb.append(", ");
                        }
                    }
                    sb.append('}');
                }
                BlackLog.showLogI(TAG, sb);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onCancel()");
            }

            @Override
            public void onError(ErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onError() -> ", error);
            }
        };
        if (RemoteConfig.switchFlag) {
            UgcProductQuery.getInstance().getProducts(act, productIDs, "inapp", new ISDK.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> extra) {
                    newCallback.onSuccess(extra);
                }

                @Override
                public void onError(ErrorInfo error) {
                    // Only error state 2 leads to the channel fallback; any other error goes
                    // straight to the caller.
                    if (error.getState() == 2) {
                        queryChannelProducts(act, productIDs, "inapp", newCallback);
                    } else {
                        newCallback.onError(error);
                    }
                }

                @Override
                public void onCancel() {
                    newCallback.onCancel();
                }
            });
        } else {
            queryChannelProducts(act, productIDs, "inapp", newCallback);
        }
    }

    /**
     * Same as the overload above, but the product type is passed through to both the UGC query and
     * the channel query.
     */
    public static void getProducts(final Activity act, final ArrayList<String> productIDs, final String productType, final ISDK.Callback<HashMap<String, String>> callback) {
        final ISDK.Callback<HashMap<String, String>> newCallback = new ISDK.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> extra) {
                if (callback != null) {
                    callback.onSuccess(extra);
                }
                StringBuilder sb = new StringBuilder("getProducts Callback.onSuccess() -> ");
                if (extra == null) {
                    sb.append("null");
                } else {
                    Set<String> keys = extra.keySet();
                    sb.append('{');
                    if (keys != null && keys.size() > 0) {
                        for (String key : keys) {
                            String value = extra.get(key);
                            sb.append(key);
                            sb.append('=');
                            sb.append(value);
                            sb.append(", ");
                        }
                    }
                    sb.append('}');
                }
                BlackLog.showLogI(TAG, sb);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onCancel()");
            }

            @Override
            public void onError(ErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onError() -> ", error);
            }
        };
        if (RemoteConfig.switchFlag) {
            UgcProductQuery.getInstance().getProducts(act, productIDs, productType, new ISDK.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> extra) {
                    newCallback.onSuccess(extra);
                }

                @Override
                public void onError(ErrorInfo error) {
                    if (error.getState() == 2) {
                        queryChannelProducts(act, productIDs, productType, newCallback);
                    } else {
                        newCallback.onError(error);
                    }
                }

                @Override
                public void onCancel() {
                    newCallback.onCancel();
                }
            });
        } else {
            queryChannelProducts(act, productIDs, productType, newCallback);
        }
    }

    /**
     * Dispatches the product query to the configured channel; "onestore" and "amazon" ignore
     * productType and query one-time products, and any other channel name, "fbcloud" and "web"
     * included, gets onCancel.
     */
    private static void queryChannelProducts(Activity activity, ArrayList<String> productIds, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        switch (RemoteConfig.defaultChannel) {
            case "google":
                GoogleApi.getInstance().getProducts(activity, productIds, productType, callback);
                break;
            case "onestore":
                OneStoreApi.getInstance().queryInAppProducts(activity, productIds, callback);
                break;
            case "amazon":
                AmazonApi.getInstance().queryInAppProducts(activity, productIds, callback);
                break;
            case "samsung":
                SamsungApi.getInstance().getProducts(activity, productIds, productType, callback);
                break;
            case "hms":
                HmsApi.getInstance().getProducts(activity, productIds, productType, callback);
                break;
            default:
                callback.onCancel();
        }

    }

    /**
     * Shows the unpaid-order dialog for the largest unpaid order when the float-ball state is
     * above 0 and neither pay dialog is showing; cancelling can schedule one repeat.
     */
    public static void checkUnpaidOrderStatus(final Activity activity) {

        // getMaxAmountOrder may return null, in which case nothing is shown.
        IabOrderInfo iabOrderInfo = UnpaidOrderInfo.getInstance().getMaxAmountOrder();
        if(iabOrderInfo != null && FloatBallInfo.getInstance().getNoPayOrderState()  > 0
                && !PayChooseDialog.unpaidShowing && !PayChooseDialog.payChooseShowing) {
            PayChooseDialog.create(activity).withUnpaidOrder(iabOrderInfo, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String payChannel) {
                }

                @Override
                public void onError(ErrorInfo error) {
                }

                @Override
                public void onCancel() {
                    // getNoPayOrderAgainAutoSecond only gates the repeat; the delay itself comes
                    // from getNoPayOrderAgainAutoSecondNum, e.g. 30 gives 30000 ms.
                    if(FloatBallInfo.getInstance().getNoPayOrderAgainAutoSecond() <= 0){
                        return ;
                    }
                    // new Handler() binds to the looper of the thread running onCancel, so the
                    // delayed task runs there and then posts to the game activity's UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(Core.getGameActivity() != null) {
                                Core.getGameActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!PayChooseDialog.unpaidShowing && !PayChooseDialog.payChooseShowing) {
                                            // The repeat dialog gets a null callback, so
                                            // cancelling it schedules no further repeat; it is
                                            // skipped if another pay dialog is already open.
                                            PayChooseDialog.create(Core.getGameActivity()).withUnpaidOrder(iabOrderInfo,null).show();
                                        }
                                    }
                                });
                            }
                        }
                    }, FloatBallInfo.getInstance().getNoPayOrderAgainAutoSecondNum() * 1000L);
                }
            }).show();
        }
    }

    /**
     * Asks the server whether the current role meets the VIP rule and stores the answer;
     * incomplete role data or a missing user id stops it before the request, and a cancel leaves
     * the stored value unchanged.
     */
    public static void queryRoleVip(Context ctx) {
        BlackLog.showLogD("queryRoleVip come ");
        if (!GameRoleInfo.getInstance().getAllDataNotEmpty()) {
            BlackLog.showLogE(TAG,"RoleVipRequest AllDataNotEmpty false");
            return;
        }

        ReportLogEntity.LogRequest request = new GameRoleEntity.RoleVipRequest(ctx);
        if (!request.isHaveUserId()) {
            BlackLog.showLogE(TAG,"queryRoleVip user id is Empty");
            return;
        }
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                // Any failed response or error sets compliance to false, so only a successful
                // reply sets it to true.
                BaseEntity.Response response = new BaseEntity.Response(content);
                if (response.isSuccess()) {
                    // 成功
                    GameRoleInfo.getInstance().setRoleVipLevelCompliance(true);
                } else {
                    GameRoleInfo.getInstance().setRoleVipLevelCompliance(false);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(ErrorInfo error) {
                GameRoleInfo.getInstance().setRoleVipLevelCompliance(false);
            }
        });
    }

    /**
     * Loads the product id list from the server and then starts the Google billing helper; the
     * list must be set before init, and any failure or cancel leaves the helper uninitialised.
     */
    public static void getProductIds(final Context ctx) {

        RechargeEntity.ProductIdListRequest request = new RechargeEntity.ProductIdListRequest(ctx);

        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                RechargeEntity.ProductIdListResponse response = new RechargeEntity.ProductIdListResponse(content);
                if (response.isSuccess()) {
                    GoogleProductInfo.getInstance().setSkuList(response.getProductIdList());
                    // 传入此SKU数据初始化Google支付
                    GoogleIabHelper.getInstance().init(ctx);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }

    /**
     * Creates the platform order on the SDK server with a loading view; an empty body gives
     * ERR_RESPONSE_NULL, a failed response gives its own error, and success sets the order id,
     * runs SubmitOrderMonitor and returns the id through cb.
     */
    public static void submitSdkIabOrderTask(final Activity act, final IabOrderInfo iabOrderInfo, final ISDK.Callback<String> cb) {
        BlackLog.showLogI(TAG, "submitSdkIabOrderTask called");

        final RechargeEntity.SubmitOrderRequest submitOrderRequest = new RechargeEntity.SubmitOrderRequest(act, iabOrderInfo);

        RequestControl.getInstance().doPostAndLoadingView(act, submitOrderRequest, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {
                if (cb != null) {
                    cb.onCancel();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (cb != null) {
                    cb.onError(error);
                }
            }

            @Override
            public void onSuccess(String content) {
                // An empty body is handled before parsing, so BaseEntity.Response is only built
                // from non-empty content.
                boolean isFail = TextUtils.isEmpty(content);
                if (isFail) {
                    if (cb != null) {
                        cb.onError(SdkError.ERR_RESPONSE_NULL);
                    }
                    return;
                }

                BaseEntity.Response response = new BaseEntity.Response(content);
                isFail = !response.isSuccess();
                if (isFail) {
                    if (cb != null) {
                        cb.onError(response.getError());
                    }
                } else {
                    if (cb != null) {
                        RechargeEntity.SubmitOrderResponse submitOrderResponse = new RechargeEntity.SubmitOrderResponse(content);

                        // The order id is written into the shared IabOrderInfo before the monitors
                        // run and before cb, so both see the new id.
                        String platformOrderId = submitOrderResponse.getOrder();
                        iabOrderInfo.setOrderId(platformOrderId);

                        //submit Order monitoring
                        SubmitOrderMonitor.forEach(iabOrderInfo);
                        cb.onSuccess(platformOrderId);
                    }
                }
            }
        });
    }

    /**
     * Reports a delivered payment to FacebookApi using the amount the server returns for the
     * order; a null context or empty order id ends at once.
     */
    private static void logPayEvent(Context ctx, String platformOrderId, boolean isSubs) {
        if (null == ctx)
            return;

        if (TextUtils.isEmpty(platformOrderId)) {
            return;
        }

        // The amount comes from the server rather than from the local order, so the reported value
        // matches the server's record.
        RechargeEntity.QueryOrderAmountRequest request = new RechargeEntity.QueryOrderAmountRequest(ctx, platformOrderId, isSubs);

        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                RechargeEntity.QueryOrderAmountResponse queryOrderAmountResponse = new RechargeEntity.QueryOrderAmountResponse(content);

                if (queryOrderAmountResponse.isSuccess()) {
                    String productId = queryOrderAmountResponse.getProductId();
                    String amount = queryOrderAmountResponse.getAmount();
                    String amountType = queryOrderAmountResponse.getAmountType();

                    BlackLog.showLogD(TAG, "payEventLogger -> productId:" + productId + " amount:" + amount + " amountType:" + amountType);

                    // An empty amount is skipped, and a non-numeric one such as "abc" throws
                    // NumberFormatException, which is caught and logged.
                    if (TextUtils.isEmpty(amount)) {
                        return;
                    }

                    try {
                        double amountValue = Double.parseDouble(amount);
                        Bundle param = new Bundle();
                        param.putString("product_id", productId);
                        param.putString("amount", amount);
                        param.putString("amount_type", amountType);

                        //value大于0并且渠道不是Google才上报
                        if (amountValue > 0 && !RemoteConfig.defaultChannel.equals("google")) {
                            // Only amounts above zero on channels other than "google" are
                            // reported, and the currency is fixed to the one for Locale.US: "4.99"
                            // is sent as 4.99, while "0" is skipped.
                            FacebookApi.getInstance().eventsLogger_PAY_IN_SDK(ctx, amountValue, Currency.getInstance(Locale.US), param);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        BlackLog.showLogE(TAG, "Double.parseDouble(amount) NumberFormatException e = " + e.toString());
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }

    /**
     * The four outcomes a router can choose; openThirdPayUrl and getOffLineThirdUrl end every path
     * in exactly one of these calls.
     */
    private interface PayTypeListener {
        void channelPay();

        void webPay(String webUrlForPay);

        void ugcPay();

        void payChooseDialogPopup(String webUrlForPay);
    }
}
