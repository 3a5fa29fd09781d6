/*
 * A single synchronous hook that takes the SDK's order and returns the game's completed version of
 * it.
 */
package com.welnemex.sdk.frame.callback;

import com.welnemex.sdk.frame.info.OrderInfo;

/**
 * Asks the game, synchronously, to complete an order the SDK starts; returns the completed order
 * or null when the game makes none.
 */
public interface SubmitCpOrderListener {
    OrderInfo submitOrderSync(OrderInfo orderInfo);
}
