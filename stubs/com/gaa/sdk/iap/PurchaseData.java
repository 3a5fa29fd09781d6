// Stand-in for the ONE store in-app purchase SDK (not served here): only the members this SDK calls.
package com.gaa.sdk.iap;

/**
 * A ONE store purchase: its JSON, its signature and its billing key.
 */
public class PurchaseData {
    private final String originalJson;
    private final String signature;
    private final String billingKey;

    public PurchaseData(String originalJson, String signature, String billingKey) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.billingKey = billingKey;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
