/*
 * An asynchronous order request: the requestId given here is what links the game's later answer
 * back to this purchase.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Asks the game to make its own order for a purchase the SDK starts (an unpaid order, a
 * strategy-station or face-painting item). The game answers later with
 * ISDK.submitCpTradeSn(cpTradeSn, extData, requestId).
 */
public interface SubmitCpOrderFlowListener {
    void submitOrderSync(String goodsId, String productId, String requestId);
}
