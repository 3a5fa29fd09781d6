/*
 * Sends the SDK's analytics reports through one private send method, which posts via
 * RequestControl and maps the reply onto an optional callback. Routes without an entity of their
 * own use RouteReportRequest, which appends flat key and value pairs to the role request's
 * parameters; the role helper builds those pairs from explicit role fields. The online timer is a
 * single self-reposting Runnable on the main looper. It is held in a static field so a second
 * start is ignored and a stop can remove it.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.data.entity.AdsControlEntity;
import com.welnemex.sdk.core.data.entity.GameRoleEntity;
import com.welnemex.sdk.core.data.entity.ReportLogEntity;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The SDK's reports: clicks, ads, pay steps, role events and the role's online time. Each is a
 * request to its own route; the role's reports carry the role that GameRoleInfo holds, unless the
 * caller passes the role fields itself. Reports of the logged-in user are not sent without one.
 */
public class LogReportControl {

    private static final String TAG = "LogReportControl";

    /**
     * Bound to the main looper, so the online task runs on the UI thread whichever thread starts
     * it.
     */
    private static final Handler onlineHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null from start until stop, and it is also the handle that removeCallbacks needs.
     */
    private static Runnable onlineTask;

    /**
     * A report to a route that has no entity of its own: the user, the current role and the given
     * key and value pairs (these win over the role's fields).
     */
    private static class RouteReportRequest extends ReportLogEntity.LogRoleRequest {

        private final String url;
        private final String[] keyValues;

        RouteReportRequest(Context context, String url, String... keyValues) {
            super(context);
            this.url = url;
            this.keyValues = keyValues;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Reads pairs two at a time, so an odd last entry has no value and is dropped:
            // {"from", "1", "x"} adds only from=1. The pairs are put after the parent's
            // parameters, which is how they override them.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return url;
        }
    }

