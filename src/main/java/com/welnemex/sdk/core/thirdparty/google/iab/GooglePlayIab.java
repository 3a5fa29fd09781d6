/*
 * Recovers Google Play purchases that were paid but never finished. It connects the shared
 * GoogleIabHelper and, from the connect callback, queries in-app products and subscriptions
 * separately. Paid in-app purchases carrying an SDK order id are written to GoogleInAppDbHelper,
 * and the order reissue handler is started once, after the whole list has been walked. Purchases
 * without an order id go to RechargeControl only when one of its listeners is set. Owned
 * subscriptions go to GoogleSubChangeHelper, which resends only the ones it had marked.
 */
package com.welnemex.sdk.core.thirdparty.google.iab;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.entity.RechargeEntity;

/**
 * Recovers the Google Play purchases left unfinished (the app closed before the SDK server had
 * them), once a role has entered the game.
 */
public class GooglePlayIab {

    private static final String TAG = "GooglePlayIab";

    /**
     * Asks the store for the purchases not yet consumed. One made for an SDK order is kept in
     * GoogleInAppDbHelper and sent again by the order reissue handler, which consumes it once the
     * server has it; one without an SDK order (promotion code, pre-registration) is cached for
     * RechargeControl, and offered to the game's order flow (or SubmitCpTradeSnListener) when it
     * has one. Subscriptions whose delivery failed are sent again.
     */
    public static void queryPurchases(final Activity activity) {
        // Without an Activity nothing can be connected or stored, so the call only logs a warning
        // and ends.
        if (activity == null) {
            BlackLog.showLogW(TAG, "queryPurchases -> activity == null");
            return;
        }
        final GoogleIabHelper helper = GoogleIabHelper.getInstance();
        // Both queries are issued from the callback given to connect, so neither starts before
        // connect reports back.
        helper.connect(activity, () -> {
            helper.queryPurchases(BillingClient.ProductType.INAPP, (result, purchases) -> {
                helper.cachePurchases(purchases);
                boolean kept = false;
                GoogleInAppDbHelper dbHelper = new GoogleInAppDbHelper(activity);
                for (Purchase purchase : purchases) {
                    // Pending and other unpaid states are skipped, so only paid purchases are
                    // stored or offered.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    String sdkOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    if (sdkOrderId.isEmpty()) {
                        // Such a purchase is offered only when a listener exists. Otherwise it is
                        // left as it is on this pass.
                        if (RechargeControl.hasSubmitCpOrderFlowListener() || RechargeControl.hasSubmitCpTradeSnListener()) {
                            // Only the first product id of the purchase is used.
                            RechargeControl.submitPreRegisterProductId(purchase.getProducts().get(0), purchase);
                        }
                        continue;
                    }
                    BlackLog.showLogI(TAG, "unfinished purchase of order " + sdkOrderId);
                    dbHelper.insert(new RechargeEntity.IabPayResultRequest(activity, sdkOrderId, null,
                            purchase.getOriginalJson(), purchase.getSignature(), "google"));
                    kept = true;
                }
                // At most one start per query, and only when at least one row was inserted. An
                // empty or all-pending list starts nothing.
                if (kept) {
                    RechargeControl.startOrderReissueHandler(activity);
                }
            });
            helper.queryPurchases(BillingClient.ProductType.SUBS, (result, purchases) ->
                    new GoogleSubChangeHelper(activity).resendSavedPurchases(purchases));
        });
    }
}
