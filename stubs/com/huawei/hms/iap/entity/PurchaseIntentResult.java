// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.iap.entity;

import android.app.Activity;

/**
 * Here the body of startResolutionForResult is empty, unlike HMS, which starts the purchase
 * screen.
 */
public class PurchaseIntentResult {
    /** Opens the purchase screen; never reached here, as no intent is ever made. */
    public void startResolutionForResult(Activity activity, int requestCode) {
    }
}
