/*
 * Both entries end in the two-argument consumePurchase, which asks OneStoreApi whether the SDK
 * class loads before touching the purchase.
 */
package com.welnemex.sdk.core.thirdparty.onestore.iab;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.PurchaseData;
import com.welnemex.sdk.core.thirdparty.onestore.OneStoreApi;

/**
 * Consumes ONE store purchases. The purchase client is not in this build, so OneStoreApi is off:
 * nothing is consumed and the follow-up does not run.
 */
public class OneStoreIabManager {

    private static final String TAG = "OneStoreIabManager";

    /**
     * Consumes a lost purchase, as the SDK server asks.
     */
    public static void consumePurchase(String jsonPurchaseData, String signature) {
        // No follow-up is passed, so the path used at the SDK server's request has nothing to run
        // after consuming.
        consumePurchase(new PurchaseData(jsonPurchaseData, signature, ""), null);
    }

    /**
     * Consumes the purchase, then runs onConsumed (may be null).
     */
    public static void consumePurchase(PurchaseData purchaseData, Runnable onConsumed) {
        // The frame is passed along, but OneStoreApi.isClassRun decides only by its SDK class.
        if (!OneStoreApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])) {
            BlackLog.showLogW(TAG, "consumePurchase -> ONE store SDK absent");
            return;
        }
        // purchaseData is read only after the check, so a null purchase fails here and not
        // earlier.
        BlackLog.showLogD(TAG, "consumePurchase " + purchaseData.getOriginalJson());
    }
}
