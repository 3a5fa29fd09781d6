package com.welnemex.sdk.frame.monitor;

import com.welnemex.sdk.core.data.info.IabOrderInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells each registered observer about every order the backend has accepted (RechargeControl
 * calls forEach right after it gets the platform order id).
 */
public class SubmitOrderMonitor {

    public interface OrderObserver {
        void onOrderSubmitted(IabOrderInfo orderInfo);
    }

    private static final List<OrderObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    public static void register(OrderObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void forEach(IabOrderInfo orderInfo) {
        for (OrderObserver observer : OBSERVERS) {
            observer.onOrderSubmitted(orderInfo);
        }
    }
}
