/*
 * Reports the success or failure of an initialisation; a failure carries a message string.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Result of an initialisation, e.g. translateInit.
 */
public interface InitListener {
    void onInitSuccess();

    void onInitFail(String msg);
}
