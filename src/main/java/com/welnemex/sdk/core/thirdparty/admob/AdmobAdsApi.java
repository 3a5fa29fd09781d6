/*
 * Runs a rewarded-video ad flow for Google Mobile Ads through a lazily created singleton.
 * advertReady checks its inputs, then either reports an already loaded ad, starts a load, or
 * starts consent-driven initialization on a background thread. init first refreshes UMP consent,
 * and only when ads may be requested does initAdmobAds pass consent flags to the mediation
 * networks and initialize MobileAds; a pending request recorded in hasAdRequest then triggers
 * loadAds on the UI thread. advertShow plays the loaded ad, and its fullscreen callbacks report
 * the outcome and post the reward result to a server through RequestControl. Each advertReady call
 * overwrites the listener, activity, position and custom data fields shared by all these
 * callbacks, while the timing fields are static and counted in whole seconds.
 */
package com.welnemex.sdk.core.thirdparty.admob;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.control.AdsControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.AdsControlEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.Map;

public class AdmobAdsApi extends BaseThirdPartyApi {

    private final String logTag;
    /**
     * Static timestamps in seconds since the epoch; each cost is finish minus start, so a start of
     * 100 and a finish of 104 gives a cost of 4.
     */
    public static long startInitAdsTime;
    public static long finishInitAdsTime;
    public static long startLoadAdsTime;
    public static long finishLoadAdsTime;

    /**
     * Created on first use by getInstance and shared by every caller afterwards.
     */
    private static AdmobAdsApi instance;

