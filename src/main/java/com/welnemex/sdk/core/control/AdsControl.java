/*
 * Runs rewarded ads through static state shared by all calls: init and initReady set adsType from
 * the backend, setAdsListener holds the game's listener, and readied records that a wrapper has
 * been asked to load. initReady chains the switch request, the remaining-count request and
 * advertReady, answering false at any failure; showAds hands over to the wrapper of adsType,
 * switchReady is the wrappers' way back, and updateRewardTimes rereads the count.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.AdsControlEntity;
import com.welnemex.sdk.core.thirdparty.admob.AdmobAdsApi;
import com.welnemex.sdk.core.thirdparty.unity.UnityAdsApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The rewarded-ad flow. The backend names the ad network ("unity" or "admob") and the position
 * (advert config, switch type "adsready"); a ready request first checks the player's remaining
 * ad count (advert count), whose reward data goes along with the ad, then asks the network's
 * wrapper. The wrappers report readiness back through switchReady, and the show, the finish and
 * the reward go to the game's AdsListener.
 */
public class AdsControl {

    private static final String TAG = "AdsControl";

    private static ISDK.AdsListener adsListener;
    /**
     * Empty until the backend names a network; an empty or unknown type makes advertReady and
     * showAds report failure.
     */
    private static String adsType = "";
    /**
     * -1 until a count is read; a failed count response sets 0.
     */
    private static int remainTimes = -1;
    /** Whether an advertReady of the current listener reached a network's wrapper. */
    private static boolean readied;

