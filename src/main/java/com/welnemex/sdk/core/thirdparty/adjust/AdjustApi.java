/*
 * Wraps the Adjust attribution SDK behind a lazily created singleton that configures it, forwards
 * lifecycle calls and sends tracked events, ad-id lookups, push tokens and consent data. Every
 * public instance method first passes a frame of the current thread's stack trace to isClassRun
 * and does nothing, or cancels its callback, when that check fails. The check also fails when the
 * Adjust referrer classes cannot be loaded, so the SDK is only touched when those classes are
 * present. init must run before the tracking methods so that the global callback parameters and
 * the config reach Adjust.initSdk.
 */
package com.welnemex.sdk.core.thirdparty.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustReferrerReceiver;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAmazonAdIdReadListener;
import com.adjust.sdk.OnGoogleAdIdReadListener;
import com.android.installreferrer.commons.InstallReferrerCommons;
import com.black.config.BConfig;
import com.black.tools.data.DeviceUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.config.RemoteConfig.TaskStatus;
import com.welnemex.sdk.core.data.info.EuropePrivacyInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.AppPackageInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.SoleIdInfo;
import com.welnemex.sdk.frame.info.VersionInfo;

import java.io.File;

public class AdjustApi extends BaseThirdPartyApi {

    private final static String logTag = "AdjustApi";
    private static AdjustApi instance = null;
    /**
     * Built and kept only by init; no other method in this class reads it after Adjust.initSdk.
     */
    private AdjustConfig adjustConfig = null;

    /**
     * Key names sent to Adjust, either as global callback parameters added in init or as granular
     * third-party-sharing option names.
     */
    private interface AdjustParamKeys {
        String SDK_VERSION = "sdk_version";
        String SDK_UNIQUE = "sdk_unique";
        String ANDROID_ID = "sdk_android_id";
        String IMEI = "sdk_imei";
        String SDK_PLATFORM = "sdk_platform";
        String GAME_ID = "sdk_game_id";
        String SDK_CHANNEL = "game_channel";
        String APP_VERSION = "app_version";
        String GOOGLE_DMA = "google_dma";
        String EEA = "eea";
        String AD_PERSONALIZATION = "ad_personalization";
        String AD_USER_DATA = "ad_user_data";

    }

    private AdjustApi() {
    }