    private static void send(BaseEntity.Request request, final ISDK.Callback<String> callback) {
        // Only ReportLogEntity.LogRequest instances are checked. One without a user id is never
        // posted, and its callback, if any, gets an error with state -1.
        if (request instanceof ReportLogEntity.LogRequest && !((ReportLogEntity.LogRequest) request).isHaveUserId()) {
            BlackLog.showLogE(TAG, "report " + request.getRequestUrl() + " -> user id is empty");
            if (callback != null) {
                callback.onError(new ErrorInfo(-1, "user id is empty"));
            }
            return;
        }
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed even without a callback. Its state decides between onSuccess
                // with the raw reply and onError with the backend's state and message.
                ReportLogEntity.LogResponse response = new ReportLogEntity.LogResponse(result);
                if (callback == null) {
                    return;
                }
                if (response.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new ErrorInfo(response.getState(), response.getMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Network errors are logged whether or not a callback is waiting for them.
                BlackLog.showLogE(TAG, "report onError -> " + errorInfo);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private static String[] role(String gameName, String serverId, String serverName, String roleId,
                                 String roleName, String roleLevel, String... more) {
        // The six role fields always come first, followed by the extra pairs in order. Two extra
        // pairs give 12 + 4 = 16 entries, which is eight parameters.
        String[] base = {"game_name", gameName, "server_id", serverId, "server_name", serverName,
                "role_id", roleId, "role_name", roleName, "role_level", roleLevel};
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    public static void reportLoginClickEvent(Activity act, String loginType, int state) {
        // These click and bind reports pass no callback, so their outcome shows only in the error
        // log on network failure.
        send(new RouteReportRequest(act, ApiUrls.getClickLoginLogUrl(), "login_type", loginType, "state", "" + state), null);
    }

    public static void reportAccountBindClickEvent(Activity act) {
        send(new RouteReportRequest(act, ApiUrls.getBingAccountClickUrl()), null);
    }

    public static void reportAccountBindSuccessEvent(Activity act) {
        send(new RouteReportRequest(act, ApiUrls.getBindAccountSuccessUrl()), null);
    }

    /**
     * @param from "1" the float ball, "2" the last-order screen
     */
    public static void reportUnpaidOrderClickEvent(Activity act, String from) {
        send(new RouteReportRequest(act, ApiUrls.getOrderNotPayNoticeClickUrl(), "from", from), null);
    }

    public static void reportUnpaidOrderInfoEvent(Activity act, IabOrderInfo order) {
        // The order's id, CP trade number and product id are sent as order_sn, cp_trade_sn and
        // product_id.
        send(new RouteReportRequest(act, ApiUrls.getOrderNotPayNoticeOrderUrl(), "order_sn", order.getOrderId(),
                "cp_trade_sn", order.getCpTradeSn(), "product_id", order.getProductId()), null);
    }

    public static void reportAds(Activity act, String adsType, String adsPosition, String adsEvent, int adsState) {
        send(new AdsControlEntity.AdsEventRequest(act, adsType, adsPosition, adsEvent, adsState), null);
    }

    public static void reportAds(Activity act, String adsType, String adsPosition, String adsEvent, int adsState, long costSeconds) {
        send(new AdsControlEntity.AdsEventRequest(act, adsType, adsPosition, adsEvent, adsState, costSeconds), null);
    }

    public static void reportAdsError(Activity act, String adsType, String adsPosition, String adsEvent, int errorCode, String errorMsg) {
        send(new AdsControlEntity.AdsErrorRequest(act, adsType, adsPosition, adsEvent, errorCode, errorMsg), null);
    }

    public static void reportFacePaintingPayOrder(Activity act, IabOrderInfo order, String faceImgId) {
        send(new RouteReportRequest(act, ApiUrls.getFacePaintingUploadPayReportUrl(), "order_sn", order.getOrderId(),
                "product_id", order.getProductId(), "face_img_id", faceImgId), null);
    }

    public static void reportStrategyPayOrder(Activity act, IabOrderInfo order, StrategyStationTaskInfo.StrategyStationTaskDetail task) {
        send(new RouteReportRequest(act, ApiUrls.getGameStrategyUploadPayReportUrl(), "order_sn", order.getOrderId(),
                "product_id", order.getProductId(), "strategy_id", task.getStrategyId(),
                "strategy_class_id", task.getStrategyClassId(),
                "strategy_class_details_id", task.getStrategyClassDetailId()), null);
    }

    /**
     * @param stepCost  seconds of this step
     * @param totalCost seconds since the pay started (step 2)
     * @param step      1 the order came back, 2 the payment finished
     */
    public static void reportPayOrderTime(Activity act, IabOrderInfo order, int stepCost, int totalCost, int step, int payStatus) {
        // Numbers become text by concatenation with an empty string; for example step 2, stepCost
        // 3 and totalCost 45 are sent as "2", "3" and "45".
        send(new RouteReportRequest(act, ApiUrls.getOrderLogUrl(), "order_sn", order.getOrderId(),
                "product_id", order.getProductId(), "step", "" + step, "step_time", "" + stepCost,
                "total_time", "" + totalCost, "pay_status", "" + payStatus), null);
    }

    public static void reportPayError(Activity act, ErrorInfo errorInfo) {
        // The error's state and message are reported as error_code and error_msg.
        send(new RouteReportRequest(act, ApiUrls.getPayErrorLogUrl(), "error_code", "" + errorInfo.getState(),
                "error_msg", errorInfo.getMsg()), null);
    }

    public static void reportGameResourceLoad(Context ctx, String state, String resourceUrl, String resourceSize,
                                              ISDK.Callback<String> callback) {
        send(new ReportLogEntity.ResourceLoadRequest(ctx, state, resourceUrl, resourceSize, ""), callback);
    }

    /**
     * A role event ("select", "create", "enter", "levelup", "quit", ...) of the role in GameRoleInfo.
     */
    public static void reportGameRole(Context ctx, String type, ISDK.Callback<String> callback) {
        // Unlike the route reports, this entity takes the role from GameRoleInfo itself, and the
        // caller's callback receives the outcome.
        send(new GameRoleEntity.RoleReportRequest(ctx, type), callback);
    }

    public static void reportRoleClickVipTask(Context ctx, String gameName, String serverId, String serverName,
                                              String roleId, String roleName, String roleLevel, String serverOpenTime,
                                              String vipLevel, ISDK.Callback<String> callback) {
        // The role fields sent are the ones the caller passes, not GameRoleInfo's, followed by
        // server_open_time and vip_level.
        send(new RouteReportRequest(ctx, ApiUrls.getRoleClickVipTaskUrl(), role(gameName, serverId, serverName,
                roleId, roleName, roleLevel, "server_open_time", serverOpenTime, "vip_level", vipLevel)), callback);
    }

    public static void reportRoleVipTask(Context ctx, String gameName, String serverId, String serverName,
                                         String roleId, String roleName, String roleLevel, String roleCreateTime,
                                         String vipLevel, ISDK.Callback<String> callback) {
        send(new RouteReportRequest(ctx, ApiUrls.getRoleVipTaskUrl(), role(gameName, serverId, serverName,
                roleId, roleName, roleLevel, "role_create_time", roleCreateTime, "vip_level", vipLevel)), callback);
    }

    public static void reportRolePayCardTask(Context ctx, String gameName, String serverId, String serverName,
                                             String roleId, String roleName, String roleLevel, String cardId,
                                             String cardName, String serverOpenTime, ISDK.Callback<String> callback) {
        send(new RouteReportRequest(ctx, ApiUrls.getRolePayCardTaskUrl(), role(gameName, serverId, serverName,
                roleId, roleName, roleLevel, "card_id", cardId, "card_name", cardName,
                "server_open_time", serverOpenTime)), callback);
    }

    public static void reportRoleDiamondChange(Context ctx, String currentTimeYyyyMMdd, String serverId, String roleId,
                                               String roleName, String roleLevel, String diamondCount,
                                               String diamondChanged, String eventId, String eventName,
                                               String itemName, String itemId, String reason, String reasonId,
                                               ISDK.Callback<String> callback) {
        // The role helper is not used here: the date comes first and there is no game_name or
        // server_name, so every pair is listed directly.
        send(new RouteReportRequest(ctx, ApiUrls.getRoleDiamondUrl(), "date", currentTimeYyyyMMdd,
                "server_id", serverId, "role_id", roleId, "role_name", roleName, "role_level", roleLevel,
                "diamond_count", diamondCount, "diamond_changed", diamondChanged, "event_id", eventId,
                "event_name", eventName, "item_name", itemName, "item_id", itemId, "reason", reason,
                "reason_id", reasonId), callback);
    }

    /**
     * Reports the role as online now and then every five minutes, until stopRoleOnlineHelper. A
     * second start while it runs changes nothing.
     */
    public static void startRoleOnlineHelper(final Context ctx) {
        // Without this guard, a second start would create another self-reposting Runnable and
        // every online report would be sent twice.
        if (onlineTask != null) {
            return;
        }
        // The static task keeps only the application context, so a finished Activity passed in is
        // not held by it.
        final Context appContext = ctx.getApplicationContext();
        onlineTask = new Runnable() {
            @Override
            public void run() {
                // The first run happens at once through post; each run then schedules the next
                // after StoragePaths.fiveMinuteIntervalMs.
                send(new RouteReportRequest(appContext, ApiUrls.getAndroidOnlineUrl()), null);
                onlineHandler.postDelayed(this, StoragePaths.fiveMinuteIntervalMs);
            }
        };
        onlineHandler.post(onlineTask);
    }

    public static void stopRoleOnlineHelper(Context ctx) {
        if (onlineTask != null) {
            // Removing the callbacks drops the pending repost; setting the field to null lets a
            // later start create a fresh timer.
            onlineHandler.removeCallbacks(onlineTask);
            onlineTask = null;
        }
    }
}
