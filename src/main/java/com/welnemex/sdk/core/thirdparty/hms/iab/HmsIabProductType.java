/*
 * The int of each constant is the priceType compared against in HmsIabProductQuery to mark
 * subscriptions.
 */
package com.welnemex.sdk.core.thirdparty.hms.iab;

/**
 * Huawei IAP price types of the products this SDK sells.
 */
public enum HmsIabProductType {
    CONSUME(0),
    SUB(2);

    private final int value;

    HmsIabProductType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