    private AdmobAdsApi() {
        logTag = "AdsControl-AdmobAdsApi";
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check keeps two racing threads from each building one.
     */
    public static AdmobAdsApi getInstance() {
        if (instance == null) {
            synchronized (AdmobAdsApi.class) {
                if (instance == null) {
                    instance = new AdmobAdsApi();
                }
            }
        }
        return instance;
    }

    /**
     * 是否在加载广告
     */
    private boolean isLoading = false;
    /**
     * 广告展示位
     */
    private String adPosition = "";
    /**
     * 激励透传
     */
    private String customData = "";
    /**
     * 是否获得奖励
     */
    private boolean rewardEarned = false;
    /**
     * SDK是否初始化
     */
    private boolean sdkInitialized;
    /**
     * 是否正在初始化
     */
    private boolean isInitializing = false;
    /**
     * 广告是否加载成功
     */
    private boolean adReady;
    /**
     * 广告实体
     */
    private RewardedAd rewardedAd;
    /**
     * 广告监听
     */
    private ISDK.AdsListener adsListener;
    /**
     * 上下文
     */
    private Activity activity;
    /**
     * 是否有待处理的加载请求
     */
    private boolean hasAdRequest = false;
    /**
     * 用户同意信息
     */
    private ConsentInformation consentInfo;

    @Override
    public void init() {
        super.init();
        // Passes a frame of the current call stack to isClassRun as the caller information it
        // takes; the result is ignored here.
        isClassRun(Thread.currentThread().getStackTrace()[2]);
    }

    /**
     * 查看ads模块是否存在
     *
     * @param stackTraceElement 调用者堆栈信息
     */
    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... cls) {
        boolean isRun = false;
        try {
            // Referencing a class literal whose class is absent from the build throws
            // NoClassDefFoundError, which is caught alongside Exception so the method logs a
            // warning and returns false instead of crashing.
            isRun = super.isClassRun(stackTraceElement
                    , MBridgeSDK.class
                    , AppLovinPrivacySettings.class
                    , PangleMediationAdapter.class
                    , AdMobAdapter.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(logTag, e.toString());
        }
        return isRun;
    }

    /**
     * 是否有广告
     *
     * @param activity   上下文
     * @param adPosition 广告展示位
     * @param customData 激励透传
     * @param listener   回调
     */
    public boolean advertReady(Activity activity, String adPosition, String customData, ISDK.AdsListener listener) {
        // Returns true only when the SDK is initialized and an ad is already loaded, calling
        // onAdsReady(true) synchronously; every other path returns false and readiness arrives
        // later through the load callbacks.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2]))
            return false;

        BlackLog.showLogD(logTag, "AdvertReady -> adPosition:" + adPosition);

        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            CustomLog.showLogE(logTag, "UserId == null | Empty");
            return false;
        }

        if (activity == null) {
            CustomLog.showLogE(logTag, "Activity == null");
            return false;
        }

        if (listener == null) {
            CustomLog.showLogE(logTag, "AdsListener == null");
            return false;
        }

        // While a load is in flight, new calls are rejected before the stored listener, position
        // and custom data are replaced.
        if (isLoading) {
            BlackLog.showLogD(logTag, "Ad is loading");
            return false;
        }

        // These fields are read by every later load, show and reward callback, so the most recent
        // call's values are the ones those callbacks use.
        this.activity = activity;
        this.adsListener = listener;
        this.adPosition = adPosition;
        this.customData = customData;

        if (sdkInitialized) {
            if (adReady) {
                adsListener.onAdsReady(true);
                return true;
            } else {
                loadAds();
            }
        } else {
            // Initialization runs on a new thread; hasAdRequest tells initAdmobAds to start a load
            // once MobileAds finishes initializing, instead of the load happening here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    hasAdRequest = true;
                    AdmobAdsApi.this.init(AdmobAdsApi.this.activity);
                }
            }).start();
        }
        // advertShow resets this to false before attaching its callbacks, so this value is
        // replaced before any dismissal reads it.
        rewardEarned = true;
        return false;
    }

    /**
     * 展示广告
     *
     * @param act 上下文
     */
    public boolean advertShow(Activity act) {
        BlackLog.showLogD(logTag, "AdvertShow");

        // If the rewardedAd is null then we are not ready yet.
        if (rewardedAd == null) {
            // 广告未加载
            if (adsListener != null) {
                // With no loaded ad, the listener gets an error and the failure is reported with
                // code -1.
                adsListener.onAdsError();
            }
            LogReportControl.reportAdsError(activity, "admob", adPosition, "ads_request_play", -1, "rewardedAd is null,ads show fail");
            return false;
        }

        // Cleared before showing so that the dismissal report gives 1 only if onUserEarnedReward
        // fired during this show, and 3 otherwise.
        rewardEarned = false;
        rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // 广告被点击
                        BlackLog.showLogD(logTag, "Ad was clicked.");
                        LogReportControl.reportAds(act, "admob", adPosition, "ads_click", 2);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // 广告关闭
                        BlackLog.showLogD(logTag, "Ad dismissed fullscreen content.");
                        // Clearing both the ad and adReady makes the next advertReady call start a
                        // new load instead of reporting ready.
                        rewardedAd = null;
                        adReady = false;
                        if (activity != null) {
                            LogReportControl.reportAds(activity, "admob", adPosition, "adsend", rewardEarned ? 1 : 3);
                        }
                        // Posts the same reward flag that was just reported as the adsend result.
                        uploadAdsReward(act, rewardEarned);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // 广告展示失败
                        BlackLog.showLogD(logTag, "Ad failed to show fullscreen content.");
                        rewardedAd = null;
                        adReady = false;
                        if (adsListener != null) {
                            adsListener.onAdsError();
                            if (activity != null) {
                                // A failed show is reported as adsend with result 0, plus the ad
                                // error's code and message, and only when a listener is set.
                                LogReportControl.reportAds(activity, "admob", adPosition, "adsend", 0);
                                LogReportControl.reportAdsError(activity, "admob", adPosition, "ads_request_play", adError.getCode(), adError.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // 广告展示
                        BlackLog.showLogD(logTag, "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // 广告开始展示
                        BlackLog.showLogD(logTag, "Ad showed fullscreen content.");
                        if (adsListener != null) {
                            adsListener.onAdsStart();
                            if (activity != null) {
                                LogReportControl.reportAds(activity, "admob", adPosition, "adsstart", 1);
                            }
                        }
                    }
                });

        // The ad is shown only when adReady is set; otherwise a fresh load starts and false is
        // returned.
        if (adReady) {
            rewardedAd.show(
                    act,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // 用户奖励
                            BlackLog.showLogD(logTag, "rewardedAd showed onUserEarnedReward");
                            rewardEarned = true;
                        }
                    });
            return true;
        }

        // Without a listener the method returns false before starting a new load.
        if (adsListener == null) {
            CustomLog.showLogE(logTag, "AdsListener == null");
            return false;
        }

        loadAds();
        return false;
    }

    public void reportInitTime(Activity act) {
        // 合作商初始化时间
        int cost = (int) (finishInitAdsTime - startInitAdsTime);
        BlackLog.showLogD(logTag, "reportInitAdsTime cost:" + cost);
        // Cost is in whole seconds, so an initialization that starts and finishes within the same
        // second gives 0 and is not reported.
        if (act != null && cost > 0) {
            LogReportControl.reportAds(act, "admob", adPosition, "ads_init_end", 1, cost);
        }
    }

    public void init(Activity activity) {
        BlackLog.showLogD(logTag, "init");

        if (!isClassRun(Thread.currentThread().getStackTrace()[2]))
            return;

        // isInitializing is cleared only inside the MobileAds initialization callback, so while
        // consent keeps ads from being requested, later init calls return here.
        if (isInitializing)
            return;

        this.activity = activity;
        // Stored in a field because initGDPRAndPASettings reads the consent status from it later.
        consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        isInitializing = true;
        startInitAdsTime = System.currentTimeMillis() / 1000L;
        LogReportControl.reportAds(this.activity, "admob", adPosition, "ads_init_start", 1);
        BlackLog.showLogD(logTag, "init canRequestAds: " + consentInfo.canRequestAds());
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        consentInfo.requestConsentInfoUpdate(activity, params,
                () -> {
                    final ConsentInformation.PrivacyOptionsRequirementStatus status = consentInfo.getPrivacyOptionsRequirementStatus();
                    BlackLog.showLogD(logTag, "requestConsentInfoUpdate status: " + status);
                    BlackLog.showLogD(logTag, "requestConsentInfoUpdate status: " + consentInfo.getConsentStatus());
                    BlackLog.showLogD(logTag, "requestConsentInfoUpdate canRequestAds: " + consentInfo.canRequestAds());
                    if (consentInfo.canRequestAds()) {
                        BlackLog.showLogD(logTag, "AdmobAdsApi init after requestConsentInfoUpdate");
                        initAdmobAds(activity);
                        return;
                    }
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            (FormError formError) -> {
                                BlackLog.showLogD(logTag, "loadAndShowConsentFormIfRequired canRequestAds: " + consentInfo.canRequestAds());
                                BlackLog.showLogD(logTag, "loadAndShowConsentFormIfRequired onConsentFormDismissed ");
                                if (consentInfo.canRequestAds()) {
                                    BlackLog.showLogD(logTag, "AdmobAdsApi init after loadAndShowConsentFormIfRequired");
                                    initAdmobAds(activity);
                                }
                            });
                },
                formError -> {
                    BlackLog.showLogD(logTag, "onConsentInfoUpdateFailure formError:" + formError.getMessage());
                    BlackLog.showLogD(logTag, "requestConsentInfoUpdate canRequestAds: " + consentInfo.canRequestAds());
                    if (consentInfo.canRequestAds()) {
                        BlackLog.showLogD(logTag, "AdmobAdsApi init");
                        initAdmobAds(activity);
                    }
                });

    }

    private void initAdmobAds(Activity activity) {
        BlackLog.showLogD(logTag, "initAdmobAds hasAdRequest:" + hasAdRequest);
        BlackLog.showLogD(logTag, "initAdmobAds isLoading:" + isLoading);
        // sdkInitialized is set as soon as MobileAds.initialize is called, not when its callback
        // runs, so a second call reaches the else branch even while initialization is still
        // pending.
        if (!sdkInitialized) {
            // 设置隐私政策
            initGDPRAndPASettings(activity);
            // 初始化广告SDK并记录初始化耗时
            MobileAds.initialize(activity.getApplicationContext(), initializationStatus -> {
                // Runs when MobileAds reports completion: records the finish time, logs each
                // adapter's latency, description and state, then serves any pending request.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                isInitializing = false;
                finishInitAdsTime = System.currentTimeMillis() / 1000L;
                int cost = (int) (finishInitAdsTime - startInitAdsTime);
                BlackLog.showLogD(logTag, "reportInitAdsTime startInitAdsTime :" + startInitAdsTime);
                BlackLog.showLogD(logTag, "reportInitAdsTime finishInitAdsTime :" + finishInitAdsTime);
                BlackLog.showLogD(logTag, "reportInitAdsTime cost:" + cost);

                for (String adapterClass : statusMap.keySet()) {
                    BlackLog.showLogD(logTag, "onInitializationComplete -> key = " + adapterClass + " adatper:" + statusMap.get(adapterClass).getLatency());
                    BlackLog.showLogD(logTag, "onInitializationComplete -> key = " + adapterClass + " adatper:" + statusMap.get(adapterClass).getDescription() + " isready=" + statusMap.get(adapterClass).getInitializationState().toString());
                }

                if (hasAdRequest) {
                    // Loads are started on the UI thread; loadAds clears hasAdRequest so the same
                    // pending request is not loaded twice.
                    activity.runOnUiThread(new LoadAdsTask(this));
                }

            });
            sdkInitialized = true;
        } else {
            if (hasAdRequest) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAds();
                    }
                });
            }
        }
    }

    /**
     * Runnable that only calls loadAds on the instance it holds, used from the initialization
     * callback.
     */
    static class LoadAdsTask implements Runnable {
        private AdmobAdsApi admobAdsApi;

        public LoadAdsTask(AdmobAdsApi admobAdsApi) {
            this.admobAdsApi = admobAdsApi;
        }

        @Override
        public void run() {
            admobAdsApi.loadAds();
        }
    }

    /**
     * 广告的GDPR合规
     */
    private void initGDPRAndPASettings(Activity act) {
        // value is 1 when consent status is NOT_REQUIRED or OBTAINED and 0 for any other status or
        // when consentInfo is null; for example, a REQUIRED status gives 0, which sets AppLovin
        // consent false and do-not-sell true, the MBridge status to 0 with do-not-track on, Pangle
        // GDPR and PA consent to 0, and the Unity consent keys to false.
        int value = consentInfo != null ? ((consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED || consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) ? 1 : 0) : 0;
        BlackLog.showLogD(logTag, "initGDPRAndPASettings -> hasConsent:" + (value == 1));

        AppLovinPrivacySettings.setHasUserConsent(value == 1);
        AppLovinPrivacySettings.setDoNotSell(value == 0);

        // 1表示用户允许
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.setConsentStatus(act, value);
        // 未同意时不允许被追踪
        sdk.setDoNotTrackStatus(act, value == 0);

        PangleMediationAdapter.setGDPRConsent(value);
        PangleMediationAdapter.setPAConsent(value);

        MetaData metaData = new MetaData(act);
        metaData.set("gdpr.consent", value == 1);
        metaData.set("privacy.consent", value == 1);
        metaData.commit();

        // Meta's limited data use option is set the same way whatever the consent value.
        AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
    }

    /**
     * 加载广告
     */
    final void loadAds() {
        BlackLog.showLogD(logTag, "loadAds " + isLoading);
        // isLoading blocks new advertReady calls until one of the load callbacks clears it, and
        // clearing hasAdRequest stops initialization from starting a second load.
        isLoading = true;
        hasAdRequest = false;
        startLoadAdsTime = System.currentTimeMillis() / 1000L;
        if (activity != null) {
            LogReportControl.reportAds(activity, "admob", adPosition, "ads_load_start", 1);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // adPosition is passed as the ad unit id, so the position given to advertReady selects
        // which ad unit is loaded.
        RewardedAd.load(
                activity,
                adPosition,
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the ad reference is dropped, the error and a result-0 load
                        // end with its cost are reported when an activity is set, the listener
                        // gets onAdsReady(false), and isLoading is cleared last.
                        BlackLog.showLogD(logTag, loadAdError.toString());
                        finishLoadAdsTime = System.currentTimeMillis() / 1000L;
                        rewardedAd = null;
                        if (activity != null) {
                            LogReportControl.reportAdsError(activity, "admob", adPosition, "ads_load_end", loadAdError.getCode(), loadAdError.getMessage());
                            int cost = (int) (finishLoadAdsTime - startLoadAdsTime);
                            BlackLog.showLogD(logTag, "reportLoadAdsTime startLoadAdsTime :" + startLoadAdsTime);
                            BlackLog.showLogD(logTag, "reportLoadAdsTime finishLoadAdsTime :" + finishLoadAdsTime);
                            BlackLog.showLogD(logTag, "reportLoadAdsTime cost:" + cost);
                            LogReportControl.reportAds(activity, "admob", adPosition, "ads_load_end", 0, cost);
                        }
                        if (adsListener != null) {
                            adsListener.onAdsReady(false);
                            BlackLog.showLogD(logTag, "onAdsReady onAdFailedToLoad");
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        // Non-empty customData is attached as server-side verification custom
                        // data, so the reward verification sent by the ad network carries it; an
                        // empty value leaves the options unset.
                        if (!TextUtils.isEmpty(customData)) {
                            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setCustomData(customData).build();
                            rewardedAd.setServerSideVerificationOptions(options);
                        }
                        if (activity != null) {
                            // Load time is measured and reported only when an activity is set.
                            finishLoadAdsTime = System.currentTimeMillis() / 1000L;
                            int cost = (int) (finishLoadAdsTime - startLoadAdsTime);
                            BlackLog.showLogD(logTag, "reportLoadAdsTime startLoadAdsTime :" + startLoadAdsTime);
                            BlackLog.showLogD(logTag, "reportLoadAdsTime finishLoadAdsTime :" + finishLoadAdsTime);
                            BlackLog.showLogD(logTag, "reportLoadAdsTime cost:" + cost);
                            LogReportControl.reportAds(activity, "admob", adPosition, "ads_load_end", 1, cost);
                        }
                        BlackLog.showLogD(logTag, "Ad was loaded.");
                        // adReady is set before isLoading is cleared, so a later advertReady call
                        // sees the ad as ready; readiness is passed to the listener through
                        // AdsControl.switchReady rather than onAdsReady.
                        adReady = true;
                        isLoading = false;
                        if (adsListener != null) {
                            AdsControl.switchReady(activity, adsListener);
                        }
                    }
                });
    }

    /**
     * 上传广告奖励结果
     *
     * @param activity    上下文
     * @param isCompleted 是否完整观看
     */
    private void uploadAdsReward(Activity activity, boolean isCompleted) {
        BlackLog.showLogD(logTag, "uploadAdsReward");
        // The request carries "1" for a completed view or "0" otherwise, together with the custom
        // data and the network name.
        AdsControlEntity.AdsRewordRequest request = new AdsControlEntity.AdsRewordRequest(activity, isCompleted ? "1" : "0", customData, "admob");
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                AdsControlEntity.AdsRewordResponse response = new AdsControlEntity.AdsRewordResponse(data);
                // The listener gets the certificate when the response succeeds or has state 2, and
                // in either case the certificate must be non-empty; any other response finishes
                // with false and an empty certificate.
                if (response.isSuccess() && !TextUtils.isEmpty(response.getCertificate())) {
                    adsListener.onAdsFinish(isCompleted, response.getCertificate());
                } else if (response.getState() == 2 && !TextUtils.isEmpty(response.getCertificate())) {
                    adsListener.onAdsFinish(isCompleted, response.getCertificate());
                } else {
                    adsListener.onAdsFinish(false, "");
                }
                // Reward times are updated only after a server response arrives, not on cancel or
                // error.
                AdsControl.updateRewardTimes(AdmobAdsApi.this.activity);
            }

            @Override
            public void onCancel() {
                adsListener.onAdsFinish(false, "");
            }

            @Override
            public void onError(ErrorInfo error) {
                adsListener.onAdsFinish(false, "");
            }
        });
    }
}
