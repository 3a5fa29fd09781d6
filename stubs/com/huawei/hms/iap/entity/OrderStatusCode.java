// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_HMS_CORE_ABSENT = 60050;
}