    /**
     * The listener writes into a one-element array because an anonymous class can only capture
     * effectively final locals. The method returns whatever the listener has stored by the time
     * getAmazonAdId returns, and the empty string if nothing has been stored by then or the gate
     * fails.
     */
    public String getAdjustAmazonAdId(final Context context) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return "";
        }

        final String[] amazonAdId = {""};
        try {
            Adjust.getAmazonAdId(context, new OnAmazonAdIdReadListener() {
                @Override
                public void onAmazonAdIdRead(String adId) {
                    amazonAdId[0] = adId;
                }
            });
            BlackLog.showLogI("getAdjustAmazonAdId -> " + amazonAdId[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amazonAdId[0];
    }


    /**
     * Hands the Google advertising id to callback.onSuccess from the Adjust listener, and calls
     * onCancel instead when the gate fails; a null callback is tolerated on both paths.
     */
    public void getAdjustGoogleAdId(final Context context, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }

        Adjust.getGoogleAdId(context, new OnGoogleAdIdReadListener() {
            @Override
            public void onGoogleAdIdRead(String googleId) {
                if (callback != null) {
                    callback.onSuccess(googleId);
                }
            }
        });
    }

    /**
     * Same pattern as getAdjustGoogleAdId: the Adjust device id arrives in the listener and is
     * passed to onSuccess, or onCancel is called when the gate fails.
     */
    public void getAdjustId(final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }

        BlackLog.showLogI("getAdjustId -> ");
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                BlackLog.showLogI("getAdjustId -> " + adid);
                if (callback != null) {
                    callback.onSuccess(adid);
                }
            }
        });
    }

    public void init(Context applicationContext) {
        // The base init runs before the gate, so it executes even when Adjust is unavailable and
        // the rest of this method is skipped.
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }

        final String appToken = GameConfig.getAdjustAppToken();
        BlackLog.showLogD(logTag, "initAdjust appToken = " + appToken);

        // the sandbox environment is used when the test log marker file exists
        final File testFile = new File(BConfig.SDCARD_FILE_TEST_LOG);
        final String environment = testFile.exists() ? AdjustConfig.ENVIRONMENT_SANDBOX
                : AdjustConfig.ENVIRONMENT_PRODUCTION;
        BlackLog.showLogD(logTag, "initAdjust environment = " + environment);
        // Verbose logging is set for both sandbox and production builds.
        adjustConfig = new AdjustConfig(applicationContext, appToken, environment);
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        String facebookApplicationId = GameConfig.getFacebookApplicationId();
        if (!TextUtils.isEmpty(facebookApplicationId)) {
            adjustConfig.setFbAppId(facebookApplicationId);
        }

        String gameId = GameConfig.getGameId();
        String androidId = DeviceUtils.getAndroidId(applicationContext);

        // 以下是通常都需要上报的值
        String sdkUniqueId = SoleIdInfo.getUuId(applicationContext);
        String appVersionCode = "" + AppPackageInfo.getVersionCode();

        // Global callback parameters are registered before Adjust.initSdk below, so they are
        // attached to the callbacks of every event tracked afterwards.
        Adjust.addGlobalCallbackParameter(AdjustParamKeys.GAME_ID, gameId);
        Adjust.addGlobalCallbackParameter(AdjustParamKeys.ANDROID_ID, androidId);
        Adjust.addGlobalCallbackParameter(AdjustParamKeys.SDK_PLATFORM, "android");
        Adjust.addGlobalCallbackParameter(AdjustParamKeys.SDK_CHANNEL, "" + GameConfig.getObtainChannelControl());
        Adjust.addGlobalCallbackParameter(AdjustParamKeys.SDK_UNIQUE, sdkUniqueId);
        Adjust.addGlobalCallbackParameter(AdjustParamKeys.SDK_VERSION, "" + VersionInfo.getSdkNewestVersionOfSp(applicationContext));
        Adjust.addGlobalCallbackParameter(AdjustParamKeys.APP_VERSION, appVersionCode);
        BlackLog.showLogD(logTag, "[ "
                + AdjustParamKeys.GAME_ID + " = " + gameId + " , "
                + AdjustParamKeys.ANDROID_ID + " = " + androidId + " , "
                + "sdkUuid = " + sdkUniqueId + " ]");

        // Any exception from initSdk is only logged, and the method still logs success-style text
        // afterward, so callers cannot tell whether initialisation worked.
        try {
            Adjust.initSdk(adjustConfig);
        } catch (Exception e) {
            BlackLog.showLogD(logTag, "Adjust error:" + e.toString());
        }
        BlackLog.showLogD(logTag, "Adjust.onCreate(config)");
    }

    /**
     * Ignores the classes argument and always checks the Adjust referrer receiver and the
     * install-referrer helper. A missing class surfaces as NoClassDefFoundError, which is an Error
     * rather than an Exception, so it is caught here explicitly and turned into false.
     */
    @Override
    public boolean isClassRun(StackTraceElement targetTrack, Class... classes) {
        try {
            return super.isClassRun(targetTrack, AdjustReferrerReceiver.class, InstallReferrerCommons.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(logTag, e.toString());
            return false;
        }
    }

    public void onPause() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        try {
            // Exceptions from the lifecycle call are swallowed; onResume below does the same.
            Adjust.onPause();
        } catch (Exception ignored) {
        }
        BlackLog.showLogD(logTag, "Adjust.onPause()");
    }

    public void onResume() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        try {
            Adjust.onResume();
        } catch (Exception ignored) {
        }
        BlackLog.showLogD(logTag, "Adjust.onResume()");
    }

    public void sendEvent(String event) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            BlackLog.showLogE(logTag, "Adjust.sendEvent(eventToken) —> Empty : " + event);
            return;
        }
        // The token is already known to be non-empty, so the two-argument overload runs with an
        // empty order id. That works for every event except NumberOfSuccessfulPayment, which is
        // then rejected there for lacking an order id.
        sendEvent(event, "");
    }

    public void sendEvent(String event, String orderId) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            BlackLog.showLogE(logTag, "Adjust.sendEvent(eventToken, orderId) —> Empty : " + event + " orderId:" + orderId);
            return;
        }

        // The token is trimmed for Adjust, but the comparisons below use the untrimmed string. For
        // example, " X " is tracked as "X" but logged with the tag UnknownEvent; the tag only
        // affects logging.
        AdjustEvent adjustEvent = new AdjustEvent(event.trim());
        String tag;

        if (TaskStatus.RegisterGameAccount.equals(event)) {
            tag = "RegisterGameAccount";

        } else if (TaskStatus.CompleteNewbieTask.equals(event)) {
            tag = "CompleteNewbieTask";
        } else if (TaskStatus.LoginAfter7DaysFromActivation.equals(event)) {
            tag = "LoginAfter7DaysFromActivation";
        } else if (TaskStatus.LoginTwiceWithin5DaysFromActivation.equals(event)) {
            tag = "LoginTwiceWithin5DaysFromActivation";
        } else if (TaskStatus.FiveLoginsInDay.equals(event)) {
            tag = "FiveLoginsInDay";
        } else if (TaskStatus.OnlineOver90MinutesInDay.equals(event)) {
            tag = "OnlineOver90MinutesInDay";
        } else if (TaskStatus.CompleteAllDailyTask.equals(event)) {
            tag = "CompleteAllDailyTask";
        } else if (TaskStatus.JoinGameGuild.equals(event)) {
            tag = "JoinGameGuild";
        } else if (TaskStatus.AccumulatedThreeTimesSuccessfulPayment.equals(event)) {
            tag = "AccumulatedThreeTimesSuccessfulPayment";
        } else if (TaskStatus.AccumulatedTenTimesSuccessfulPayment.equals(event)) {
            tag = "AccumulatedTenTimesSuccessfulPayment";
        } else if (TaskStatus.NumberOfSuccessfulPayment.equals(event)) {
            tag = "NumberOfSuccessfulPayment";
            // Only the payment event needs an order id; without one it is logged and not tracked
            // at all. The other events ignore orderId.
            if (TextUtils.isEmpty(orderId)) {
                BlackLog.showLogE(logTag, "Adjust.sendEvent(eventToken, orderId) Fail —> " + event + " (" + tag + ") orderId：" + orderId);
                return;
            } else {
                adjustEvent.setOrderId(orderId);
                BlackLog.showLogD(logTag, "Adjust.sendEvent(eventToken, orderId) Success —> " + event + " (" + tag + ") orderId：" + orderId);
            }
        } else {
            tag = "UnknownEvent";
        }

        BlackLog.showLogD(logTag, "Adjust.sendEvent(eventToken) —> " + event + " (" + tag + ")");
        // Every path that gets here tracks the event, including UnknownEvent tokens.
        Adjust.trackEvent(adjustEvent);
    }

    public void trackThirdPartySharing() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // getState() must not return null. State "2" sends nothing, and every other state sends
        // the options below.
        if (!EuropePrivacyInfo.getInstance().getState().equals("2")) {
            // A null enabled flag sends no change to the overall sharing switch, so only the
            // granular options below are reported.
            AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);

            // Google DMA consent options; eea is "1" only when the privacy state is "1"
            adjustThirdPartySharing.addGranularOption(
                    AdjustParamKeys.GOOGLE_DMA,
                    AdjustParamKeys.EEA,
                    EuropePrivacyInfo.getInstance().getState().equals("1")
                            ? "1"
                            : "0"
            );
            adjustThirdPartySharing.addGranularOption(AdjustParamKeys.GOOGLE_DMA, AdjustParamKeys.AD_PERSONALIZATION, "1");
            adjustThirdPartySharing.addGranularOption(AdjustParamKeys.GOOGLE_DMA, AdjustParamKeys.AD_USER_DATA, "1");
            Adjust.trackThirdPartySharing(adjustThirdPartySharing);
        }
    }

    public void updatePushToken(String pushToken, Context context) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }

        if (TextUtils.isEmpty(pushToken)) {
            BlackLog.showLogE(logTag, "Adjust.updatePushToken(pushToken) —> Empty : " + pushToken);
            return;
        }
        BlackLog.showLogD(logTag, "Adjust.updatePushToken(pushToken) —> " + pushToken);
        // With a null context the token is logged but not passed to Adjust.
        if (context != null) {
            Adjust.setPushToken(pushToken, context);
        }
    }

    /**
     * Double-checked locking: the unsynchronised test avoids taking the lock once the instance
     * exists, and the second test inside the lock stops two threads that passed the first test
     * together from each creating one.
     */
    public static AdjustApi getInstance() {
        if (instance == null) {
            synchronized (AdjustApi.class) {
                if (instance == null) {
                    instance = new AdjustApi();
                }
            }
        }
        return instance;
    }

    /**
     * Revenue variant: unlike the two-argument overload, it neither requires nor checks an order
     * id, and it sets revenue for every event token, not only payments.
     */
    public void sendEvent(String event, String orderId, String amount, String amountType) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            BlackLog.showLogE(logTag, "Adjust.sendEvent(eventToken, orderId) —> Empty : " + event + " orderId:" + orderId);
            return;
        }

        AdjustEvent adjustEvent = new AdjustEvent(event.trim());
        // Stays empty for any token other than NumberOfSuccessfulPayment; it is used only in the
        // log line.
        String tag = "";

        if (TaskStatus.NumberOfSuccessfulPayment.equals(event)) {
            tag = "NumberOfSuccessfulPayment";
            BlackLog.showLogD(logTag, "Adjust.sendEvent(eventToken, orderId) Success —> "
                    + event + " (" + tag + ") orderId：" + orderId + " amount:" + amount + " amountType：" + amountType);
        }
        BlackLog.showLogD(logTag, "Adjust.sendEvent(eventToken) —> " + event + " (" + tag + ")");
        // amount must be a parseable decimal string. For example, "9.99" with "USD" records 9.99
        // USD, while a null or non-numeric amount throws from parseDouble before the event is
        // tracked.
        adjustEvent.setRevenue(Double.parseDouble(amount), amountType);
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }
}
