/*
 * Callbacks a rewarded ad reports before it ends; AdsListener adds the end itself.
 */
package com.welnemex.sdk.frame.callback;

/**
 * State of a rewarded ad: loaded or not, started, failed.
 */
public interface AdsStatusListener {
    void onAdsReady(boolean isReady);

    void onAdsStart();

    void onAdsError();
}
