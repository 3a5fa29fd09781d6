/*
 * Shares, across the process, the list of sellable product ids and a map from each product id to
 * its store details. Both start empty, and each setter swaps in the caller's collection whole.
 */
package com.welnemex.sdk.core.data.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play products: the product ids the backend sells, and the store's product details
 * (billing ProductDetails) by product id once queried.
 */
public class GoogleProductInfo {

    private static volatile GoogleProductInfo instance;

    private List<String> skuList = new ArrayList<>();
    /**
     * Values are typed Object, so readers must cast each one to the details type that was stored.
     */
    private Map<String, Object> productDetailMap = new HashMap<>();

    private GoogleProductInfo() {
    }

    public static GoogleProductInfo getInstance() {
        if (instance == null) {
            synchronized (GoogleProductInfo.class) {
                if (instance == null) {
                    instance = new GoogleProductInfo();
                }
            }
        }
        return instance;
    }

    public List<String> getSkuList() {
        return skuList;
    }

    public Map<String, Object> getProductDetailMap() {
        return productDetailMap;
    }

    /**
     * Stores the given list itself, so a later change made by the caller shows through getSkuList.
     */
    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }

    public void setProductDetailMap(Map<String, Object> productDetailMap) {
        this.productDetailMap = productDetailMap;
    }
}
