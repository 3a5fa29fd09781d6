/*
 * The outcome of a binding-status query: two flags on success, or an ErrorInfo on failure. Unlike
 * Callback, it has no cancel path.
 */
package com.welnemex.sdk.frame.callback;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Result of queryBindingRewardStatus: whether the account is bound and whether the binding reward
 * was already received.
 */
public interface QueryBindStatusCallback {
    void onResult(boolean isBound, boolean isRewardReceived);

    void onError(ErrorInfo errorInfo);
}
