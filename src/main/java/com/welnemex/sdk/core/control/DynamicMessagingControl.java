/*
 * Routes push-message payloads and inbound deep links into SDK actions: in-game notices,
 * customer-service badge state, repeated purchase consumption for three stores, payment event
 * reports and saved launch-jump data. Push data arrives in two ways, and both reach dealMessage,
 * which switches on the event_type value. A string map from the messaging callback comes through
 * cloudMessagesParsing and is flagged in-app. Extras on the launching Activity intent come through
 * onCreate and are flagged not in-app. Deep links are read in onCreate and onNewIntent: a dynamic
 * link can carry a Base64 JSON payload whose JumpWindow fields go to RemoteConfig, while App Links
 * target URLs are only logged.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import bolts.AppLinks;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.thirdparty.amazon.iap.AmazonIapHelper;
import com.welnemex.sdk.core.thirdparty.amazon.iap.AmazonIapManager;
import com.welnemex.sdk.core.thirdparty.firebase.FirebaseApi;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabPurchaseHelper;
import com.welnemex.sdk.core.thirdparty.onestore.iab.OneStoreIabHelper;
import com.welnemex.sdk.core.thirdparty.onestore.iab.OneStoreIabManager;
import com.welnemex.sdk.core.ui.layout.InAppMessageLayout;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DynamicMessagingControl {

    public static final String TAG = "DynamicMessagingControl";

    /**
     * Event names matched exactly against event_type in dealMessage's switch, so case matters;
     * NoPayOrderRemind's value starts lowercase while the others start uppercase.
     */
    private static class FirebaseMessagingEvent {
        static final String GameNews = "GameNews";
        // 客服消息红点
        static final String CustomerRedPoint = "CustomerRedPoint";
        static final String StartHotFixDown = "StartHotFixDown";

        // Amazon商品丢失补发
        static final String ConsumeAmazonProducts = "ConsumeAmazonProducts";
        // Google商品丢失补发
        static final String ConsumeGoogleProducts = "ConsumeGoogleProducts";
        // OneStore商品丢失补发
        static final String ConsumeOneStoreProducts = "ConsumeOneStoreProducts";

        // 挂单提醒
        static final String NoPayOrderRemind = "noPayOrderRemind";

        //充值成功后上报
        static final String NumberOfSuccessfulPayment = "NumberOfSuccessfulPayment";

        // 打开应用 JumpWindow
        static final String JumpWindow = "JumpWindow";
    }

    /**
     * Keys read from the Bundle in dealMessage and from the decoded JSON in
     * handleFirebaseDynamicLink; every value is read as a string, and numeric ones are parsed
     * later.
     */
    private static class FirebaseMessagingKey {
        static final String EVENT_TYPE = "event_type";
        static final String SHOW_TYPE = "show_type";
        static final String MSG_TITLE = "msg_title";
        static final String MSG_CONTENT = "msg_content";
        static final String UNREAD_MSG_NUM = "unread_msg_num";
        static final String RED_POINT_STATE = "red_point_state";
        static final String RECEIPT_ID = "receipt_id";
        static final String JSON_PURCHASE_DATA = "json_purchase_data";
        static final String SIGNATURE = "signature";
        static final String PURCHASE_TOKEN = "purchase_token";
        static final String ORDER_SN = "order_sn";
        static final String ADJUST_MONEY = "adjust_money";
        static final String ADJUST_MONEY_TYPE = "adjust_money_type";
        static final String JUMP_LOADING_DESC = "jump_loading_desc";
        static final String JUMP_TYPE = "jump_type";
        static final String JUMP_VALUE = "jump_value";
        static final String JUMP_DETAILS = "jump_details";
    }

    /**
     * show_type values for GameNews; either one only takes effect when the message arrived with
     * isInApp true.
     */
    private static class FirebaseMessagingShow {
        // 游戏界面重要公告
        static final String InAppImportantShow = "InAppImportantShow";
        // 游戏界面告知
        static final String InAppToldShow = "InAppToldShow";
    }

    /**
     * The only jump_type values dealMessage accepts for JumpWindow before saving launch data; any
     * other value is logged and dropped.
     */
    private static class FirebaseContentJump {
        // 礼包兑换码界面
        static final String PackageCode = "PackageCode";
        // 游戏内界面
        static final String InGameWindow = "InGameWindow";
        // 游戏购卡攻略公告
        static final String GuideNotice = "GuideNotice";
        // 游戏购卡攻略入口
        static final String GuideAccess = "GuideAccess";
    }

    /**
     * Firebase Android 接受推送信息
     *
     * @param ctx  框架上下文
     * @param data 推送信息
     */
    public static void cloudMessagesParsing(Context ctx, Map<String, String> data) throws Exception {
        BlackLog.showLogD(TAG, "cloudMessagesParsing called 2");

        // Each guard logs and returns, so a null context, a null map or an empty map never reaches
        // dealMessage.
        if (ctx == null) {
            BlackLog.showLogE("NotificationControl", "ctx == null");
            return;
        }

        if (data == null) {
            BlackLog.showLogE("NotificationControl", "data == null");
            return;
        }

        int size = data.size();
        if (size <= 0) {
            BlackLog.showLogE("NotificationControl", "data.size() <= 0");
            return;
        }

        // Copies the map into a Bundle so that callback data and launch-intent extras share one
        // dealMessage path; every value is stored as a String, which matches dealMessage's
        // getString reads.
        Bundle extras = new Bundle();
        for (String key : data.keySet())
            extras.putString(key, data.get(key));

        // true marks delivery while the app runs: GameNews may then show an in-game dialog, and
        // JumpWindow is ignored. Exceptions thrown by dealMessage are not caught here and pass to
        // this method's caller.
        dealMessage(ctx, extras, true);
    }

    /**
     * Meant for the game Activity's onCreate; it handles push extras first, then starts the
     * dynamic-link lookup, whose result comes back later through a callback, then logs the App
     * Links URL. A null activity or intent only logs.
     */
    public static void onCreate(Activity activity) {
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // Firebase
                handleCloudMessageExtras(activity, intent);
                // Firebase 深度链接
                handleFirebaseDynamicLink(activity, intent);
                // FaceBook 应用链接
                handleFacebookAppLinks(activity, intent);
                return;
            }
        }
        BlackLog.showLogE("NotificationControl", "onCreate -> Activity getIntent Extras is NULL");
    }

    /**
     * Unlike onCreate, push extras on a new intent are not passed to dealMessage; only the two
     * link handlers run.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            // Firebase 深度链接
            handleFirebaseDynamicLink(activity, intent);
            // FaceBook 应用链接
            handleFacebookAppLinks(activity, intent);
            return;
        }
        BlackLog.showLogE("NotificationControl", "onNewIntent -> Activity getIntent Extras is NULL");
    }

    /**
     * When the app is opened from a notification, the payload sits in the launching intent's
     * extras. It reaches dealMessage only if event_type is present, and with isInApp false so
     * JumpWindow data can be saved. Exceptions are caught here so a malformed payload cannot
     * escape from onCreate.
     */
    private static void handleCloudMessageExtras(Activity activity, Intent intent) {
        BlackLog.showLogD(TAG, "cloudMessagesParsing called 1");

        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(FirebaseMessagingKey.EVENT_TYPE)) {
            try {
                dealMessage(activity, extras, false);
            } catch (Exception e) {
                BlackLog.showLogE(TAG, "cloudMessagesParsing Exception: " + e.toString());
            }
        } else {
            BlackLog.showLogE("NotificationControl", "event_type not exist");
        }
    }

    /**
     * Keys for unwrapping a dynamic-link payload: al_applink_data is a query parameter holding
     * JSON, whose extras object holds vsdk_data as Base64 text of a second JSON object.
     */
    private interface VsdkDynamicLink {
        String EXTRAS = "extras";
        String AL_APPLINK_DATA = "al_applink_data";
        String VSDK_DATA = "vsdk_data";
    }

    private static void handleFirebaseDynamicLink(Activity activity, Intent intent) {
        BlackLog.showLogI("FirebaseDynamicLinks", "doFirebaseDynamicLink called~");
        // The deep link arrives through the callback; onError and onCancel do nothing, so a failed
        // lookup has no effect on launch data.
        FirebaseApi.getInstance().getDynamicLink(activity, intent, new ISDK.Callback<Uri>() {
            @Override
            public void onSuccess(Uri deepLink) {
                if (deepLink != null) {
                    BlackLog.showLogI(TAG, "query -> " + deepLink.getQuery());

                    // A missing or empty al_applink_data parameter skips all parsing. Otherwise it
                    // is unwrapped in order: query JSON, then its extras object, then the
                    // vsdk_data string, then Base64 bytes, then the inner JSON.
                    String compatibility = deepLink.getQueryParameter(VsdkDynamicLink.AL_APPLINK_DATA);
                    if (!TextUtils.isEmpty(compatibility)) {
                        try {
                            JSONObject alApplinkDataJson = new JSONObject(compatibility);
                            BlackLog.showLogV(TAG, "doFirebaseDynamicLink deepLink -> alApplinkDataJson : " + alApplinkDataJson);
                            // getJSONObject and getString throw JSONException for a missing or
                            // wrongly typed key, and Base64.decode throws IllegalArgumentException
                            // on bad input; all of these fall to the catch below, so a malformed
                            // link is only logged.
                            JSONObject extrasJson = alApplinkDataJson.getJSONObject(VsdkDynamicLink.EXTRAS);
                            BlackLog.showLogV(TAG, "doFirebaseDynamicLink deepLink -> extrasJson : " + extrasJson);
                            String vsdkDataUrlEncode = extrasJson.getString(VsdkDynamicLink.VSDK_DATA);
                            BlackLog.showLogV(TAG, "doFirebaseDynamicLink deepLink -> vsdkDataUrlEncode : " + vsdkDataUrlEncode);
                            // The decoded bytes become text through the platform default charset
                            // before being parsed as JSON.
                            String vsdkDataString = new String(Base64.decode(vsdkDataUrlEncode, Base64.DEFAULT));
                            BlackLog.showLogV(TAG, "doFirebaseDynamicLink deepLink -> vsdkDataString : " + vsdkDataString);
                            JSONObject vsdkDataJson = new JSONObject(vsdkDataString);
                            BlackLog.showLogV(TAG, "doFirebaseDynamicLink deepLink -> vsdkDataJson : " + vsdkDataJson);
                            // Only JumpWindow is acted on. All four jump fields must be present,
                            // or getString throws and nothing is saved. Here jump_type is passed
                            // on without being checked against FirebaseContentJump.
                            String eventType = vsdkDataJson.getString(FirebaseMessagingKey.EVENT_TYPE);
                            if (FirebaseMessagingEvent.JumpWindow.equals(eventType)) {
                                String jumpLoadingDesc = vsdkDataJson.getString(FirebaseMessagingKey.JUMP_LOADING_DESC);
                                String jumpType = vsdkDataJson.getString(FirebaseMessagingKey.JUMP_TYPE);
                                String jumpValue = vsdkDataJson.getString(FirebaseMessagingKey.JUMP_VALUE);
                                String jumpDetails = vsdkDataJson.getString(FirebaseMessagingKey.JUMP_DETAILS);
                                RemoteConfig.setAppLaunchDataInfo(jumpLoadingDesc, jumpType, jumpValue, jumpDetails);
                            } else {
                                BlackLog.showLogW(TAG, "doFirebaseDynamicLink deepLink -> eventType:" + eventType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BlackLog.showLogE(TAG, "doFirebaseDynamicLink deepLink -> Exception:" + e.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void handleFacebookAppLinks(Activity activity, Intent intent) {
        // Bolts extracts the App Links target URL from the inbound intent; the result is logged
        // and not otherwise used.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(activity, intent);
        if (targetUrl != null) {
            BlackLog.showLogI(TAG, "doFacebookAppLinks Target URL: " + targetUrl.toString());
        } else {
            BlackLog.showLogE(TAG, "doFacebookAppLinks Target URL: Null");
        }
    }

    /**
     * Firebase 与 VSDK 交互协议
     *
     * @param extras 消息内容
     */
    public static void dealMessage(Context ctx, Bundle extras, boolean isInApp) throws Exception {
        // A null or empty bundle returns without any logging.
        if (extras == null || extras.size() <= 0)
            return;

        Set<String> keySet = extras.keySet();
        for (String key : keySet)
            BlackLog.showLogI(TAG, "dealMessage extras -> " + key + " : " + extras.get(key));

        if (!extras.containsKey(FirebaseMessagingKey.EVENT_TYPE)) {
            BlackLog.showLogE(TAG, "dealMessage containsKey not exist : (" + FirebaseMessagingKey.EVENT_TYPE + ")");
            return;
        }
        // Bundle.getString gives the "" default when the key is missing, null or not a String,
        // which keeps null out of the string switch, where it would throw NullPointerException; ""
        // then falls to the default branch.
        String event = extras.getString(FirebaseMessagingKey.EVENT_TYPE, "");

        BlackLog.showLogI(TAG, "dealMessage Event -> " + event);
        switch (event) {
            // 发送游戏消息推送
            case FirebaseMessagingEvent.GameNews: {
                // 消息推送回调
                NotificationControl.reportNotificationClick(ctx, extras);

                // 消息内容 key = show_type
                String showType = extras.getString(FirebaseMessagingKey.SHOW_TYPE, "");
                // 消息内容 key = msg_title
                String msgTitle = extras.getString(FirebaseMessagingKey.MSG_TITLE, "");
                // 消息内容 key = msg_content
                String msgContent = extras.getString(FirebaseMessagingKey.MSG_CONTENT, "");

                // The click report above runs for every GameNews message regardless of isInApp. A
                // dialog appears only when isInApp is true and show_type matches: the flag is true
                // for InAppImportantShow and false for InAppToldShow. Any other combination shows
                // nothing.
                BlackLog.showLogD(TAG, "dealMessaging -> showType:" + showType
                        + " msgTitle:" + msgTitle
                        + " msgContent:" + msgContent
                        + " isInApp:" + isInApp);

                // 发送游戏重要公告
                if (isInApp && FirebaseMessagingShow.InAppImportantShow.equals(showType))
                    InAppMessageLayout.show(Core.getGameActivity(), msgTitle, msgContent, true);
                // 发送游戏告知
                else if (isInApp && FirebaseMessagingShow.InAppToldShow.equals(showType))
                    InAppMessageLayout.show(Core.getGameActivity(), msgTitle, msgContent, false);

                break;
            }
            // 发送客服红色原点
            case FirebaseMessagingEvent.CustomerRedPoint: {
                // 消息内容 key = red_point_state
                int redPointState = 0;
                // redPointState is assigned only after a successful parse. For example, "3" adds
                // the float-ball dot and stores 3, while "x" throws NumberFormatException, which
                // is caught, so 0 is stored and no dot is added.
                try {
                    String redPointStateStr = extras.getString(FirebaseMessagingKey.RED_POINT_STATE, null);
                    if (!TextUtils.isEmpty(redPointStateStr)) {
                        redPointState = Integer.parseInt(redPointStateStr);
                        if (redPointState > 0) {
                            // 更新悬浮球角标
                            FloatBallInfo.getInstance().addCustomerServiceRedDot();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 消息内容 key = unread_msg_num
                int unreadMsgNum = 0;
                // Parsed in its own try block, so a bad red_point_state does not stop
                // unread_msg_num from being read; a missing or unparsable value stores 0.
                try {
                    String unreadMsgNumStr = extras.getString(FirebaseMessagingKey.UNREAD_MSG_NUM, null);
                    if (!TextUtils.isEmpty(unreadMsgNumStr)) {
                        unreadMsgNum = Integer.parseInt(unreadMsgNumStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 存储客服红点
                SharedPreferencesControl.putInt(ctx, "red_point_state", redPointState);
                // Both keys are written on every CustomerRedPoint message, so zeros overwrite
                // earlier values; the customer-service sync below runs only after both writes.
                SharedPreferencesControl.putInt(ctx, "unread_msg_num", unreadMsgNum);

                BlackLog.showLogD(TAG, "FirebaseMessagingEvent.CustomerRedPoint -> redPointState:" + redPointState + " unreadMsgNum:" + unreadMsgNum);

                // 游戏客服同步原点提示
                CustomerServiceControl.updateCustomerRedPoint(ctx);
                break;
            }
            // Matched so that it is not logged as an unknown event by the default branch.
            case FirebaseMessagingEvent.StartHotFixDown:
                break;

            // Amazon商品丢失补发
            case FirebaseMessagingEvent.ConsumeAmazonProducts: {
                // The store helper is initialised with ctx before each consume. A missing
                // receipt_id yields null, which is passed on unchanged. Any exception is caught
                // and logged, so this case never throws out of dealMessage.
                try {
                    AmazonIapHelper.getInstance().init(ctx);
                    // 消息内容 key = receipt_id
                    String receiptId = extras.getString(FirebaseMessagingKey.RECEIPT_ID);
                    BlackLog.showLogD(TAG, "dealMessaging -> receiptId:" + receiptId);
                    AmazonIapManager.consumeReceipt(receiptId);
                } catch (Exception e) {
                    BlackLog.showLogE(TAG, "dealMessaging Event " + FirebaseMessagingEvent.ConsumeAmazonProducts + " -> " + e.toString());
                }
                break;
            }
            // Google商品丢失补发
            case FirebaseMessagingEvent.ConsumeGoogleProducts: {
                // Same pattern as the Amazon case, using purchase_token; a missing token is passed
                // on as null.
                try {
                    GoogleIabHelper.getInstance().init(ctx);
                    // 消息内容 key = purchase_token
                    String purchaseToken = extras.getString(FirebaseMessagingKey.PURCHASE_TOKEN);
                    BlackLog.showLogD(TAG, "dealMessaging -> purchaseToken:" + purchaseToken);
                    GoogleIabPurchaseHelper.consumePurchase(purchaseToken);
                } catch (Exception e) {
                    BlackLog.showLogE(TAG, "dealMessaging Event " + FirebaseMessagingEvent.ConsumeGoogleProducts + " -> " + e.toString());
                }
                break;
            }
            // OneStore商品丢失补发
            case FirebaseMessagingEvent.ConsumeOneStoreProducts: {
                // OneStore consumption takes both the purchase data JSON string and its signature;
                // either one is null if its key is absent.
                try {
                    OneStoreIabHelper.getInstance().init(ctx);
                    // 消息内容 key = json_purchase_data
                    String jsonPurchaseData = extras.getString(FirebaseMessagingKey.JSON_PURCHASE_DATA);
                    // 消息内容 key = signature
                    String signature = extras.getString(FirebaseMessagingKey.SIGNATURE);
                    BlackLog.showLogD(TAG, "dealMessaging -> jsonPurchaseData:" + jsonPurchaseData);
                    BlackLog.showLogD(TAG, "dealMessaging -> signature:" + signature);
                    OneStoreIabManager.consumePurchase(jsonPurchaseData, signature);
                } catch (Exception e) {
                    BlackLog.showLogE(TAG, "dealMessaging Event " + FirebaseMessagingEvent.ConsumeOneStoreProducts + " -> " + e.toString());
                }
                break;
            }
            // 查看挂单订单
            case FirebaseMessagingEvent.NoPayOrderRemind: {
                // No payload fields are read; the message only raises the float ball's
                // customer-service reminder.
                FloatBallInfo.getInstance().addCustomerServiceRemind();
                break;
            }
            // 充值成功上报事件
            case FirebaseMessagingEvent.NumberOfSuccessfulPayment: {
                // 消息内容 key = order_sn
                String orderSn = extras.getString(FirebaseMessagingKey.ORDER_SN);
                BlackLog.showLogD(TAG, "dealMessaging -> orderSn:" + orderSn);

                // 消息内容 key = adjust_money
                String adjustMoney = extras.getString(FirebaseMessagingKey.ADJUST_MONEY);
                BlackLog.showLogD(TAG, "dealMessaging -> adjustMoney:" + adjustMoney);
                // 消息内容 key = adjust_money_type
                String adjustMoneyType = extras.getString(FirebaseMessagingKey.ADJUST_MONEY_TYPE);
                BlackLog.showLogD(TAG, "dealMessaging -> adjustMoneyType:" + adjustMoneyType);
                // A non-empty adjust_money selects the report that carries an amount and a money
                // type; otherwise only the order number is reported. orderSn is null if order_sn
                // is missing.
                if (!TextUtils.isEmpty(adjustMoney)) {
                    EventControl.reportNumberOfSuccessfulPaymentWithAmount(ctx, orderSn, adjustMoney, adjustMoneyType);
                } else {
                    EventControl.reportNumberOfSuccessfulPayment(ctx, orderSn);
                }

                // 累计充值次数
                int successfulPaymentCount = SharedPreferencesControl.getInt(ctx, "Successful_Payment_Number", 0);
                int successfulPaymentNumber = ++successfulPaymentCount;

                BlackLog.showLogD(TAG, "successfulPaymentNumber -> " + successfulPaymentNumber);

                // 累计10次充值用户发来充值
                if (successfulPaymentNumber >= 10) {
                    EventControl.reportAccumulatedTenTimesSuccessfulPayment(ctx);
                }
                // 累计3次充值用户发来充值
                else if (successfulPaymentNumber >= 3) {
                    EventControl.reportAccumulatedThreeTimesSuccessfulPayment(ctx);
                }

                // The new count is saved after the reports, so the next message starts from this
                // value.
                SharedPreferencesControl.putInt(ctx, "Successful_Payment_Number", successfulPaymentNumber);
                break;
            }
            // 打开应用界面 跳转选择
            case FirebaseMessagingEvent.JumpWindow: {
                // 消息内容 key = jump_loading_desc
                String jumpLoadingDesc = extras.getString(FirebaseMessagingKey.JUMP_LOADING_DESC, "");
                // 消息内容 key = jump_type
                String jumpType = extras.getString(FirebaseMessagingKey.JUMP_TYPE, "");
                // 消息内容 key = jump_value
                String jumpValue = extras.getString(FirebaseMessagingKey.JUMP_VALUE, "");
                // 消息内容 key = jump_details
                String jumpDetails = extras.getString(FirebaseMessagingKey.JUMP_DETAILS, "");

                BlackLog.showLogD(TAG, "dealMessaging -> jumpLoadingDesc:" + jumpLoadingDesc
                        + " jumpType:" + jumpType
                        + " jumpValue:" + jumpValue
                        + " jumpDetails:" + jumpDetails
                        + " isInApp:" + isInApp);

                // 应用内收到消息时不进行跳转
                if (isInApp) {
                    BlackLog.showLogD(TAG, "FirebaseMessagingEvent.JumpWindow -> 游戏界面时无须跳转");
                    break;
                }

                // Only the four FirebaseContentJump values reach RemoteConfig; an empty jump_type,
                // which is the default when the key is missing, goes to the else branch.
                if (FirebaseContentJump.PackageCode.equals(jumpType)
                        || FirebaseContentJump.InGameWindow.equals(jumpType)
                        || FirebaseContentJump.GuideNotice.equals(jumpType)
                        || FirebaseContentJump.GuideAccess.equals(jumpType)) {
                    RemoteConfig.setAppLaunchDataInfo(jumpLoadingDesc, jumpType, jumpValue, jumpDetails);
                } else {
                    BlackLog.showLogD(TAG, "FirebaseMessagingEvent.JumpWindow -> jumpType不存在");
                }
                break;
            }
            // Reached by unrecognised names and by the "" default from a missing or non-String
            // event_type.
            default:
                BlackLog.showLogE(TAG, "dealMessaging Event no exist");
                break;
        }
    }
}
