package com.welnemex.sdk.frame.type;

/**
 * Product types for getProducts: one-time products or subscriptions.
 */
public interface ProductType {
    String INAPP = "inapp";
    String SUBS = "subs";
}
