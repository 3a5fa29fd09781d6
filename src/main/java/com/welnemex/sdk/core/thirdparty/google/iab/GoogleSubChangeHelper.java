/*
 * Tracks subscription purchases whose delivery to the SDK server failed, and drives the change
 * from one subscription to another. savePurchase writes the purchase token under "iab_" plus the
 * first product id. resendSavedPurchases later compares owned subscriptions with that token and
 * resends only exact matches. startSubChange connects the shared GoogleIabHelper and finds the
 * token of the old product. It then creates an SDK order through RechargeControl, and only after
 * that launches the store purchase with the old token as the one to replace.
 */
package com.welnemex.sdk.core.thirdparty.google.iab;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.List;

/**
 * Google Play subscriptions: the change from one subscription to another, and the subscriptions
 * whose delivery failed, kept under "iab_" + product id until the SDK server has them
 * (RechargeControl.sendOrderToSdkServer clears that key).
 */
public class GoogleSubChangeHelper {

    private static final String TAG = "GoogleSubChangeHelper";
    private static final String KEY_PREFIX = "iab_";

    private final Context context;

    public GoogleSubChangeHelper(Context context) {
        // The application context is kept, so a helper built from an Activity, as GooglePlayIab
        // does, does not hold on to that Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Marks the subscription purchase as not delivered.
     */
    public void savePurchase(String originalJson, String signature) {
        try {
            // Parsing the store JSON can throw. Any failure is only logged and nothing is saved,
            // so that purchase is never resent later.
            Purchase purchase = new Purchase(originalJson, signature);
            // There is one key per product, so a later failed purchase of the same product
            // overwrites the earlier token.
            SharedPreferencesControl.putString(context, KEY_PREFIX + purchase.getProducts().get(0), purchase.getPurchaseToken());
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "savePurchase -> " + e);
        }
    }

    /**
     * Sends again, off the main thread, each owned subscription marked as not delivered.
     */
    void resendSavedPurchases(final List<Purchase> ownedSubscriptions) {
        // A plain new thread walks the list, so RechargeControl.sendOrderToSdkServer is called off
        // the main thread, once per matching purchase.
        new Thread(() -> {
            for (Purchase purchase : ownedSubscriptions) {
                String token = SharedPreferencesControl.getString(context, KEY_PREFIX + purchase.getProducts().get(0), "");
                // An empty token means nothing was marked for this product. A different token
                // belongs to another purchase of the product. Both cases are skipped.
                if (TextUtils.isEmpty(token) || !token.equals(purchase.getPurchaseToken())) {
                    continue;
                }
                RechargeEntity.IabPayResultRequest request = new RechargeEntity.IabPayResultRequest(context,
                        purchase.getAccountIdentifiers().getObfuscatedProfileId(), null,
                        purchase.getOriginalJson(), purchase.getSignature(), "google");
                // Marks the request as a resend of a subscription, unlike the first delivery.
                request.setSub_again(true);
                RechargeControl.sendOrderToSdkServer(context, request, true);
            }
        }).start();
    }

    /**
     * Replaces the owned subscription oldSkuId with the order's one: an SDK order is made, then
     * the store changes the subscription. Not owning oldSkuId is an error.
     */
    public void startSubChange(final Activity activity, final IabOrderInfo orderInfo, final String oldSkuId,
                               final ISDK.Callback<String> callback) {
        final GoogleIabHelper helper = GoogleIabHelper.getInstance();
        helper.connect(activity, () -> helper.queryPurchases(BillingClient.ProductType.SUBS, (result, purchases) -> {
            String oldToken = null;
            // If several owned subscriptions contain oldSkuId, the loop keeps the token of the
            // last one.
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(oldSkuId)) {
                    oldToken = purchase.getPurchaseToken();
                }
            }
            // An empty purchase list or a missing old product ends here with ITEM_NOT_OWNED,
            // before any SDK order is created.
            if (oldToken == null) {
                BlackLog.showLogE(TAG, "startSubChange -> not subscribed to " + oldSkuId);
                callback.onError(new ErrorInfo(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "subscription not owned"));
                return;
            }
            final String replacedToken = oldToken;
            // The SDK order must exist first, so its id can be set on orderInfo before the store
            // flow starts. An order error or cancel is forwarded unchanged, and the store screen
            // never opens.
            RechargeControl.submitSdkIabOrderTask(activity, orderInfo, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String orderSn) {
                    orderInfo.setOrderId(orderSn);
                    // replacedToken names the subscription the store should replace. The caller's
                    // callback gets its final result from launchPurchase.
                    helper.launchPurchase(activity, orderInfo, BillingClient.ProductType.SUBS, replacedToken, callback);
                }

                @Override
                public void onError(ErrorInfo error) {
                    callback.onError(error);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }));
    }
}
