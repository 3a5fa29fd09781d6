/*
 * The two-value counterpart of Callback: its error and cancel methods match Callback's, and only
 * onSuccess takes two results.
 */
package com.welnemex.sdk.frame.callback;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Like Callback, for a result made of two values.
 */
public interface Callback2<T1, T2> {
    void onSuccess(T1 result1, T2 result2);

    void onError(ErrorInfo errorInfo);

    void onCancel();
}
