/*
 * Static helpers that mark Amazon receipts fulfilled; consumeReceipt is notifyFulfillment with no
 * follow-up. Both stop after the AmazonApi presence check, logging a warning when the class cannot
 * be loaded and a debug line when it can.
 */
package com.welnemex.sdk.core.thirdparty.amazon.iap;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;

/**
 * Finishes Amazon purchases. The Amazon SDK is not in this build, so AmazonApi is off: nothing is
 * fulfilled and the follow-up does not run.
 */
public class AmazonIapManager {

    private static final String TAG = "AmazonIapManager";

    /**
     * Marks a lost receipt fulfilled, as the SDK server asks.
     */
    public static void consumeReceipt(String receiptId) {
        // A null follow-up means nothing extra runs after fulfillment.
        notifyFulfillment(receiptId, null);
    }

    /**
     * Marks the receipt fulfilled, then runs onFulfilled (may be null).
     */
    public static void notifyFulfillment(String receiptId, Runnable onFulfilled) {
        if (!AmazonApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])) {
            BlackLog.showLogW(TAG, "notifyFulfillment " + receiptId + " -> Amazon SDK absent");
            return;
        }
        BlackLog.showLogD(TAG, "notifyFulfillment " + receiptId);
    }
}
