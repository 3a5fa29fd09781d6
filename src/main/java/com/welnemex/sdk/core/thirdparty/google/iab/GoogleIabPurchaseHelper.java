/*
 * Finishes a Google Play purchase made for an SDK order. It checks that the purchase is paid and
 * flags a reused order id. It keeps one-time purchases in GoogleInAppDbHelper and passes the
 * request to RechargeControl.sendOrderToServerFlow. That flow calls back purchaseConsume, and then
 * onSuccess or onFail, which report the pay time and tell the game on the UI thread. Consuming
 * goes through GoogleIabHelper.consume.
 */
package com.welnemex.sdk.core.thirdparty.google.iab;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Takes a Google Play purchase to the end: keeps it for reissue, consumes it, has the SDK server
 * verify it, and tells the game.
 */
public class GoogleIabPurchaseHelper {

    private static final String TAG = "GoogleIabPurchaseHelper";

    /**
     * Finishes a purchase made for an SDK order: kept in GoogleInAppDbHelper until the SDK server
     * confirms it, consumed (a subscription is not), then the callback gets the SDK order id, or
     * the error when the server refused it twice.
     *
     * @param callback may be null
     */
    public static void handlePurchase(Activity activity, Purchase purchase, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        // Used for purchases with no subscription being replaced, such as ones taken from the
        // cache.
        handlePurchase(activity, purchase, orderInfo, null, callback);
    }

    /**
     * @param oldToken the purchase token of the subscription this one replaces, or null
     */
    static void handlePurchase(final Activity activity, final Purchase purchase, final IabOrderInfo orderInfo,
                               String oldToken, final ISDK.Callback<String> callback) {
        // A pending purchase is neither stored nor consumed, and the game gets
        // PurchaseState.PENDING as the error code.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            BlackLog.showLogW(TAG, "handlePurchase -> purchase is pending, order " + orderInfo.getOrderId());
            if (callback != null) {
                activity.runOnUiThread(() -> callback.onError(new ErrorInfo(Purchase.PurchaseState.PENDING, "purchase pending")));
            }
            return;
        }
        final String sdkOrderId = orderInfo.getOrderId();
        // A reused order id is reported with the purchase token, but the purchase still goes on to
        // the server.
        if (RechargeControl.checkIsDuplicateSDKOrderId(activity, sdkOrderId)) {
            RechargeControl.sendPaySdKOrderIdDuplicateRequest(activity, sdkOrderId, purchase.getPurchaseToken(), null);
        }
        // The first product id alone decides the kind: "sub_monthly" is a subscription and is
        // never stored or consumed, while "gem_100" is a one-time product and is both.
        final boolean isSubs = purchase.getProducts().get(0).startsWith("sub_");
        RechargeEntity.IabPayResultRequest request = new RechargeEntity.IabPayResultRequest(activity, sdkOrderId, oldToken,
                purchase.getOriginalJson(), purchase.getSignature(), "google");
        if (!isSubs) {
            // The purchase is stored before the server is asked, so it can be sent again if the
            // request never finishes.
            new GoogleInAppDbHelper(activity).insert(request);
        }
        RechargeControl.sendOrderToServerFlow(activity, request, orderInfo, new RechargeControl.SendOrderListener() {
            @Override
            public void onSuccess(IabOrderInfo iabPayData) {
                RechargeControl.saveCurrentSuccessfulSDKOrderId(activity, sdkOrderId);
                // Pay time is reported with 1 on success and 0 on failure.
                RechargeControl.reportPayTime(activity, iabPayData, 1);
                if (callback != null) {
                    activity.runOnUiThread(() -> callback.onSuccess(sdkOrderId));
                }
            }

            @Override
            public void onFail(ErrorInfo error) {
                RechargeControl.reportPayTime(activity, orderInfo, 0);
                if (callback != null) {
                    activity.runOnUiThread(() -> callback.onError(error));
                }
            }

            @Override
            public void purchaseConsume(RechargeControl.ConsumeListener consumeListener) {
                if (isSubs) {
                    // A subscription is not consumed, so the flow goes on at once.
                    consumeListener.resume();
                } else {
                    // The flow goes on after the consume answers, whether or not the store
                    // accepted it.
                    consumeWithListener(purchase, consumeListener::resume);
                }
            }
        });
    }

    public static void consume(Purchase purchase) {
        // The consume result is only logged on failure. Nothing is returned to the caller.
        consumePurchase(purchase.getPurchaseToken());
    }

    /**
     * Consumes the purchase, then runs the listener whatever the store answered.
     */
    public static void consumeWithListener(Purchase purchase, final Runnable listener) {
        GoogleIabHelper.getInstance().consume(purchase.getPurchaseToken(), (billingResult, purchaseToken) -> {
            BlackLog.showLogD(TAG, "consume code:" + billingResult.getResponseCode() + " token:" + purchaseToken);
            listener.run();
        });
    }

    /**
     * Consumes a purchase known only by its token (a lost product the server asks to finish).
     */
    public static void consumePurchase(String purchaseToken) {
        GoogleIabHelper.getInstance().consume(purchaseToken, (billingResult, token) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                BlackLog.showLogW(TAG, "consumePurchase code:" + billingResult.getResponseCode() + " token:" + token);
            }
        });
    }
}