    /**
     * Asks the backend which ad network this game uses.
     */
    public static void init(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Only a successful reply changes adsType; errors are logged and a cancel is ignored,
        // leaving the previous type.
        RequestControl.getInstance().doPost(new AdsControlEntity.AdsChannelTypeRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                AdsControlEntity.AdsChannelTypeResponse response = new AdsControlEntity.AdsChannelTypeResponse(data);
                if (response.isSuccess()) {
                    adsType = response.getAdsType();
                    BlackLog.showLogD(TAG, "init -> adsType = " + adsType);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "init -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The activity is not used; clearing readied makes a showAds before this listener's next
     * advertReady report onAdsError to it.
     */
    public static void setAdsListener(Activity activity, ISDK.AdsListener listener) {
        adsListener = listener;
        readied = false;
    }

    /**
     * Prepares an ad: the backend picks network and position, the remaining count must be above
     * 0, then the network's wrapper loads it. The answer reaches onAdsReady.
     */
    public static void initReady(final Activity activity) {
        // Captured now, so a later setAdsListener does not redirect this request's answer.
        final ISDK.AdsListener listener = adsListener;
        if (activity == null || listener == null) {
            BlackLog.showLogW(TAG, "initReady -> activity or listener missing");
            return;
        }
        AdsControlEntity.AdsSwitchRequest request = new AdsControlEntity.AdsSwitchRequest(activity,
                AdsControlEntity.AdsSwitchRequest.ADS_SWITCH_TYPE_READY);
        // The networks' wrappers refuse a player who has not logged in, without telling the listener.
        if (!request.isHaveUserId()) {
            // A missing user id answers false at once, before any request is sent.
            listener.onAdsReady(false);
            return;
        }
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                final AdsControlEntity.AdsSwitchResponse switchResponse = new AdsControlEntity.AdsSwitchResponse(data);
                if (!switchResponse.isSuccess()) {
                    // Each failure of the chain, whether an unsuccessful reply, a request error or
                    // a cancel, answers false to the captured listener.
                    listener.onAdsReady(false);
                    return;
                }
                // The switch reply's network replaces adsType before the count request, so the
                // count is asked for that network and advertReady uses it.
                adsType = switchResponse.getAdsType();
                RequestControl.getInstance().doPost(new AdsControlEntity.AdsRemainTimesRequest(activity, adsType), new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        AdsControlEntity.AdsRemainTimesResponse response = new AdsControlEntity.AdsRemainTimesResponse(data);
                        // A failed count response counts as 0, so the ad is refused; a count of 3
                        // goes on to advertReady, a count of 0 answers false.
                        remainTimes = response.isSuccess() ? response.getCount() : 0;
                        if (remainTimes <= 0) {
                            listener.onAdsReady(false);
                            return;
                        }
                        // The position comes from the switch reply and the reward data from the
                        // count reply.
                        advertReady(activity, switchResponse.getAdsPosition(), response.getRewardData(), listener);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        listener.onAdsReady(false);
                    }

                    @Override
                    public void onCancel() {
                        listener.onAdsReady(false);
                    }
                });
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                listener.onAdsReady(false);
            }

            @Override
            public void onCancel() {
                listener.onAdsReady(false);
            }
        });
    }

    /**
     * Unity answers true only for an ad already loaded, without telling the listener; Admob tells
     * the listener itself. An unknown network is not ready.
     */
    private static void advertReady(Activity activity, String position, String rewardData, ISDK.AdsListener listener) {
        BlackLog.showLogD(TAG, "advertReady -> " + adsType + " " + position);
        // Set before the network is checked, so it is true even for an unknown type, for which
        // showAds still reaches its error branch.
        readied = true;
        if (AdsControlEntity.AdsEventRequest.AdsType.UNITY.equals(adsType)) {
            if (UnityAdsApi.getInstance().advertReady(activity, position, rewardData, listener)) {
                listener.onAdsReady(true);
            }
        } else if (AdsControlEntity.AdsEventRequest.AdsType.ADMOB.equals(adsType)) {
            AdmobAdsApi.getInstance().advertReady(activity, position, rewardData, listener);
        } else {
            listener.onAdsReady(false);
        }
    }

    /**
     * A wrapper finished loading: its network's init time is reported and the game hears that the
     * ad is ready.
     */
    public static void switchReady(Activity activity, ISDK.AdsListener listener) {
        BlackLog.showLogD(TAG, "switchReady -> " + adsType);
        if (AdsControlEntity.AdsEventRequest.AdsType.UNITY.equals(adsType)) {
            // Only the network named by adsType gets its init time reported; for another type just
            // the listener is told.
            UnityAdsApi.getInstance().reportInitTime(activity);
        } else if (AdsControlEntity.AdsEventRequest.AdsType.ADMOB.equals(adsType)) {
            AdmobAdsApi.getInstance().reportInitTime(activity);
        }
        // This listener comes from the caller, not from adsListener; when it is null only the
        // report is made.
        if (listener != null) {
            listener.onAdsReady(true);
        }
    }

    public static void showAds(Activity activity) {
        if (activity == null) {
            return;
        }
        boolean shown;
        // Before an advertReady no wrapper holds the game's listener, so the error comes from here.
        if (!readied) {
            shown = false;
            if (adsListener != null) {
                adsListener.onAdsError();
            }
        } else if (AdsControlEntity.AdsEventRequest.AdsType.UNITY.equals(adsType)) {
            // shown is only logged; a false from a wrapper does not become onAdsError here.
            shown = UnityAdsApi.getInstance().advertShow(activity);
        } else if (AdsControlEntity.AdsEventRequest.AdsType.ADMOB.equals(adsType)) {
            shown = AdmobAdsApi.getInstance().advertShow(activity);
        } else {
            shown = false;
            if (adsListener != null) {
                adsListener.onAdsError();
            }
        }
        BlackLog.showLogD(TAG, "showAds -> " + shown);
    }

    /**
     * After a reward the remaining count is read again from the backend.
     */
    public static void updateRewardTimes(Activity activity) {
        if (activity == null) {
            return;
        }
        // Asked for the last known adsType, which is still empty if neither an init nor a ready
        // reply has set it.
        RequestControl.getInstance().doPost(new AdsControlEntity.AdsRemainTimesRequest(activity, adsType), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                AdsControlEntity.AdsRemainTimesResponse response = new AdsControlEntity.AdsRemainTimesResponse(data);
                // An unsuccessful reply keeps the previous count.
                if (response.isSuccess()) {
                    remainTimes = response.getCount();
                }
                BlackLog.showLogD(TAG, "updateRewardTimes -> " + remainTimes);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "updateRewardTimes -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void onPause() {
        // Only logged; no state changes on pause or resume.
        BlackLog.showLogD(TAG, "onPause");
    }

    public static void onResume() {
        BlackLog.showLogD(TAG, "onResume");
    }

    /**
     * The game Activity is gone; its listener is dropped.
     */
    public static void onDestroy() {
        adsListener = null;
    }
}
