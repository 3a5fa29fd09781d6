/*
 * Wraps the Unity Ads SDK in one shared object that prepares a rewarded placement, shows it and
 * reports each step. advertReady checks the user, activity and listener and stores them in fields.
 * It then either answers true for an ad already loaded, starts loadAd, or starts initUnityAds with
 * a pending-load flag so the init callback goes on into loadAd. advertShow plays the loaded ad on
 * the UI thread; on completion, uploadAdsReward posts the outcome and the server response decides
 * what the listener finally receives. The flags adReady, isLoading, isInitializing and
 * hasAdRequest are shared between these calls and the SDK callbacks, and they block overlapping
 * requests.
 */
package com.welnemex.sdk.core.thirdparty.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.ads.adunit.AdUnitActivity;
import com.unity3d.services.ads.adunit.AdUnitSoftwareActivity;
import com.unity3d.services.ads.adunit.AdUnitTransparentActivity;
import com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.control.AdsControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.AdsControlEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

public class UnityAdsApi extends BaseThirdPartyApi {

    private final String tag = "AdsControl-UnityAdsApi";

    /**
     * Created lazily by getInstance; every caller shares the stored activity, listener and
     * placement held by this one object.
     */
    private static UnityAdsApi instance;

    /**
     * Timestamps in whole seconds, shared statically; costs are their differences truncated to
     * int, so a start of 100 and a finish of 103 give 3, and a sub-second step gives 0.
     */
    public static long startInitAdsTime;
    public static long finishInitAdsTime;
    public static long startLoadAdsTime;
    public static long finishLoadAdsTime;

    /**
     * Set true only when a load succeeds, and cleared when a show fails or completes, so each ad
     * is shown at most once before a new load.
     */
    private boolean adReady;
    private ISDK.AdsListener adsListener;
    private String adPosition = "";
    /**
     * True from loadAd until either load callback runs; while set, advertReady refuses new
     * requests.
     */
    private boolean isLoading;
    /**
     * Stops a second UnityAds.initialize call while one is still running.
     */
    private boolean isInitializing;
    private boolean isRewarded;
    private String extra = "";
    private Activity activity;
    /**
     * Marks a readiness request that arrived before the SDK was initialized, so that finishing
     * init continues with loadAd; loadAd clears it.
     */
    private boolean hasAdRequest;

    private UnityAdsApi() {
        isLoading = false;
        isInitializing = false;
        isRewarded = false;
        hasAdRequest = false; // 初始化未调用load方法
    }

    public static UnityAdsApi getInstance() {

        // The second null check inside the lock stops two threads that both passed the first check
        // from each building an instance.
        if (instance == null) {
            synchronized (UnityAdsApi.class) {
                if (instance == null) {
                    instance = new UnityAdsApi();
                }
            }
        }

        return instance;
    }

