/*
 * A single synchronous lookup from a request id to the game's order for it.
 */
package com.welnemex.sdk.frame.callback;

import com.welnemex.sdk.frame.info.OrderInfo;

/**
 * Asks the game, synchronously, for the order belonging to a request id; null when there is none.
 */
public interface SubmitCpTradeSnListener {
    OrderInfo submitRequestSync(String requestId);
}
