// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoResult {
    /**
     * Always a new empty list, unlike HMS, which lists the queried products.
     */
    public List<ProductInfo> getProductInfoList() {
        return new ArrayList<>();
    }
}
