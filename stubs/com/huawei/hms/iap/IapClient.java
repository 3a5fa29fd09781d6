// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
// HMS Core is not available here, as on a device without it: every request fails and no
// purchase is made.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

public class IapClient {

    private static <T> Task<T> absent() {
        return new Task<>(new IapApiException(OrderStatusCode.ORDER_HMS_CORE_ABSENT, "HMS Core absent"));
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return absent();
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return absent();
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return absent();
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return absent();
    }

    /** No purchase screen ever ran, so any result reads as cancelled. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo();
    }
}
