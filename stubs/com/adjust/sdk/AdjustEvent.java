// Stand-in for the Adjust SDK (not served here): only the members this SDK calls.
package com.adjust.sdk;

public class AdjustEvent {

    public AdjustEvent(String eventToken) {
    }

    public void setOrderId(String orderId) {
    }

    public void setRevenue(double revenue, String currency) {
    }
}
