/*
 * A single callback signalling that the splash screen has ended.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Called once the splash has closed and the game may go on.
 */
public interface SplashListener {
    void onSplashFinish();
}
