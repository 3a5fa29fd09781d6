/*
 * Adds the end of a rewarded ad to the status callbacks, in two forms, one of which also carries
 * the backend's reward certificate.
 */
package com.welnemex.sdk.frame.callback;

/**
 * A rewarded ad's state and its end. isRewarded tells whether the player earned the reward;
 * certificate is the backend's proof of the reward ("" when there is none).
 */
public interface AdsListener extends AdsStatusListener {
    void onAdsFinish(boolean isRewarded);

    void onAdsFinish(boolean isRewarded, String certificate);
}
