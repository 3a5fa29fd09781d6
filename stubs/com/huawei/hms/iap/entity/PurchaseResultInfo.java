// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    /**
     * Every getter here reports a cancelled purchase with no data, unlike HMS, which reports the
     * real outcome.
     */
    public int getReturnCode() {
        return OrderStatusCode.ORDER_STATE_CANCEL;
    }

    public String getErrMsg() {
        return "cancelled";
    }

    public String getInAppPurchaseData() {
        return "";
    }

    public String getInAppDataSignature() {
        return "";
    }
}