    @Override
    public void init() {
        super.init();
        // Index 2 is the caller of init, since index 0 is getStackTrace and index 1 is init
        // itself.
        StackTraceElement element = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(element)) {
            return;
        }
    }

    /**
     * Returns true only when the SDK is initialized and an ad is already loaded; otherwise it
     * returns false, and any load or init it starts reports later through the listener.
     */
    public boolean advertReady(final Activity act, final String adPosition, String extra, ISDK.AdsListener listener) {
        StackTraceElement element = Thread.currentThread().getStackTrace()[2];

        if (!isClassRun(element)) {
            return false;
        }

        BlackLog.showLogD(tag, "AdvertReady -> adPosition:" + adPosition);

        //1、检查userId前置判断
        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            CustomLog.showLogE(tag, "UserId == null | Empty");
            return false;
        }

        //2、检查Activity
        if (act == null) {
            CustomLog.showLogE(tag, "Activity == null");
            return false;
        }
        // 检查监听
        if (listener == null) {
            CustomLog.showLogE(tag, "AdsListener == null");
            return false;
        }

        // Returning before the fields below are overwritten keeps the in-flight load reporting
        // against the placement and listener that started it.
        if (isLoading) {
            BlackLog.showLogD(tag, "Ad is loading");

            return false;
        }

        // Kept in fields because the asynchronous callbacks and advertShow read them later; each
        // call replaces what the previous call stored.
        this.activity = act;
        this.adsListener = listener;
        this.adPosition = adPosition;
        this.extra = extra;

        boolean isResult = false;
        if (UnityAds.isSupported()) {
            if (UnityAds.isInitialized()) {
                if (adReady) {
                    isResult = true;
                    BlackLog.showLogD(tag, "isReady == " + adReady);
                } else {
                    loadAd();
                }
            } else {
                // Set before initializing so that onInitializationComplete, or the
                // already-initialized branch of initUnityAds, follows with loadAd.
                hasAdRequest = true;
                initUnityAds(activity);
            }
        } else {
            // An unsupported device gets an immediate not-ready answer plus an error report with
            // code -1.
            if (adsListener != null) {
                adsListener.onAdsReady(false);
                if (activity != null) {
                    LogReportControl.reportAdsError(activity, "unity", adPosition, "ads_request_load", -1, "Device don't support the Unity Ads");
                }
            }
        }

        return isResult;
    }


    /**
     * Needs a placement stored by an earlier advertReady. Returns true once the show is scheduled,
     * not once it has played.
     */
    public boolean advertShow(final Activity act) {

        BlackLog.showLogD(tag, "AdvertShow");
        if (TextUtils.isEmpty(adPosition)) {
            return false;
        }

        this.activity = act;

        // Cleared so that a reward flag from an earlier show is not reused by this one.
        isRewarded = false;
        if (adReady) {
            // UnityAds.show is posted to the UI thread of the given activity.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityAds.show(UnityAdsApi.this.activity, adPosition, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            BlackLog.showLogD(tag, "onAdsError onUnityAdsShowFailure -> ErrorOrdinal = " + message);
                            // 唤起广告播放失败
                            adReady = false;
                            if (adsListener != null) {
                                adsListener.onAdsError();

                                if (activity != null) {
                                    LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.adPosition, "adsend", 0);
                                    LogReportControl.reportAdsError(activity, "unity", UnityAdsApi.this.adPosition, "ads_request_play", -1, error.name() + ":" + message);
                                }
                            }
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            BlackLog.showLogD(tag, "onAdsStart onUnityAdsShowStart ");
                            if (adsListener != null) {
                                // Start events for a placement other than the stored one are not
                                // passed to the listener.
                                if (UnityAdsApi.this.adPosition.equals(placementId)) {
                                    adsListener.onAdsStart();

                                    if (activity != null) {
                                        LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.adPosition, "adsstart", 1);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            BlackLog.showLogD(tag, "onUnityAdsShowClick");

                            // Clicks are reported through the activity passed to advertShow, not
                            // the stored field.
                            LogReportControl.reportAds(act, "unity", UnityAdsApi.this.adPosition, "ads_click", 2);
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            BlackLog.showLogD(tag, "onAdsFinish onUnityAdsShowComplete -> " + state.toString());
                            adReady = false;
                            if (adsListener != null) {
                                if (UnityAdsApi.this.adPosition.equals(placementId)) {
                                    // Only COMPLETED counts as rewarded; any other state gives
                                    // false and report code 3 instead of 1.
                                    isRewarded = state == UnityAds.UnityAdsShowCompletionState.COMPLETED;
                                    adsListener.onAdsFinish(isRewarded);

                                    if (activity != null) {
                                        LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.adPosition, "adsend", (isRewarded) ? 1 : 3);
                                    }
                                }
                            }

                            // The reward upload runs for every completion, whether or not the
                            // placement matched or a listener was present.
                            uploadAdsReward(act, isRewarded);
                        }
                    });
                }
            });

            return true;
        }

        if (adsListener == null) {
            CustomLog.showLogE(tag, "AdsListener == null");
            return false;
        }

        // With no ad loaded, a load starts and false is returned; readiness then arrives through
        // the listener.
        loadAd();

        return false;
    }

    /**
     * Does nothing without a configured game id. Called with hasAdRequest false, it only
     * initializes the SDK.
     */
    public void initUnityAds(Activity activity) {
        BlackLog.showLogD(tag, "initUnityAds  ");

        BlackLog.showLogD(tag, "initUnityAds hasAdRequest:" + hasAdRequest);
        BlackLog.showLogD(tag, "initUnityAds isLoading:" + isLoading);

        String gameId = GameConfig.getUnityAdsGameId();
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        // A request made while init is running is still served, because the init callback reads
        // hasAdRequest when it completes.
        if (isInitializing) {
            return;
        }

        if (UnityAds.isInitialized()) {
            if (hasAdRequest) {
                loadAd();
            }
        } else {
            isInitializing = true;
            startInitAdsTime = System.currentTimeMillis() / 1000;

            // The third argument false turns off Unity test mode.
            UnityAds.initialize(activity, gameId, false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    BlackLog.showLogD(tag, "onAdsError onInitializationComplete ");

                    isInitializing = false;
                    finishInitAdsTime = System.currentTimeMillis() / 1000;
                    int cost = (int) (finishInitAdsTime - startInitAdsTime);
                    BlackLog.showLogD(tag, "reportInitAdsTime startInitAdsTime :" + startInitAdsTime);
                    BlackLog.showLogD(tag, "reportInitAdsTime finishInitAdsTime :" + finishInitAdsTime);
                    BlackLog.showLogD(tag, "reportInitAdsTime cost:" + cost);

                    // Read at completion time, so a readiness request that arrived during init is
                    // served here.
                    if (hasAdRequest) {
                        loadAd();
                    }
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    BlackLog.showLogD(tag, "onAdsError onInitializationFailed -> ErrorOrdinal = " + error.name());
                    BlackLog.showLogD(tag, "onAdsError onInitializationFailed -> ErrorOrdinal = " + message);

                    isInitializing = false;

                    finishInitAdsTime = System.currentTimeMillis() / 1000;
                    int cost = (int) (finishInitAdsTime - startInitAdsTime);
                    BlackLog.showLogD(tag, "reportInitAdsTime startInitAdsTime :" + startInitAdsTime);
                    BlackLog.showLogD(tag, "reportInitAdsTime finishInitAdsTime :" + finishInitAdsTime);
                    BlackLog.showLogD(tag, "reportInitAdsTime cost:" + cost);

                    // The listener hears not-ready; hasAdRequest stays set, so a later successful
                    // init still loads.
                    if (adsListener != null) {
                        adsListener.onAdsReady(false);

                        if (UnityAdsApi.this.activity != null) {
                            LogReportControl.reportAdsError(UnityAdsApi.this.activity, "unity", UnityAdsApi.this.adPosition, "ads_init_end", 0, message);
                        }
                    }
                }
            });
        }
    }


    @Override
    public boolean isClassRun(StackTraceElement element, Class... classNames) {
        try {
            return super.isClassRun(element, UnityAds.class,
                    AdUnitActivity.class, AdUnitSoftwareActivity.class,
                    AdUnitTransparentActivity.class, AdUnitTransparentSoftwareActivity.class);

        } catch (NoClassDefFoundError noClass) {
            BlackLog.showLogW(tag, noClass.toString());
            return false;
        } catch (Exception e) {
            BlackLog.showLogW(tag, e.toString());
            return false;
        }
    }

    public void reportInitTime(Activity activity) {
        // Built from the static init timestamps; when finish is still 0, or init took under a
        // second, the result is not positive and nothing is reported.
        int duration = (int) (finishInitAdsTime - startInitAdsTime);
        BlackLog.showLogD(tag, "reportInitAdsTime cost:" + duration);

        if (activity != null && duration > 0) {
            // The status argument is 1 when the SDK reports itself initialized, else 0.
            LogReportControl.reportAds(activity, "unity", this.adPosition, "ads_init_end", UnityAds.isInitialized() ? 1 : 0, duration);
        }
    }


    private void loadAd() {
        // The flags change before the asynchronous load, so advertReady rejects overlapping calls
        // and the init callback does not load a second time.
        isLoading = true;
        hasAdRequest = false;

        startLoadAdsTime = System.currentTimeMillis() / 1000;

        if (activity != null) {
            LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.adPosition, "ads_load_start", 1);
        }

        // Loads the stored placement, so the last advertReady call decides which ad is fetched.
        UnityAds.load(adPosition, new UnityAdsLoadOptions(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Readiness is set before the listener is told, so a show started from the ready
                // callback finds the ad available.
                adReady = true;
                isLoading = false;
                if (activity != null) {
                    finishLoadAdsTime = System.currentTimeMillis() / 1000;
                    int cost = (int) (finishLoadAdsTime - startLoadAdsTime);
                    BlackLog.showLogD(tag, "reportLoadAdsTime startLoadAdsTime :" + startLoadAdsTime);
                    BlackLog.showLogD(tag, "reportLoadAdsTime finishLoadAdsTime :" + finishLoadAdsTime);
                    BlackLog.showLogD(tag, "reportLoadAdsTime cost:" + cost);
                    LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.adPosition, "ads_load_end", 1, cost);
                }

                BlackLog.showLogD(tag, "onAdsReady onUnityAdsAdLoaded");
                if (adsListener != null) {
                    // Only a load for the stored placement is forwarded to AdsControl.switchReady.
                    if (UnityAdsApi.this.adPosition.equals(placementId)) {
                        AdsControl.switchReady(activity, adsListener);
                    }
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                finishLoadAdsTime = System.currentTimeMillis() / 1000;
                // Clearing isLoading lets the next advertReady retry the load; adReady is left
                // unchanged.
                isLoading = false;

                if (activity != null) {
                    // A failure is reported twice: once as an error with the SDK reason, once as
                    // load end status 0 with the cost in seconds.
                    LogReportControl.reportAdsError(activity, "unity", UnityAdsApi.this.adPosition, "ads_load_end", -1, error.name() + ":" + message);
                    int cost = (int) (finishLoadAdsTime - startLoadAdsTime);
                    BlackLog.showLogD(tag, "reportLoadAdsTime startLoadAdsTime :" + startLoadAdsTime);
                    BlackLog.showLogD(tag, "reportLoadAdsTime finishLoadAdsTime :" + finishLoadAdsTime);
                    BlackLog.showLogD(tag, "reportLoadAdsTime cost:" + cost);
                    LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.adPosition, "ads_load_end", 0, cost);

                    if (activity != null) {
                        LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.adPosition, "adsready", 0);
                    }
                }

                if (adsListener != null) {
                    adsListener.onAdsReady(false);
                    BlackLog.showLogD(tag, "onAdsReady onUnityAdsFailedToLoad isReady -> " + message);
                }
            }
        });
    }


    /**
     * Sends "1" or "0" for completion, the extra value stored by advertReady and the "unity"
     * channel; the listener then gets a second onAdsFinish carrying the server certificate or an
     * empty one.
     */
    private void uploadAdsReward(Activity activity, final boolean isCompleted) {
        BlackLog.showLogD(tag, "uploadAdsReward");

        AdsControlEntity.AdsRewordRequest request = new AdsControlEntity.AdsRewordRequest(activity, isCompleted ? "1" : "0", extra, "unity");
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {
                // Cancel and error both end unrewarded with an empty certificate.
                adsListener.onAdsFinish(false, "");
            }

            @Override
            public void onError(ErrorInfo info) {
                adsListener.onAdsFinish(false, "");
            }

            @Override
            public void onSuccess(String result) {
                AdsControlEntity.AdsRewordResponse response = new AdsControlEntity.AdsRewordResponse(result);

                // A success flag or state 2 passes the certificate on only when it is non-empty;
                // for example, a success with an empty certificate falls through to false and "".
                if (response.isSuccess() && !TextUtils.isEmpty(response.getCertificate())) {
                    adsListener.onAdsFinish(isCompleted, response.getCertificate());
                } else if (response.getState() == 2 && !TextUtils.isEmpty(response.getCertificate())) {
                    adsListener.onAdsFinish(isCompleted, response.getCertificate());
                } else {
                    adsListener.onAdsFinish(false, "");
                }

                // Reward counts are updated only after a server reply, never on cancel or error.
                AdsControl.updateRewardTimes(UnityAdsApi.this.activity);
            }
        });
    }

}
