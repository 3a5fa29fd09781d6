/*
 * Implements the SDK's ICore entry points by logging each call and forwarding it to static control
 * classes and third-party wrapper singletons. Application start loads a saved uuid and runs
 * GameControl.gameInit, then starts the attribution, analytics and crash wrappers; the remaining
 * channel wrappers start either right away when the uuid is empty or later from the splash
 * activity's onCreate. Most methods that take an Activity first store it in the static
 * gameActivity, which getGameActivity hands out only while that activity is neither finishing nor
 * destroyed. Role and server reports store the current role in the GameRoleInfo singleton before
 * sending an event key through LogReportControl. Payments pass a shared gate that throttles
 * repeated taps, honours a pay block and matches the "sub_" product prefix to the pay type, and
 * most public methods end by handing CheckUtil.checkInterfaceSnackbar their name and their
 * arguments as "key:value" strings.
 */
package com.welnemex.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnemex.sdk.R;
import com.welnemex.sdk.component.PermissionActivity;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.control.AdsControl;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.CustomerServiceControl;
import com.welnemex.sdk.core.control.DialogControl;
import com.welnemex.sdk.core.control.DynamicMessagingControl;
import com.welnemex.sdk.core.control.EventControl;
import com.welnemex.sdk.core.control.ExitGameControl;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.ForceUpdateControl;
import com.welnemex.sdk.core.control.GamControl;
import com.welnemex.sdk.core.control.GameControl;
import com.welnemex.sdk.core.control.GuestUidControl;
import com.welnemex.sdk.core.control.InitControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.NotificationControl;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.PermissionControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.RecordScreenControl;
import com.welnemex.sdk.core.control.ShareControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.control.SoloOutControl;
import com.welnemex.sdk.core.control.SplashControl;
import com.welnemex.sdk.core.control.StrategyStationControl;
import com.welnemex.sdk.core.control.TakeOverControl;
import com.welnemex.sdk.core.control.TranslateControl;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GamInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.SoloOutInfo;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookCloudApi;
import com.welnemex.sdk.core.thirdparty.facebook.ads.AudienceNetworkApi;
import com.welnemex.sdk.core.thirdparty.firebase.FirebaseApi;
import com.welnemex.sdk.core.thirdparty.firebase.FirebaseInitializer;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.thirdparty.google.iab.GooglePlayIab;
import com.welnemex.sdk.core.thirdparty.hms.HmsApi;
import com.welnemex.sdk.core.thirdparty.naver.NaverApi;
import com.welnemex.sdk.core.thirdparty.naver.NaverGameApi;
import com.welnemex.sdk.core.thirdparty.onestore.OneStoreApi;
import com.welnemex.sdk.core.thirdparty.samsung.SamsungApi;
import com.welnemex.sdk.core.thirdparty.thinking.ThinkingApi;
import com.welnemex.sdk.core.thirdparty.unity.UnityAdsApi;
import com.welnemex.sdk.core.thirdparty.wechat.WechatApi;
import com.welnemex.sdk.core.ui.dialog.AccountDelDialog;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ICore;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.sdk.frame.info.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every field is static, so all Core instances share the current activity, the init flag, the
 * saved uuid and the tap timer. The no-argument constructor does no setup, and start-up work
 * begins in applicationOnCreate.
 */
public class Core implements ICore {

    /**
     * Most methods that receive an Activity overwrite this with it, and no method here clears it,
     * so it can still point at a finished or destroyed activity. getGameActivity filters those
     * out, while reportServerEnter, openStrategyStation and onCreate read the field directly.
     */
    private static Activity gameActivity;
    /**
     * Set only from the success branch of the GameControl.gameInit callback. It stops a second
     * success from running initSdk again, but the error and cancel branches neither read nor set
     * it.
     */
    private static boolean initialized = false;
  /**
   * Loaded once in applicationOnCreate from the saved preference "Sdk_Real_Uuid", with an empty
   * string as default. Its emptiness decides whether the channel wrappers start inside initSdk
   * (empty) or inside onCreate of the splash activity (not empty).
   */
  private static String uuid;

    /**
     * Time of the last pay attempt in whole seconds since the epoch, not milliseconds. Zero means
     * no attempt has been made yet, which isQuickClick treats as not quick.
     */
    private static long lastClickTime = 0;

    public Core() {
    }

    /**
     * Starts the wrappers that run whatever the uuid holds, in a fixed order: attribution first,
     * then InitControl's configuration, then the crash, social and analytics wrappers. Channel
     * setup follows only when the uuid is empty; otherwise onCreate of the splash activity does
     * it, so the two paths split the work by the saved uuid.
     */
    private void initSdk(Application application) {
        CoreLog.debug("initSDK " + (application != null ? application.getClass().getName() : "null") + " " + getVersionDate());
      BlackLog.showLogI("threadName", "initSDK:" + Thread.currentThread().getName());
      AdjustApi.getInstance().init(application);
      InitControl.initConfig(application);
      FirebaseApi.getInstance().init(application);
      FacebookApi.getInstance().init(application);
      ThinkingApi.getInstance().init(application);
      CoreLog.debug("initSDK UUID " + uuid);
      // TextUtils.isEmpty treats null and "" alike, so a missing preference also starts the
      // channels here. onCreate tests the opposite condition, so for a given uuid value only one
      // of the two places calls initChannels.
      if (TextUtils.isEmpty(uuid)) {
        initChannels(application);
      }
    }

    /**
     * Starts the login, store, billing, ad and messaging wrappers and the order reissue handler in
     * the listed order. It has no guard of its own, so each call repeats every one of these inits;
     * it is reached from initSdk when the uuid is empty and from the splash activity's onCreate
     * when it is not.
     */
    private void initChannels(Application application) {
      CoreLog.debug("channelInit -> act ");
        InitControl.init(application);
        GoogleApi.getInstance().init(application);
        NaverApi.getInstance().init(application);
        OneStoreApi.getInstance().init(application);
        UnityAdsApi.getInstance().init();
        FirebaseInitializer.init(application);
        SoloOutControl.init(application);
        HmsApi.getInstance().init(application);
        SamsungApi.getInstance().init(application);
        AmazonApi.getInstance().init(application);
        WechatApi.getInstance().init(application);
        AudienceNetworkApi.getInstance().init();
        // The order reissue handler starts in the same step as the store wrappers, so its start
        // time follows the same uuid-dependent path as the channels.
        RechargeControl.startOrderReissueHandler(application);
        FacebookCloudApi.getInstance().init(application);
    }

    /**
     * Throttles pay attempts at whole-second precision: a call counts as quick when an earlier
     * call exists and the truncated seconds differ by 0 or 1. With a last time of 100, a call at
     * 101 gives 1 and is rejected, while a call at 102 gives 2 and passes. Because both times are
     * truncated, taps 1.999 s apart (100.000 and 101.999) are rejected, yet taps 1.001 s apart
     * (100.999 and 102.000) pass.
     */
    private boolean isQuickClick() {
        boolean quickClick = false;
        long curTime = System.currentTimeMillis() / 1000;
        // The lastClickTime > 0 test lets the very first call through, since the field starts at
        // zero.
        if (lastClickTime > 0 && (curTime - lastClickTime) < 2) {
            quickClick = true;
            // A rejected call also moves the timer forward, so a burst of taps each less than the
            // window apart keeps being rejected until a full window passes after the last tap.
            lastClickTime = curTime;
            BlackLog.showLogD("is quick click");
        } else {
            lastClickTime = curTime;
        }
        return quickClick;
    }

    /**
     * Gate shared by the four pay methods, checked in this order: the tap throttle, then the pay
     * block, then the product and pay type match. isQuickClick runs first, so even calls later
     * refused by the other checks update the timer. productId must be non-null, because startsWith
     * is called on it.
     */
    private boolean canPay(Activity activity, String productId,int payType) {
        BlackLog.showLogD("isSupportPayment");
        if (isQuickClick()) {
            return false;
        }
        // A pay status of 1 shows the block dialog, passing 1 where the login paths pass 0, and
        // refuses the payment before the product check runs.
        if (SoloOutInfo.getInstance().getPayStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(activity, 1);
            return false;
        }

        // IDs starting with "sub_" are accepted only with payType 1, which paySubs, paySubsChange
        // and paySubsPriceChange pass; other IDs are accepted only with payType 0, which payInApp
        // passes. For example, "sub_month" is refused by payInApp and "gem_100" by paySubs, and
        // any other payType value is refused for every ID.
        if (productId.startsWith("sub_") && payType==1) {
            return true;
        } else if (!productId.startsWith("sub_") && payType ==0) {
            return true;
        } else {
            return false;
        }

    }



    /**
     * Returns the stored activity only while it is usable: null when none was stored, when it is
     * finishing, or when it has been destroyed. reportRoleEnter and reportRoleLevelUp pass this
     * result on as is, so they can hand null to the calls that receive it.
     */
    public static Activity getGameActivity() {
        if (gameActivity == null || gameActivity.isFinishing()) {
            return null;
        } else if (gameActivity.isDestroyed()) {
            return null;
        } else {
            return gameActivity;
        }
    }

    /**
     * Reads the saved uuid before starting GameControl.gameInit, so initSdk, which runs from the
     * callback, sees that value when deciding whether to start the channels. Every outcome of
     * gameInit leads to initSdk: success through the initialized guard, error and cancel without
     * it. Because those two branches leave the flag unset, a later success would still pass the
     * guard.
     */
    @Override
    public void applicationOnCreate(Application application) {
      CoreLog.debug("applicationOnCreate " + (application != null ? application.getClass().getName() : "null") + " "
          + getVersionDate());
      // The uuid is read here only; nothing in this class writes the preference or reloads the
      // field afterwards.
      uuid = SharedPreferencesControl.getString(application, "Sdk_Real_Uuid","");
        GameControl.gameInit(application, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!initialized) {
                    initialized = true;
                    initSdk(application);
                }
            }

            // Initialization goes ahead even when gameInit reports an error, so the wrappers start
            // without whatever gameInit would have supplied.
            @Override
            public void onError(ErrorInfo errorInfo) {
                initSdk(application);
            }

            @Override
            public void onCancel() {
                initSdk(application);
            }
        });

    }

    /**
     * Logs the activity name and returns false; it neither stores the activity nor reaches
     * BulletinControl, unlike facePaintingDialogPopup and bulletinDialogPopUp.
     */
    @Override
    public boolean bulletinEventDialogPopup(Activity activity) {
        CoreLog.debug("bulletinEventDialogPopup -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        return false;
    }

    /**
     * Returns GuestUidControl.clearAppOpenId's result for the given context, with true as its
     * second argument. The interface check runs before the clear, and gameActivity is left
     * untouched.
     */
    @Override
    public boolean clearAppGuestInfo(Context app) {
        CoreLog.debug("clearAppGuestInfo");
        List<String> param_list = new ArrayList<>();
        param_list.add("ctx:" + (app != null ? app.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("clearAppGuestInfo", param_list);
        return GuestUidControl.clearAppOpenId(app, true);
    }

    /**
     * Passes false for both flags and returns BulletinControl's result. setFacePaintingCallback
     * registers its callback with the same BulletinControl, so results from this popup reach that
     * callback rather than a return value.
     */
    @Override
    public boolean facePaintingDialogPopup(Activity activity) {
        CoreLog.debug("facePaintingDialogPopup -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        return BulletinControl.facePaintingDialogPopup(activity, false, false);
    }

    /**
     * Returns RemoteConfig's current launch data, which can be null; in that case the check list
     * records "Null" rather than calling toString on it.
     */
    @Override
    public AppLaunchDataInfo getAppLaunchDataInfo(Activity activity) {
        CoreLog.debug("getAppLaunchDataInfo -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        AppLaunchDataInfo appLaunchDataInfo = RemoteConfig.getAppLaunchDataInfo();
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("appLaunchDataInfo:" + (appLaunchDataInfo != null ? appLaunchDataInfo.toString() : "Null"));
        CheckUtil.checkInterfaceSnackbar("getAppLaunchDataInfo", param_list);
        return appLaunchDataInfo;
    }

    /**
     * Reads the flag from the GameRoleInfo singleton, so it reflects whichever role the last
     * report stored, and it is affected by the clearRoleData calls in reportRoleQuit and in the
     * server reports.
     */
    @Override
    public boolean getCurrentRoleVipLevelCompliance() {
        CoreLog.debug("getCurrentRoleVipLevelCompliance");
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("getCurrentRoleVipLevelCompliance", param_list);
        return GameRoleInfo.getInstance().getRoleVipLevelCompliance();
    }

    /**
     * Builds the link only when the game ID, the logged-in user ID and the five caller values
     * serverId, roleId, roleName, roleLevel and invitationCode are all non-empty. If any one is
     * null or empty it returns an empty string and skips both the debug log and the interface
     * check. serverName is neither required nor put into the link; it only appears in the check
     * list.
     */
    @Override
    public String getGameInviteShareLink(
            Context ctx,
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            String roleLevel,
            String invitationCode) {
        String gameInviteShareLink = "";
        String gameId = GameConfig.getGameId();
        String userId = SdkUserInfo.getInstance().getUserId();
        if (
                !TextUtils.isEmpty(gameId)
                        && !TextUtils.isEmpty(userId)
                        && !TextUtils.isEmpty(serverId)
                        && !TextUtils.isEmpty(roleId)
                        && !TextUtils.isEmpty(roleName)
                        && !TextUtils.isEmpty(roleLevel)
                        && !TextUtils.isEmpty(invitationCode)
        ) {
            // The download URL is followed directly by "&", so these parameters extend whatever
            // query that URL already carries. Values are URL-encoded. For example, server "s1" and
            // role "r9" add "&server_id=s1&role_id=r9", and role name "A B" adds "&role_name=A%20B".
            gameInviteShareLink = ApiUrls.getGameDownloadUrl()
                    + "&game_id=" + Uri.encode(gameId)
                    + "&user_id=" + Uri.encode(userId)
                    + "&server_id=" + Uri.encode(serverId)
                    + "&role_id=" + Uri.encode(roleId)
                    + "&role_name=" + Uri.encode(roleName)
                    + "&role_level=" + Uri.encode(roleLevel)
                    + "&invite_code=" + Uri.encode(invitationCode);

            CoreLog.debug("getGameInviteShareLink -> GameInviteShareLink = " + gameInviteShareLink);

            List<String> param_list = new ArrayList<>();
            param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
            param_list.add("serverId:" + serverId);
            param_list.add("serverName:" + serverName);
            param_list.add("roleId:" + roleId);
            param_list.add("roleName:" + roleName);
            param_list.add("roleLevel:" + roleLevel);
            param_list.add("inviteCode:" + invitationCode);
            CheckUtil.checkInterfaceSnackbar("getGameInviteShareLink", param_list);
        }
        // The empty string, not null, is what callers receive when any required value is missing.
        return gameInviteShareLink;
    }

    /**
     * Forwards the product ID list unchanged to RechargeControl, which delivers the results
     * through callback. This overload passes no SKU type, unlike the overload that takes SkuType,
     * and it does not store the activity.
     */
    @Override
    public void getProducts(
            final Activity activity,
            final ArrayList<String> productIDs,
            final ISDK.Callback<HashMap<String, String>> callback) {
        CoreLog.debug("getProducts -> productIDs:" + (productIDs != null ? Arrays.toString(productIDs.toArray()) : "null"));
        RechargeControl.getProducts(activity, productIDs, callback);
    }

    /**
     * Reads the user ID from the SdkUserInfo singleton, the same source getGameInviteShareLink
     * requires to be non-empty.
     */
    @Override
    public String getUserId() {
        return SdkUserInfo.getInstance().getUserId();
    }

    /**
     * Runs the interface check before hiding, with an empty list since the method takes no
     * arguments.
     */
    @Override
    public void hideFloatBall() {
        CoreLog.debug("hideFloatBall");
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("hideFloatBall", param_list);
        FloatBallControl.hideFloatBall();
    }

    /**
     * Reports the app-wide notification switch through NotificationManagerCompat. activity must be
     * non-null, and unlike most methods here it is neither logged nor stored.
     */
    @Override
    public boolean isOpenedNotification(final Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Returns FloatBallControl's current state after recording an empty check list.
     */
    @Override
    public boolean isShowFloatBall() {
        CoreLog.debug("isShowFloatBall");
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("isShowFloatBall", param_list);
        return FloatBallControl.isShowFloatBall();
    }

    /**
     * Returns whatever SplashControl builds for the activity; the activity name goes into the
     * check list but is not stored in gameActivity.
     */
    @Override
    public Bitmap makeSplashBitmap(Activity activity) {
        CoreLog.debug("makeSplashBitmap ");
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("makeSplashBitmap", param_list);
        return SplashControl.makeSplashBitmap(activity);
    }

    /**
     * Same shape as makeSplashBitmap, returning SplashControl's permission-tips bitmap instead.
     */
    @Override
    public Bitmap makeSplashPermissionTipsBitmap(Activity activity) {
        CoreLog.debug("makeSplashPermissionTipsBitmap ");
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("makeSplashPermissionTipsBitmap", param_list);
        return SplashControl.makeSplashPermissionTipsBitmap(activity);
    }

    /**
     * Logs the activity class and returns false for every input; the menu is not touched.
     */
    @Override
    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        CoreLog.debug("onCreateOptionsMenu -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        return false;
    }

    /**
     * Releases the screen recorder, float ball and ads, then lets DialogControl clean up for this
     * activity. gameActivity is not cleared here; getGameActivity stops returning it once the
     * activity reports itself destroyed.
     */
    @Override
    public void onDestroy(Activity activity) {
        CoreLog.debug("onDestroy -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        RecordScreenControl.onDestroy();
        FloatBallControl.onDestroy();
        AdsControl.onDestroy();
        DialogControl.onDestroy(activity);
    }

    /**
     * Logs only and returns false whatever key or event arrives.
     */
    @Override
    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        CoreLog.debug("onKeyUp -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        return false;
    }

    /**
     * Logs only and returns false for every menu item.
     */
    @Override
    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        CoreLog.debug("onOptionsItemSelected -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        return false;
    }

    /**
     * Stops the Facebook wrapper and the dialogs for this activity, then has CheckUtil save its
     * log data to a file. Unlike onStart and onPause, it does not update gameActivity.
     */
    @Override
    public void onStop(Activity activity) {
        CoreLog.debug("onStop -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        FacebookApi.getInstance().onStop(activity);
        DialogControl.onStop(activity);
        CheckUtil.saveLogDateToFile(activity);
    }

    /**
     * Logs only and returns false for every motion event; dispatchTouchEvent is where touch-down
     * handling happens.
     */
    @Override
    public boolean onTouchEvent(Activity activity, MotionEvent event) {
        CoreLog.debug("onTouchEvent -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        return false;
    }

    /**
     * Logs only; the new window attributes are not used.
     */
    @Override
    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {
        CoreLog.debug("onWindowAttributesChanged -> act = " + (activity != null ? activity.getClass().getName() : "null"));
    }

    /**
     * Starts the in-app review flow through OpenUrlControl before the check runs, and unlike the
     * other OpenUrlControl calls here it does not store the activity.
     */
    @Override
    public void openInAppGooglePlayReviews(Activity activity) {
        CoreLog.debug("openInAppGooglePlayReviews");
        OpenUrlControl.openInAppGooglePlayReviews(activity);
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("openInAppGooglePlayReviews", param_list);
    }

    /**
     * Opens the system notification settings screen for this app. On API 26 and above the package
     * goes into the platform's EXTRA_APP_PACKAGE extra; below that the intent carries
     * "app_package" and "app_uid" extras. activity must be non-null, since its package name is
     * read before startActivity.
     */
    @Override
    public void openNotificationSetting(Activity activity) {
        CoreLog.debug("openNotificationSetting -> call");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }

        activity.startActivity(intent);
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("openNotificationSetting", param_list);
    }

    /**
     * Passes state, URL and size through unchanged to LogReportControl; unlike the role reports it
     * does not touch GameRoleInfo and runs no interface check.
     */
    @Override
    public void reportGameResourceLoad(Context ctx, String state, String resourceUrl, String resourceSize,
                                       ISDK.Callback<String> callback) {
        CoreLog.debug("reportGameResourceLoad ->  state = " + state + " resourceUrl = " + resourceUrl + " resourceSize = " + resourceSize);
        LogReportControl.reportGameResourceLoad(ctx, state, resourceUrl, resourceSize, callback);
    }

    /**
     * Forwards all nine values and the callback to LogReportControl without storing them in
     * GameRoleInfo, so the current role seen by later calls is unchanged.
     */
    @Override
    public void reportRoleClickVipTask(Context ctx, String gameName, String serverId, String serverName, String roleId,
                                       String roleName, String roleLevel, String serverOpenTime, String vipLevel, ISDK.Callback<String> callback) {

        CoreLog.debug("reportRoleClickVipTask ->  roleCreateTime = " + serverOpenTime + " vipLevel = " + vipLevel);
        LogReportControl.reportRoleClickVipTask(ctx, gameName, serverId, serverName, roleId, roleName, roleLevel, serverOpenTime, vipLevel, callback);
    }

    /**
     * Stores the role in GameRoleInfo, then sends the "completealldaily" event through
     * LogReportControl and a separate EventControl report. setRoleData runs before reportGameRole,
     * which is given no role fields of its own.
     */
    @Override
    public void reportRoleCompleteAllDailyTask(Context ctx, String gameName, String serverId, String serverName,
                                               String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleCompleteAllDailyTask -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        // The six-field setRoleData replaces the stored game, server and role values;
        // serverOpenTime is not part of this form.
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "completealldaily", callback);
        EventControl.reportCompleteAllDailyTask(ctx);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportRoleCompleteAllDailyTask", param_list);
    }

    /**
     * Same sequence as the daily-task report with the event key "completenewbie", plus
     * EventControl's newbie report and ThinkingApi's completedGuide. The check is recorded under
     * "reportCompleteNewbieRole", not under the method's own name.
     */
    @Override
    public void reportRoleCompleteNewbie(Context ctx, String gameName, String serverId, String serverName,
                                         String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportCompleteNewbieRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "completenewbie", callback);
        EventControl.reportCompleteNewbieTask(ctx);
        ThinkingApi.getInstance().completedGuide();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportCompleteNewbieRole", param_list);
    }

    /**
     * Stores the role, reports "create", starts the role-online helper and records role creation
     * in ThinkingApi. reportRoleEnter and reportRoleLevelUp call startRoleOnlineHelper as well,
     * and reportRoleQuit is where stopRoleOnlineHelper is called.
     */
    @Override
    public void reportRoleCreate(Context ctx, String gameName, String serverId, String serverName,
                                 String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportCreateRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "create", callback);
        // Creation starts the online helper right away, before any reportRoleEnter for the new
        // role.
        LogReportControl.startRoleOnlineHelper(ctx);
        ThinkingApi.getInstance().createRole();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportCreateRole", param_list);
    }

  /**
   * Forwards all thirteen values and the callback to LogReportControl in the order received,
   * without storing role data or running an interface check.
   */
  @Override
  public void reportRoleDiamondChange(
      Context context,
      String currentTimeYyyyMMdd,
      String serverId,
      String roleId,
      String roleName,
      String roleLevel,
      String diamondCount,
      String diamondChanged,
      String eventId,
      String eventName,
      String itemName,
      String itemId,
      String reason,
      String reasonId,
      ISDK.Callback<String> callback) {
    CoreLog.debug(
        "reportRoleDiamondChange -> gameName = " + currentTimeYyyyMMdd + " openServerTime = "
            + serverId + " eventId = " + roleId + " eventName = " + roleName + " itemId = "
            + roleLevel + " itemName = " + diamondCount + " diamondAmount = " + diamondChanged
            + " changeType = " + eventId + " changeRecordId = " + eventName + " serverId = "
            + itemName + " serverName = " + itemId + " roleId = " + reason + " roleName = "
            + reasonId);
    LogReportControl.reportRoleDiamondChange(context,
        currentTimeYyyyMMdd,
        serverId,
        roleId,
        roleName,
        roleLevel,
        diamondCount,
        diamondChanged,
        eventId,
        eventName,
        itemName,
        itemId,
        reason,
        reasonId,
        callback);
  }

  /**
   * The fullest role report: after storing the role and reporting "enter" it starts the online
   * helper, queries VIP state, fetches config through GamControl, refreshes the customer service
   * red point and records the login in ThinkingApi. After the check it calls
   * FloatBallControl.afterEnterGameRole, re-queries in-app purchases, starts OneStoreApi's order
   * reissue, passes the role to crash reporting and initializes the strategy station.
   */
  @Override
    public void reportRoleEnter(Context ctx, String gameName, String serverId, String serverName,
                                String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportEnterRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        // Stored first so that every call below runs while this role is the current one in
        // GameRoleInfo.
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "enter", callback);
        LogReportControl.startRoleOnlineHelper(ctx);
        RechargeControl.queryRoleVip(ctx);
        GamControl.getGamConfigInfo(ctx);
        CustomerServiceControl.updateCustomerRedPoint(ctx);
        ThinkingApi.getInstance().roleLogin();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportEnterRole", param_list);
        FloatBallControl.afterEnterGameRole();
        // getGameActivity can return null here when the stored activity is finishing or destroyed,
        // and that null goes to queryPurchases unchanged.
        GooglePlayIab.queryPurchases(getGameActivity());
        // Uses the caller's context rather than an activity, so it runs even when getGameActivity
        // would return null.
        OneStoreApi.getInstance().launchOrderReissue(ctx);
        FirebaseApi.getInstance().setCrashlyticsRoleInfo();
        StrategyStationControl.initStation(ctx);
    }

    /**
     * Stores the role, reports "joingameguild" and sends EventControl's guild event; it starts no
     * online helper.
     */
    @Override
    public void reportRoleJoinGameGuild(Context ctx, String gameName, String serverId, String serverName,
                                        String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleJoinGameGuild -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "joingameguild", callback);
        EventControl.reportJoinGameGuild(ctx);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportRoleJoinGameGuild", param_list);
    }


    /**
     * Stores the role with its new level, reports "levelup", calls startRoleOnlineHelper again and
     * records the level-up in ThinkingApi. After the check it opens the strategy station and then
     * calls FloatBallControl.afterLevelUpRole.
     */
    @Override
    public void reportRoleLevelUp(Context ctx, String gameName, String serverId, String serverName,
                                  String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportLevelUpRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "levelup", callback);
        LogReportControl.startRoleOnlineHelper(ctx);
        ThinkingApi.getInstance().roleUp();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportLevelUpRole", param_list);
        // The source "role_level_up" with true differs from openStrategyStation's "game_click"
        // with false, and the filtered getGameActivity result, possibly null, is passed instead of
        // the raw field.
        StrategyStationControl.openStation(getGameActivity(), "role_level_up", true);
        FloatBallControl.afterLevelUpRole();
    }


    /**
     * Forwards every value, including cardId, cardName and serverOpenTime, to LogReportControl
     * without storing role data or running an interface check.
     */
    @Override
    public void reportRolePayCardTask(Context ctx, String gameName, String serverId, String serverName, String roleId,
                                      String roleName, String roleLevel, String cardId, String cardName, String serverOpenTime, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRolePayCardTask -> propId = " + cardId + " roleCreateTime = " + serverOpenTime);
        LogReportControl.reportRolePayCardTask(ctx, gameName, serverId, serverName, roleId, roleName, roleLevel, cardId, cardName, serverOpenTime, callback);

    }

    /**
     * Stores the quitting role, reports "quit", stops the online helper and logs the role out of
     * ThinkingApi, and only then clears GamInfo and the stored role. Every call before the clear
     * therefore runs while the quitting role is still stored, and afterwards
     * getCurrentRoleVipLevelCompliance reads cleared data.
     */
    @Override
    public void reportRoleQuit(Context ctx, String gameName, String serverId, String serverName,
                               String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportQuitRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "quit", callback);
        LogReportControl.stopRoleOnlineHelper(ctx);
        ThinkingApi.getInstance().roleLogout();
        // The clear comes last; moving it above reportGameRole would leave the stored role empty
        // while the quit is reported.
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportQuitRole", param_list);
    }

    /**
     * Forwards every value to LogReportControl without storing role data or running an interface
     * check.
     */
    @Override
    public void reportRoleVipTask(Context ctx, String gameName, String serverId, String serverName, String roleId,
                                  String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleVipTask ->  roleCreateTime = " + roleCreateTime + " vipLevel = " + vipLevel);
        LogReportControl.reportRoleVipTask(ctx, gameName, serverId, serverName, roleId, roleName, roleLevel, roleCreateTime, vipLevel, callback);
    }

    /**
     * Resets GamInfo and the stored role, then stores only server-level fields with the
     * four-argument setRoleData. It reports under the same "select" key as reportServerSelect;
     * what sets it apart is the closing FloatBallControl.openNaverGame call.
     */
    @Override
    public void reportServerEnter(Context ctx, String gameName, String serverId, String serverName,
                                  String serverOpenTime, ISDK.Callback<String> callback) {
        CoreLog.debug("reportServerEnter ->  gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " openServerTime = " + serverOpenTime);
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        // The four-argument form stores game, server and open time only, so any role left from
        // before is gone after the clear above.
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, serverOpenTime);
        LogReportControl.reportGameRole(ctx, "select", callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("ctx:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + serverOpenTime);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportServerEnter", param_list);
        // Reads the raw gameActivity field, not getGameActivity, so a finishing or destroyed
        // activity can be passed here.
        FloatBallControl.openNaverGame(gameActivity);
    }

    /**
     * Performs the same reset, store and "select" report as reportServerEnter but opens nothing
     * afterwards, and records its check under "reportSelectServer".
     */
    @Override
    public void reportServerSelect(Context ctx, String gameName, String serverId, String serverName,
                                   String serverOpenTime, ISDK.Callback<String> callback) {
        CoreLog.debug("reportSelectServer ->  gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName);
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, serverOpenTime);
        LogReportControl.reportGameRole(ctx, "select", callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + serverOpenTime);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportSelectServer", param_list);
    }

    /**
     * Runs the permission flow in PermissionActivity: initPermission builds an intent carrying the
     * permissions and callback, and this method starts it. A null activity returns at once without
     * calling callback, and the activity is not stored in gameActivity.
     */
    @Override
    public void requestPermissions(final Activity activity, String[] permissions, final ISDK.Callback<String> callback) {
        CoreLog.debug("requestPermissions -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        if (activity == null) {
            return;
        }
        // The callback travels with the intent to PermissionActivity, so results arrive there
        // rather than through onRequestPermissionsResult in this class.
        Intent intent = PermissionActivity.initPermission(activity, permissions, callback);
        activity.startActivity(intent);
    }

    /**
     * Returns NotificationControl's result for the given icon resource, title and message. The
     * check runs first, so the call is recorded even when sending does not succeed.
     */
    @Override
    public boolean sendLocalNotification(Context ctx, int smallIcon, String title, String msg) {
        CoreLog.debug("sendLocalNotification");
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("smallIconResId:" + smallIcon);
        param_list.add("title:" + title);
        param_list.add("messageBody:" + msg);
        CheckUtil.checkInterfaceSnackbar("sendLocalNotification", param_list);
        return NotificationControl.sendNotification(ctx, smallIcon, title, msg);
    }

    /**
     * Registers the listener with CustomerServiceControl, whose updateCustomerRedPoint is called
     * from reportRoleEnter.
     */
    @Override
    public void setCustomerRedPointListener(ISDK.CustomerRedPointListener listener) {
        CoreLog.debug("setCustomerRedPointListener");
        CustomerServiceControl.setCustomerRedPointListener(listener);
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("setCustomerRedPointListener", param_list);
    }

    /**
     * Stores the flag in the shared StoragePaths.debugMode, which onResume reads to show
     * StoragePaths.debugModeHint as a toast. Switching on is logged at warn level and switching
     * off at info level.
     */
    @Override
    public void setDebug(boolean isDebug) {
        if (isDebug) {
            StoragePaths.debugMode = true;
            CoreLog.warn("setDebug -> isDebug = true");
        } else {
            StoragePaths.debugMode = false;
            CoreLog.info("setDebug -> isDebug = false");
        }
    }

    /**
     * Hands the callback to BulletinControl, the same class facePaintingDialogPopup calls; no
     * interface check runs.
     */
    @Override
    public void setFacePaintingCallback(final ISDK.Callback<String> callback) {
        CoreLog.debug("setFacePaintingCallback -> call");
        BulletinControl.setFacePaintingCallback(callback);
    }

    /**
     * Registers the listener with StrategyStationControl, which openStrategyStation and
     * reportRoleLevelUp also use to open the station.
     */
    @Override
    public void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener) {
        CoreLog.debug("setJumpTaskIdListener");
        StrategyStationControl.setJumpTaskIdListener(listener);
        List<String> param_list = new ArrayList<>();
        param_list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setJumpTaskIdListener", param_list);
    }

    /**
     * Registers the task listener with the same StrategyStationControl as setJumpTaskIdListener.
     */
    @Override
    public void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener) {
        CoreLog.debug("setStrategyStationTaskListener");
        StrategyStationControl.setStrategyStationTaskListener(listener);
        List<String> param_list = new ArrayList<>();
        param_list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setStrategyStationTaskListener", param_list);
    }

    /**
     * Registers the order-flow listener with RechargeControl, the class every pay method reaches.
     */
    @Override
    public void setSubmitCpOrderFlowListener(ISDK.SubmitCpOrderFlowListener listener) {
        CoreLog.debug("setSubmitCpOrderFlowListener");
        RechargeControl.setSubmitCpOrderFlowListener(listener);
        List<String> param_list = new ArrayList<>();
        param_list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setSubmitCpOrderFlowListener", param_list);
    }

    /**
     * Registers the order listener with RechargeControl; the check records only whether the
     * listener is null.
     */
    @Override
    public void setSubmitCpOrderListener(ISDK.SubmitCpOrderListener listener) {
        CoreLog.debug("setSubmitCpOrderListener");
        RechargeControl.setSubmitCpOrderListener(listener);
        List<String> param_list = new ArrayList<>();
        param_list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setSubmitCpOrderListener", param_list);
    }

    /**
     * Registers the trade-number listener with RechargeControl; submitCpTradeSn later passes
     * values to the same class.
     */
    @Override
    public void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener listener) {
        CoreLog.debug("setSubmitCpTradeSnFlow");
        RechargeControl.setSubmitCpTradeSnFlow(listener);
        List<String> param_list = new ArrayList<>();
        param_list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setSubmitCpTradeSnFlow", param_list);
    }

    /**
     * Returns FloatBallControl's result after recording an empty check list.
     */
    @Override
    public boolean showFloatBall() {
        CoreLog.debug("showFloatBall");
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("showFloatBall", param_list);
        return FloatBallControl.showFloatBall();
    }

    /**
     * Passes the three values on to RechargeControl unchanged. The check list is sent empty, so
     * the values appear only in the debug log.
     */
    @Override
    public void submitCpTradeSn(String cpTradeSn, String extData, String orderDate) {
        CoreLog.debug("submitCpTradeSn() -> cpTradeSn = " + cpTradeSn + " extData = " + extData + " requestId = " + orderDate);
        RechargeControl.submitCpTradeSn(cpTradeSn, extData, orderDate);
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("submitCpTradeSn", param_list);
    }

    /**
     * Hands the order and request ID to RechargeControl, and records its check under
     * "submitCpTradeSn" rather than its own name.
     */
    @Override
    public void submitPreRegisterCpTradeSn(OrderInfo orderInfo, String requestId) {
        CoreLog.debug("submitPreRegisterCpTradeSn() -> orderInfo = " + orderInfo + " requestId = " + requestId);
        RechargeControl.submitPreRegisterCpTradeSn(orderInfo, requestId);
        List<String> param_list = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("submitCpTradeSn", param_list);
    }

    /**
     * TranslateControl.init receives the listener; translateText later goes through the same
     * TranslateControl.
     */
    @Override
    public void translateInit(Context context, ISDK.InitListener listener) {
        CoreLog.debug("translateInit");
        TranslateControl.init(context, listener);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        param_list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("translateInit", param_list);
    }

    /**
     * Starts the translation first and only then builds the check entry, so the check is recorded
     * after TranslateControl has been called.
     */
    @Override
    public void translateText(Context context, String[] textEntry, String targetLanguageCode,
                              ISDK.Callback<String[]> callback) {
        CoreLog.debug("translateText");
        TranslateControl.translateText(context, textEntry, targetLanguageCode, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        StringBuilder textEntryStringBuilder = new StringBuilder();
        // Each entry gets a leading comma and the first character is then cut: ["en","fr"] gives
        // ",en,fr" and then "en,fr". A single empty entry gives ",", which has length 1 and is
        // kept, a null or empty array gives "", and a null element appends as "null".
        if (textEntry != null) {
            for (String value : textEntry) {
                textEntryStringBuilder.append(",").append(value);
            }
        }
        String text = textEntryStringBuilder.toString();
        // drop the leading separator
        if (text.length() > 1) {
            text = text.substring(1);
        }
        param_list.add("textEntry:" + text);
        param_list.add("targetLanguageCode:" + targetLanguageCode);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("translateText", param_list);
    }

    /**
     * Stores the activity and lets WechatApi set up the entry activity with the game's event
     * handler; no interface check runs for these WeChat entry calls.
     */
    @Override
    public void WXAPIEventOnCreate(Activity act, Bundle bundle, IWXAPIEventHandler handle) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnCreate -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().onCreate(act, handle);
    }

    /**
     * Passes the new intent and handler to WechatApi so a re-delivered entry intent is handled
     * too.
     */
    @Override
    public void WXAPIEventOnNewIntent(Activity act, Intent intent, IWXAPIEventHandler handle) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnNewIntent -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().onNewIntent(act, intent, handle);
    }

    /**
     * Forwards an incoming request to WechatApi after storing the activity.
     */
    @Override
    public void WXAPIEventOnReq(Activity act, BaseReq req) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnReq -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().onReq(act, req);
    }

    /**
     * Forwards a response, such as a share or login result, to WechatApi after storing the
     * activity.
     */
    @Override
    public void WXAPIEventOnResp(Activity act, BaseResp resp) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnResp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().onResp(act, resp);
    }

    /**
     * The check runs before AdsControl.initReady; this is separate from AdsControl.init, which
     * onCreate calls.
     */
    @Override
    public void advertReady(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("AdvertReady -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("advertReady", param_list);
        AdsControl.initReady(activity);
    }

    /**
     * The check runs before AdsControl.showAds, and the ads listener set through setAdsListener is
     * held by the same AdsControl.
     */
    @Override
    public void advertShow(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("AdvertShow -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("advertShow", param_list);
        AdsControl.showAds(activity);
    }

    /**
     * A SoloOut login status of 1 shows the block dialog with 0 and returns without calling
     * callback or recording the check. Otherwise the update dialog comes first and the guest login
     * starts only from its onCancel branch; its onSuccess and onError bodies are empty, so in
     * those outcomes callback is not called from here.
     */
    @Override
    public void appGuestLogin(final Activity activity, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("appGuestLogin -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(activity, 0);
            return;
        }
        // popUpAppUpdateDialog's onCancel is the branch that lets the flow continue; the same
        // pattern is used by quickLogin and the typed login.
        ForceUpdateControl.popUpAppUpdateDialog(activity, new ISDK.Callback<String>() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onCancel() {
                LoginControl.appGuestLogin(activity, callback);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("appGuestLogin", param_list);
    }

    /**
     * Same SoloOut gate as login; past it, TakeOverControl shows the take-over center and reports
     * through callback.
     */
    @Override
    public void appUserCenterPopUp(Activity activity, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("appUserCenterPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(activity, 0);
            return;
        }
        TakeOverControl.userTakeoverCenterPopUp(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("appUserCenterPopUp", param_list);
    }

    /**
     * Hands the flow and callback to GuestUidControl.askClearAppGuestInfoPopUp, whereas
     * clearAppGuestInfo calls clearAppOpenId directly and returns its result; there is no SoloOut
     * gate here.
     */
    @Override
    public void askClearAppGuestInfoPopUp(Activity activity, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("askClearAppGuestInfoPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        GuestUidControl.askClearAppGuestInfoPopUp(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("askClearAppGuestInfoPopUp", param_list);
    }

    /**
     * Returns BulletinControl's result after recording the check.
     */
    @Override
    public boolean bulletinDialogPopUp(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("bulletinDialogPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("bulletinDialogPopUp", param_list);
        return BulletinControl.bulletinDialogPopUp(activity);
    }

    /**
     * ForceUpdateControl.init receives the game's update callback here, while the login paths use
     * popUpAppUpdateDialog from the same class.
     */
    @Override
    public void checkAppUpdate(Activity activity, ISDK.CheckAppUpdateCallBack callBack) {
        gameActivity = activity;
        CoreLog.debug("checkAppUpdate -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("checkAppUpdate", param_list);
        ForceUpdateControl.init(activity, callBack);
    }

    /**
     * Builds and shows AccountDelDialog for the activity; no interface check runs.
     */
    @Override
    public void deleteUserAccount(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("deleteUserAccount -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        AccountDelDialog.create(activity).build().show();
    }

    /**
     * Stores the activity on every event, and on each finger-down calls DialogControl.hideSystemUi
     * for the activity's window. It returns false in every path, and ev must be non-null since its
     * action is read first.
     */
    @Override
    public boolean dispatchTouchEvent(Activity activity, MotionEvent ev) {
        gameActivity = activity;
        // Only ACTION_DOWN triggers the window call, so moves and lifts cost nothing beyond
        // storing the activity.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity != null) {
                CoreLog.debug("dispatchTouchEvent -> act = " + activity.getClass().getName());
                DialogControl.hideSystemUi(activity.getWindow());
            } else {
                CoreLog.debug("dispatchTouchEvent -> act = Null");
            }
        }
        return false;
    }

    /**
     * ExitGameControl shows the dialog and reports through the exit callback; the check runs
     * afterwards.
     */
    @Override
    public void exitGameDialogPopUp(Activity activity, final ISDK.ExitGameCallback callback) {
        gameActivity = activity;
        CoreLog.debug("exitGameDialogPopUp -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        ExitGameControl.exitGameDialogPopUp(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("exitGameDialogPopUp", param_list);
    }

    /**
     * Same as openFacebookPage but with the page URL taken from GameConfig, and it records its
     * check under its own name.
     */
    @Override
    public boolean fbLikeFanPage(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("fbLikeFanPage -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbLikeFanPage", param_list);
        return OpenUrlControl.openFacebookPage(activity, GameConfig.getFacebookPageUrl());
    }

    /**
     * Forwards to FacebookApi.shareLink; the scene type is passed through as the given int.
     */
    @Override
    public void fbShareLink(Activity activity, int fBShareSceneType, String contentUrl, String hashTag,
                            ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("fbShareLink -> fBShareSceneType = " + fBShareSceneType + " contentUrl = " + contentUrl +
                " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().shareLink(activity, fBShareSceneType, contentUrl, hashTag, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("fBShareSceneType:" + fBShareSceneType);
        param_list.add("contentUrl:" + contentUrl);
        param_list.add("hashTag:" + hashTag);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbShareLink", param_list);
    }

    /**
     * Forwards images and videos to FacebookApi.shareMedia; null lists are logged as "Null" rather
     * than by size.
     */
    @Override
    public void fbShareMedia(Activity activity, int fBShareSceneType, List<Bitmap> imageList,
                             List<File> videoFileList, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("fbShareMedia -> fBShareSceneType = " + fBShareSceneType + " imageList = " + (imageList != null ? imageList.size() : "Null") + " videoFileList = " + (videoFileList != null ? videoFileList.size() : "Null")
                + " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().shareMedia(activity, fBShareSceneType, imageList, videoFileList, hashTag, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("fBShareSceneType:" + fBShareSceneType);
        param_list.add("imageList:" + (imageList != null ? imageList.size() : "Null"));
        param_list.add("videoFileList:" + (videoFileList != null ? videoFileList.size() : "Null"));
        param_list.add("hashTag:" + hashTag);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbShareMedia", param_list);
    }

    /**
     * Bitmap overload: hashTag comes before imageList here, the reverse of the File overload.
     */
    @Override
    public void fbSharePhoto(Activity activity, int fBShareSceneType, String hashTag,
                             List<Bitmap> imageList, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("fbSharePhoto -> fBShareSceneType = " + fBShareSceneType + " hashTag = " + hashTag +
                " imageList = " + (imageList != null ? imageList.size() : "null") +
                " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().sharePhoto(activity, fBShareSceneType, hashTag, imageList, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("fBShareSceneType:" + fBShareSceneType);
        param_list.add("hashTag:" + hashTag);
        param_list.add("imageList:" + (imageList != null ? imageList.size() : "null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbSharePhoto", param_list);
    }

    /**
     * Forwards every value to FacebookApi.shareVideo. The video path is logged only when the file
     * exists, so a null file and a missing file both show as "Null".
     */
    @Override
    public void fbShareVideo(Activity activity, int fBShareSceneType, String contentTitle, String contentDescription,
                             Bitmap previewPhoto, File videoFile, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("fbShareVideo -> fBShareSceneType = " + fBShareSceneType + " contentTitle = " + contentTitle +
                " contentDescription = " + contentDescription + " previewPhoto = " + (previewPhoto != null ? "NotNull" : "Null") +
                " videoFile = " + ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null") +
                " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().shareVideo(activity, fBShareSceneType, contentTitle,
                contentDescription, previewPhoto, videoFile, hashTag, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("fBShareSceneType:" + fBShareSceneType);
        param_list.add("contentTitle:" + contentTitle);
        param_list.add("contentDescription:" + contentDescription);
        param_list.add("previewPhoto:" + (previewPhoto != null ? "NotNull" : "Null"));
        param_list.add("videoFile:" + ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null"));
        param_list.add("hashTag:" + hashTag);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbShareVideo", param_list);
    }

    /**
     * Opens FeedbackDialog with the source "game_feedback" before the check runs.
     */
    @Override
    public void feedBackDialogPopUp(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("feedBackDialogPopUp -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        FeedbackDialog.create(activity)
                .setSource("game_feedback")
                .show();
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("feedBackDialogPopUp", param_list);
    }

    /**
     * The check runs before OpenUrlControl shows the rating dialog.
     */
    @Override
    public void fiveStarPraiseDialogPopUp(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("fiveStarPraiseDialogPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("fiveStarPraiseDialogPopUp", param_list);
        OpenUrlControl.popUpGooglePlayPraiseDialog(activity);
    }

    /**
     * GamControl shows the window; reportRoleEnter fetches its config through the same class.
     */
    @Override
    public void gamDialogPopUp(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("gamDialogPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        GamControl.popUpGamWindow(activity);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("gamDialogPopUp", param_list);

    }

    /**
     * Returns the token stored in SdkUserInfo; the activity is only stored and recorded.
     */
    @Override
    public String getLatestLoginToken(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("getLatestLoginToken -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("getLatestLoginToken", param_list);
        return SdkUserInfo.getInstance().getUserToken();
    }

    /**
     * Returns TakeOverControl's client for the activity after recording the check.
     */
    @Override
    public TakeOverClient getTakeOverClient(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("getTakeOverClient -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("getTakeOverClient", param_list);
        return TakeOverControl.getTakeOverClient(activity);
    }

    /**
     * Hands binding to LoginControl with the callback; unlike login there is no SoloOut gate.
     */
    @Override
    public void guestBindingPopUp(Activity activity, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("guestBindingPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        LoginControl.guestBindingPopUp(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("guestBindingPopUp", param_list);
    }

    /**
     * Gated by the SoloOut login status like login; past it, TakeOverControl imports with the
     * given type.
     */
    @Override
    public void importTakeOver(final Activity activity, String type, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("importTakeOver -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(activity, 0);
            return;
        }
        TakeOverControl.importTakeOver(activity, type, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("loginType:" + type);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("importTakeOver", param_list);
    }

    /**
     * Gated by the SoloOut login status, then opens AccountDialog directly in take-over center
     * mode, while appUserCenterPopUp goes through TakeOverControl instead.
     */
    @Override
    public void importTakeOverCenterPopUp(Activity activity, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("importTakeOverCenterPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(activity, 0);
            return;
        }
        AccountDialog.create(activity)
                .toTakeOverCenter()
                .setCallback(callback)
                .show();
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("importTakeOverCenterPopUp", param_list);
    }

    /**
     * Returns OpenUrlControl's result for the subscription product page.
     */
    @Override
    public boolean jumpGooglePlaySubsPage(Activity activity, String subsProductId) {
        gameActivity = activity;
        CoreLog.debug("jumpGooglePlaySubsPage -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("subsProductId:" + subsProductId);
        CheckUtil.checkInterfaceSnackbar("jumpGooglePlaySubsPage", param_list);
        return OpenUrlControl.jumpGooglePlaySubsPage(activity, subsProductId);
    }

    /**
     * Single-argument login: gated by the SoloOut login status, then hands straight to
     * LoginControl.login with no update dialog and no permission request, unlike the overload that
     * takes a login type.
     */
    @Override
    public void login(final Activity activity, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("login -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(activity, 0);
            return;
        }
        LoginControl.login(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("login", param_list);
    }

    /**
     * Offers every result to eight handlers in this order, without filtering on requestCode here.
     * GoogleApi and NativeShareUtils do not receive the activity, and FloatBallControl gets only
     * the activity and requestCode.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gameActivity = activity;
        CoreLog.debug("onActivityResult -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        FacebookApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
        RecordScreenControl.onActivityResult(activity, requestCode, resultCode, data);
        FloatBallControl.onActivityResult(activity, requestCode);
        PermissionControl.onActivityResult(activity, requestCode, resultCode, data);
        DialogControl.onActivityResult(activity, requestCode, resultCode, data);
        NativeShareUtils.onActivityResult(requestCode, resultCode);
        HmsApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Stores the activity and logs; no back-press handling happens here.
     */
    @Override
    public void onBackPressed(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("onBackPressed -> act = " + (activity != null ? activity.getClass().getName() : "null"));
    }

    /**
     * Passes the new configuration to FloatBallControl; newConfig must be non-null because its
     * toString is logged first.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        gameActivity = activity;
        CoreLog.debug("onConfigurationChanged -> act = " + (activity != null ? activity.getClass().getName() : "null") + " newConfig = " + newConfig.toString());
        FloatBallControl.onConfigurationChanged(newConfig);
    }

    /**
     * Stores the activity, starts the deferred channels when this is the splash activity and a
     * uuid was saved, logs the launch intent, then lets NaverGameApi, HmsApi, FacebookApi,
     * AmazonApi, DynamicMessagingControl and AdsControl set up for this activity. activity must be
     * non-null, because the class comparison reads gameActivity before any null check.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        gameActivity = activity;
        CoreLog.debug("onCreate -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        // The comparison uses the fully qualified class name, so StoragePaths.splashActivityClass
        // must hold a package plus class name; a simple name does not match. Each onCreate of that
        // activity, including a recreation, calls initChannels again.
        if (gameActivity.getClass().getName().equals(StoragePaths.splashActivityClass)
            && !TextUtils.isEmpty(uuid)) {
          CoreLog.debug("onCreate -> channelInit ");
          initChannels(gameActivity.getApplication());
        }
        // From here on the intent is read null-safely, though the activity itself was already
        // dereferenced above.
        Intent intent = activity != null ? activity.getIntent() : null;
        if (intent != null) {
            CoreLog.info("onCreate -> getPackage = " + intent.getPackage());
            CoreLog.info("onCreate -> getScheme = " + intent.getScheme());
            CoreLog.info("onCreate -> getAction = " + intent.getAction());
            CoreLog.info("onCreate -> getType = " + intent.getType());
            CoreLog.info("onCreate -> getData = " + intent.getData());
            CoreLog.info("onCreate -> getExtras = " + intent.getExtras());
        } else {
            CoreLog.info("onCreate -> intent = Null");
        }
        // These set-up calls run for every activity passed to onCreate, not only the splash
        // activity.
        NaverGameApi.getInstance().init(activity);
        HmsApi.getInstance().onCreate(activity);
        FacebookApi.getInstance().onCreate(activity);
        AmazonApi.getInstance().onCreate(activity);
        DynamicMessagingControl.onCreate(activity);
        AdsControl.init(activity);
    }

    /**
     * Only DynamicMessagingControl receives the new intent.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        gameActivity = activity;
        CoreLog.debug("onNewIntent -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        DynamicMessagingControl.onNewIntent(activity, intent);
    }

    /**
     * Pauses attribution, ads, float ball and recording in that order; onResume resumes them.
     */
    @Override
    public void onPause(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("onPause -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        AdjustApi.getInstance().onPause();
        AdsControl.onPause();
        FloatBallControl.onPause();
        RecordScreenControl.onPause();
    }

    /**
     * Only PermissionControl receives system permission results; the typed login, the subscription
     * pay methods and the six-argument requestPermissions all start their requests through the
     * same class.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        gameActivity = activity;
        CoreLog.debug("onRequestPermissionsResult -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        PermissionControl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Stores the activity and logs only.
     */
    @Override
    public void onRestart(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("onRestart -> act = " + (activity != null ? activity.getClass().getName() : "null"));
    }

    /**
     * Stores the activity and logs; the saved bundle is not read.
     */
    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        gameActivity = activity;
        CoreLog.debug("onRestoreInstanceState -> act = " + (activity != null ? activity.getClass().getName() : "null"));
    }

    /**
     * Shows the debug hint when debug mode is on, then resumes attribution, Amazon, ads, float
     * ball and recording, and lets DialogControl and GoogleApi react for this activity.
     */
    @Override
    public void onResume(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("onResume -> act = " + (activity != null ? activity.getClass().getName() : "null"));
        // Checked on every resume, so the hint toast appears each time the game returns to the
        // foreground while debug mode is on.
        if (StoragePaths.debugMode) {
            CustomLog.Toast(activity, StoragePaths.debugModeHint);
        }
        AdjustApi.getInstance().onResume();
        AmazonApi.getInstance().onResume();
        AdsControl.onResume();
        FloatBallControl.onResume();
        RecordScreenControl.onResume();
        DialogControl.onResume(activity);
        GoogleApi.getInstance().onResume(activity);
    }

    /**
     * Stores the activity and logs; nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        gameActivity = activity;
        CoreLog.debug("onSaveInstanceState -> act = " + (activity != null ? activity.getClass().getName() : "null"));
    }

    /**
     * Stores the activity and logs only.
     */
    @Override
    public void onStart(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("onStart -> act = " + (activity != null ? activity.getClass().getName() : "null"));
    }

    /**
     * DialogControl receives both the activity and the focus flag.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        gameActivity = activity;
        CoreLog.debug("onWindowFocusChanged -> act = " + (activity != null ? activity.getClass().getName() : "null") + " hasFocus = " + hasFocus);
        DialogControl.onWindowFocusChangedShow(activity, hasFocus);
    }

    /**
     * CustomerServiceControl opens the page; the red point it tracks is refreshed in
     * reportRoleEnter.
     */
    @Override
    public void openCustomerServicePage(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("openCustomerServicePage -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        CustomerServiceControl.openPage(activity);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openCustomerServicePage", param_list);
    }

    /**
     * Returns OpenUrlControl's result, and records its check under "openLinks" rather than its own
     * name.
     */
    @Override
    public boolean openFacebookPage(Activity activity, String facebookUrl) {
        gameActivity = activity;
        CoreLog.debug("openFacebookPage -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null") + " facebookUrl = " + facebookUrl);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("facebookUrl:" + facebookUrl);
        CheckUtil.checkInterfaceSnackbar("openLinks", param_list);
        return OpenUrlControl.openFacebookPage(activity, facebookUrl);
    }

    /**
     * Returns OpenUrlControl's result for opening the store page.
     */
    @Override
    public boolean openGooglePlayStore(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("openGooglePlayStore -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openGooglePlayStore", param_list);
        return OpenUrlControl.openGooglePlayStore(activity);
    }

    /**
     * OpenUrlControl opens the URL outside the game, while openLinksInApp uses WebDialog.
     */
    @Override
    public void openLinks(Activity activity, String url) {
        gameActivity = activity;
        CoreLog.debug("openLinks -> pageUrl = " + url + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        OpenUrlControl.openLinks(activity, url);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("pageUrl:" + url);
        CheckUtil.checkInterfaceSnackbar("openLinks", param_list);
    }

    /**
     * Opens the URL inside WebDialog with a null second argument; no interface check runs.
     */
    @Override
    public void openLinksInApp(Activity activity, String pageUrl) {
        gameActivity = activity;
        CoreLog.debug("openLinksInApp -> pageUrl = " + pageUrl + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        WebDialog.create(activity).openUrl(pageUrl, null).show();
    }

    /**
     * Returns OpenUrlControl's result after recording the check.
     */
    @Override
    public boolean openMoreGame(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("openMoreGame -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openMoreGame", param_list);
        return OpenUrlControl.openMoreGame(activity);
    }

    /**
     * NaverGameApi.startHome runs after the check; onCreate initializes the same NaverGameApi.
     */
    @Override
    public void openNaverHome(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("openNaverHome -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openNaverHome", param_list);
        NaverGameApi.getInstance().startHome(activity);
    }

    /**
     * Opens the URL in WebDialog's full-screen mode; no interface check runs.
     */
    @Override
    public void openPageFullScreen(Activity activity, String pageUrl) {
        gameActivity = activity;
        CoreLog.debug("openPageFullScreen -> pageUrl = " + pageUrl + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        WebDialog.create(activity).openFullScreen(pageUrl, null).show();
    }

    /**
     * Records the check first and then opens the page only when FloatBallInfo holds a non-empty
     * URL, so an empty URL leaves the call as a no-op apart from the check.
     */
    @Override
    public void openReaPacketEvent(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("openReaPacketEvent -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openReaPacketEvent", param_list);
        // The URL is read from FloatBallInfo again for the open rather than kept from this test.
        if (!TextUtils.isEmpty(FloatBallInfo.getInstance().getRedBagPageUrl())) {
            WebDialog.create(activity).openRedBagPage(FloatBallInfo.getInstance().getRedBagPageUrl(), null).show();
        }
    }

    /**
     * openStation receives gameActivity, just set to the argument, with the source "game_click"
     * and false, whereas reportRoleLevelUp passes "role_level_up" and true.
     */
    @Override
    public void openStrategyStation(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("openStrategyStation -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openStrategyStation", param_list);
        StrategyStationControl.openStation(gameActivity, "game_click", false);
    }

    /**
     * Subscription purchase: canPay refuses when throttled, when payment is blocked, or for a
     * product ID without the "sub_" prefix. Past the gate it builds a rationale and requests the
     * pay permissions, handing every purchase value plus this Core to PaySubsPermissionCallback;
     * this method itself starts no purchase.
     */
    @Override
    public void paySubs(
            Activity activity,
            final String money,
            final String moneyType,
            final String gameName,
            final String serverId,
            final String serverName,
            final String roleId,
            final String roleName,
            final String roleLevel,
            final String goodsId,
            final String goodsName,
            final String goodsDesc,
            final String productId,
            final String productName,
            final String cpTradeSn,
            final String extData,
            final ISDK.Callback<String> callback
    ) {
        gameActivity = activity;
        CoreLog.debug("paySubs -> money = " + money +
                " moneyType = " + moneyType +
                " gameName = " + gameName +
                " serverId = " + serverId +
                " serverName = " + serverName +
                " roleId = " + roleId +
                " roleName = " + roleName +
                " roleLevel = " + roleLevel +
                " goodsId = " + goodsId +
                " goodsName = " + goodsName +
                " goodsDesc = " + goodsDesc +
                " productId = " + productId +
                " productName = " + productName +
                " cpTradeSn = " + cpTradeSn +
                " extData = " + extData +
                " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        // On refusal callback.onCancel is called, so callback must be non-null here, and the
        // method returns before the check is recorded.
        if (!canPay(activity,productId,1)){
            callback.onCancel();
            return;
        }

        // The rationale is composed from the pay-action string resource and the same PERM_SDK_PAY
        // set that is requested below.
        String permissionRationale = PermissionControl.compositionRationale(
                activity,
                R.string.vsdk_permission_rationale_action_pay,
                PermissionControl.PERM_SDK_PAY
        );
        // paySubsChange and paySubsPriceChange pass the same request code 7102 and permission set;
        // only the callback object differs.
        PermissionControl.requestPermissions(
                activity,
                7102,
                PermissionControl.PERM_SDK_PAY,
                permissionRationale,
                false,
                new PaySubsPermissionCallback(
                        this,
                        activity,
                        money,
                        moneyType,
                        gameName,
                        serverId,
                        serverName,
                        roleId,
                        roleName,
                        roleLevel,
                        goodsId,
                        goodsName,
                        goodsDesc,
                        productId,
                        productName,
                        cpTradeSn,
                        extData,
                        callback
                ),
                true
        );
        // The check is recorded right after the request is made, whatever the permission outcome
        // turns out to be.
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("money:" + money);
        param_list.add("moneyType:" + moneyType);
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("goodsId:" + goodsId);
        param_list.add("goodsName:" + goodsName);
        param_list.add("goodsDesc:" + goodsDesc);
        param_list.add("productId:" + productId);
        param_list.add("productName:" + productName);
        param_list.add("cpTradeSn:" + cpTradeSn);
        param_list.add("ext_data:" + extData);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("paySubs", param_list);
    }

    /**
     * LoginControl queries the binding status and reports through the callback; the check runs
     * afterwards.
     */
    @Override
    public void queryBindingRewardsStatus(Activity activity, final ISDK.QueryBindStatusCallback callback) {
        gameActivity = activity;
        CoreLog.debug("queryBindingRewardsStatus -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        LoginControl.queryBindStatus(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("queryBindingRewardsStatus", param_list);
    }

    /**
     * Gated by the SoloOut login status. For account and the listed third-party types the update
     * dialog runs first and LoginControl.quickLogin starts only from its onCancel branch; any
     * other type logs in at once. Both paths pass true as the last argument, and type must be
     * non-null because a switch on a null String throws.
     */
    @Override
    public void quickLogin(final Activity activity, final String type, final ISDK.Callback<String> callback) {
      gameActivity = activity;
      CoreLog.debug("quickLogin -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null")
          + " loginType = " + type);
      if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
        SoloOutControl.showSoloOutDialogPopUp(activity, 0);
        return;
      }

      // These seven types match the list in the typed login, but here they take the dialog path,
      // while in login the other types take the permission path.
      switch (type) {
        case "account":
        case "facebook":
        case "google":
        case "twitter":
        case "naver":
        case "amazon":
        case "wechat":
          ForceUpdateControl.popUpAppUpdateDialog(activity, new ISDK.Callback<String>() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onCancel() {
              LoginControl.quickLogin(activity, type, callback, true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {

            }
          });
          break;
        // Unlisted types skip both the update dialog and any permission request.
        default:
          LoginControl.quickLogin(activity, type, callback, true);
          break;
      }
      List<String> param_list = new ArrayList<>();
      param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
      param_list.add("loginType:" + type);
      param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
      CheckUtil.checkInterfaceSnackbar("quickLogin", param_list);
    }

    /**
     * Returns RecordScreenControl.init's result; the pause, resume, start and stop methods below
     * act on the recorder set up here.
     */
    @Override
    public boolean recordScreenInit(Activity activity, ISDK.RecordListener recordListener) {
        gameActivity = activity;
        CoreLog.debug("recordscreenInit -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        boolean isInit = RecordScreenControl.init(activity, recordListener);
        final List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("listener:" + (recordListener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenInit", param_list);
        return isInit;
    }

    /**
     * doPauseRecord takes no activity; the activity is only stored and recorded.
     */
    @Override
    public void recordScreenPause(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("recordScreenPause -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        RecordScreenControl.doPauseRecord();
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenPause", param_list);
    }

    @Override
    public void recordScreenResume(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("recordScreenResume -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        RecordScreenControl.doResumeRecord();
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenResume", param_list);
    }

    /**
     * Only the start call passes the activity on; pause, resume and stop act on the recorder
     * without it.
     */
    @Override
    public void recordScreenStart(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("recordScreenStart -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        RecordScreenControl.doStartRecord(activity);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenStart", param_list);
    }

    @Override
    public void recordScreenStop(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("recordScreenStop -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        RecordScreenControl.doStopRecord();
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenStop", param_list);
    }

    /**
     * AdsControl keeps the listener for later ad events; advertReady and advertShow go through the
     * same class.
     */
    @Override
    public void setAdsListener(Activity activity, ISDK.AdsListener listener) {
        gameActivity = activity;
        CoreLog.debug("setAdsStatusListener -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        AdsControl.setAdsListener(activity, listener);
      List<String> param_list = new ArrayList<>();
      param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
      param_list.add("listener:" + (listener != null ? "NotNull" : "Null"));
      CheckUtil.checkInterfaceSnackbar("setAdsStatusListener", param_list);
    }

    /**
     * Forwards every value to ShareControl; the image path is logged only when the file exists.
     */
    @Override
    public void shareLinkDialogPopUp(Activity activity,
                                     String linkUrl,
                                     File imgFile,
                                     String title,
                                     String desc,
                                     String hashTag,
                                     String extData,
                                     ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("shareLinkDialogPopUp -> contentUrl = " + linkUrl + " imgFile = " + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null") + " title = " + title +
                " description = " + desc + " hashTag = " + hashTag + " extInfo = " + extData + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareControl.shareLinkDialogPopUp(activity, linkUrl, imgFile, title, desc, hashTag, extData, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("contentUrl:" + linkUrl);
        param_list.add("imgFile:" + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null"));
        param_list.add("title:" + title);
        param_list.add("description:" + desc);
        param_list.add("hashTag:" + hashTag);
        param_list.add("extInfo:" + extData);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("shareLinkDialogPopUp", param_list);
    }

    /**
     * Forwards the image, caption and hash tag to ShareControl; the caption is recorded under the
     * label "text".
     */
    @Override
    public void sharePhotoDialogPopUp(Activity activity, File imgFile, String caption, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("sharePhotoDialogPopUp -> imgFile = " + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null") + " text = " + caption +
                " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareControl.sharePhotoDialogPopUp(activity, imgFile, caption, hashTag, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("imgFile:" + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null"));
        param_list.add("text:" + caption);
        param_list.add("hashTag:" + hashTag);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("sharePhotoDialogPopUp", param_list);
    }

    /**
     * Forwards the text and hash tag to ShareControl before recording the check.
     */
    @Override
    public void shareTextDialogPopUp(Activity activity, String text, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("shareTextDialogPopUp -> text = " + text + " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareControl.shareTextDialogPopUp(activity, text, hashTag, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("text:" + text);
        param_list.add("hashTag:" + hashTag);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("shareTextDialogPopUp", param_list);
    }

    /**
     * Forwards video, cover image, title, description and hash tag to ShareControl; both paths are
     * logged only when their files exist.
     */
    @Override
    public void shareVedioDialogPopUp(Activity activity, File videoFile, File imgFile,
                                      String title, String description, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("shareVedioDialogPopUp -> videoFile = " + ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null") + " imgFile = " + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null") + " title = " + title +
                " description = " + description + " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareControl.shareVedioDialogPopUp(activity, videoFile, imgFile, title, description, hashTag, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("videoFile:" + ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null"));
        param_list.add("imgFile:" + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null"));
        param_list.add("title:" + title);
        param_list.add("description:" + description);
        param_list.add("hashTag:" + hashTag);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("shareVedioDialogPopUp", param_list);
    }

    /**
     * Default splash: SplashControl chooses the image; the other two overloads take a resource ID
     * or a resource name.
     */
    @Override
    public void splashPopUp(Activity activity, long duration, ISDK.SplashListener splashListener) {
        gameActivity = activity;
        CoreLog.debug("splashPopUp -> duration = " + duration + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        SplashControl.splashPopUp(activity, duration, splashListener);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("duration:" + duration);
        CheckUtil.checkInterfaceSnackbar("splashPopUp", param_list);
    }

    /**
     * SplashControl.splashRecoUp runs before the check.
     */
    @Override
    public void splashRecoUp(Activity activity) {
        gameActivity = activity;
        CoreLog.debug("splashRecoup -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        SplashControl.splashRecoUp(activity);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("splashRecoUp", param_list);
    }

    /**
     * OpenUrlControl shows the subscription terms and reports through the callback.
     */
    @Override
    public void subsServiceTermPopUp(Activity activity, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("subsTermServicePopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        OpenUrlControl.openSubsServiceTerm(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("subsTermServicePopUp", param_list);
    }

    /**
     * Hands the switch to LoginControl; unlike login there is no SoloOut gate.
     */
    @Override
    public void switchAccount(final Activity activity, ISDK.SwitchAccountCallback callback) {
        gameActivity = activity;
        CoreLog.debug("switchAccount -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        LoginControl.switchAccount(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("switchAccount", param_list);
    }

    /**
     * Builds its check entry from the text, the bitmap's toString and the hash tags, with the
     * night-mode flag recorded under "isDarkTheme".
     */
    @Override
    public void twComposeTweets(Activity activity, String txt, Bitmap bitmap, String[] hashTags,
                                boolean isNightMode, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("twComposeTweets -> text = " + txt + " image = " +
                (bitmap != null ? bitmap.toString() : "null") + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("text:" + txt);
        param_list.add("image:" + (bitmap != null ? bitmap.toString() : "null"));
        // Each tag is followed by ", " and the last two characters are then cut: ["a","b"] gives
        // "a, b, " and then "a, b". A single empty tag gives ", ", which has length 2 and is kept,
        // and a null or empty array gives "".
        StringBuilder hashTagStringBuilder = new StringBuilder();
        if (hashTags != null && hashTags.length > 0) {
            for (String value : hashTags) {
                hashTagStringBuilder.append(value).append(", ");
            }
        }
        String hashTag = hashTagStringBuilder.toString();
        // drop the trailing separator
        if (hashTag.length() > 2) {
            hashTag = hashTag.substring(0, hashTag.length() - 2);
        }
        param_list.add("hashTags:" + hashTag);
        param_list.add("isDarkTheme:" + isNightMode);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("twComposeTweets", param_list);
    }

    /**
     * OpenUrlControl shows the user terms and reports through the callback; subsServiceTermPopUp
     * is the subscription counterpart.
     */
    @Override
    public void userServiceTermPopUp(Activity activity, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("userServiceTermPopUp -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        OpenUrlControl.openUserServiceTerm(activity, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("userServiceTermPopUp", param_list);
    }

    /**
     * Forwards the image to WechatApi; like the other WeChat share methods it runs no interface
     * check.
     */
    @Override
    public void wxShareImage(Activity activity, int wxShareSceneType, Bitmap image, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("shareImage() -> wxShareSceneType = " + wxShareSceneType + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().shareImage(activity, wxShareSceneType, image, callback);
    }

    /**
     * Forwards every mini program field and the thumbnail bitmap to WechatApi unchanged.
     */
    @Override
    public void wxShareMiniProgram(Activity activity, int wxShareSceneType, String miniWebpageUrl,
                                   String miniUserName, String miniPath, String miniTitle, String miniDescription,
                                   Bitmap bitmap, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("wxShareMiniProgram -> wxShareSceneType = " + wxShareSceneType + " miniWebpageUrl = " + miniWebpageUrl + " miniUserName = " + miniUserName +
                " miniPath = " + miniPath + " miniTitle = " + miniTitle + " miniDescription = " + miniDescription + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareMiniProgram(activity, wxShareSceneType, miniWebpageUrl, miniUserName, miniPath, miniTitle, miniDescription, bitmap, callback);
    }

    /**
     * Forwards the music links, texts and bitmap to WechatApi unchanged.
     */
    @Override
    public void wxShareMusic(Activity activity, int wxShareSceneType, String musicUrl, String musicDataUrl,
                             String musicTitle, String musicDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("shareMusic() -> wxShareSceneType = " + wxShareSceneType + " musicUrl = " + musicUrl + " musicDataUrl = " + musicDataUrl +
                " musicTitle = " + musicTitle + " musicDescription = " + musicDescription + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareMusic(activity, wxShareSceneType, musicUrl, musicDataUrl, musicTitle, musicDescription, bitmap, callback);
    }

    /**
     * Forwards the text to WechatApi unchanged.
     */
    @Override
    public void wxShareText(Activity activity, int wxShareSceneType, String textContent, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("shareText() -> wxShareSceneType = " + wxShareSceneType + " textContent = " + textContent + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().shareText(activity, wxShareSceneType, textContent, callback);
    }

    /**
     * Forwards the video link, texts and bitmap to WechatApi unchanged.
     */
    @Override
    public void wxShareVideo(Activity activity, int wxShareSceneType, String videoUrl, String videoTitle,
                             String videoDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("shareVideo() -> wxShareSceneType = " + wxShareSceneType + " videoUrl = " + videoUrl + " videoTitle = " + videoTitle +
                " videoDescription = " + videoDescription + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareVideo(activity, wxShareSceneType, videoUrl, videoTitle, videoDescription, bitmap, callback);
    }

    /**
     * Forwards the page link, extra info, texts and bitmap to WechatApi unchanged.
     */
    @Override
    public void wxShareWebpage(Activity activity, int wxShareSceneType, String webpageUrl,
                               String webpageExtInfo, String webpageTitle, String webpageDescription,
                               Bitmap bitmap, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("wxShareWebpage -> wxShareSceneType = " + wxShareSceneType + " webpageUrl = " + webpageUrl + " webpageExtInfo = " + webpageExtInfo +
                " webpageTitle = " + webpageTitle + " webpageDescription = " + webpageDescription + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareWebpage(activity, wxShareSceneType, webpageUrl, webpageExtInfo, webpageTitle, webpageDescription, bitmap, callback);
    }

    /**
     * In-app purchase: canPay with pay type 0 refuses "sub_" IDs. Past the gate it goes straight
     * to RechargeControl.startIabPay with no permission request, unlike the three subscription
     * methods.
     */
    @Override
    public void payInApp(
            Activity activity,
            final String money,
            final String moneyType,
            final String gameName,
            final String serverId,
            final String serverName,
            final String roleId,
            final String roleName,
            final String roleLevel,
            final String goodsId,
            final String goodsName,
            final String goodsDesc,
            final String productId,
            final String productName,
            final String cpTradeSn,
            final String extData,
            final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("payInApp -> money = " + money +
                " moneyType = " + moneyType +
                " gameName = " + gameName +
                " serverId = " + serverId +
                " serverName = " + serverName +
                " roleId = " + roleId +
                " roleName = " + roleName +
                " roleLevel = " + roleLevel +
                " goodsId = " + goodsId +
                " goodsName = " + goodsName +
                " goodsDesc = " + goodsDesc +
                " productId = " + productId +
                " productName = " + productName +
                " cpTradeSn = " + cpTradeSn +
                " extData = " + extData +
                " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        // Same refusal path as paySubs: callback.onCancel, with callback required to be non-null,
        // and no check recorded.
        if (!canPay(activity,productId,0)){
            callback.onCancel();
            return;
        }

        // Every value is passed in the method's own parameter order.
        RechargeControl.startIabPay(
                activity,
                money,
                moneyType,
                gameName,
                serverId,
                serverName,
                roleId,
                roleName,
                roleLevel,
                goodsId,
                goodsName,
                goodsDesc,
                productId,
                productName,
                cpTradeSn,
                extData,
                callback
        );
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("money:" + money);
        param_list.add("moneyType:" + moneyType);
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("goodsId:" + goodsId);
        param_list.add("goodsName:" + goodsName);
        param_list.add("goodsDesc:" + goodsDesc);
        param_list.add("productId:" + productId);
        param_list.add("productName:" + productName);
        param_list.add("cpTradeSn:" + cpTradeSn);
        param_list.add("ext_data:" + extData);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("payInApp", param_list);
    }

    /**
     * Subscription change: same gate and permission request as paySubs, with oldProductId also
     * passed to PaySubsChangePermissionCallback. oldProductId is logged and recorded as
     * "currentProductId".
     */
    @Override
    public void paySubsChange(Activity activity,
                              final String money,
                              final String moneyType,
                              final String gameName,
                              final String serverId,
                              final String serverName,
                              final String roleId,
                              final String roleName,
                              final String roleLevel,
                              final String goodsId,
                              final String goodsName,
                              final String goodsDesc,
                              final String productId,
                              final String productName,
                              final String oldProductId,
                              final String cpTradeSn,
                              final String extData,
                              final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("paySubsChange -> money = " + money +
                " moneyType = " + moneyType +
                " gameName = " + gameName +
                " serverId = " + serverId +
                " serverName = " + serverName +
                " roleId = " + roleId +
                " roleName = " + roleName +
                " roleLevel = " + roleLevel +
                " goodsId = " + goodsId +
                " goodsName = " + goodsName +
                " goodsDesc = " + goodsDesc +
                " productId = " + productId +
                " productName = " + productName +
                " currentProductId = " + oldProductId +
                " cpTradeSn = " + cpTradeSn +
                " extData = " + extData +
                " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        // Pay type 1, so the new productId must start with "sub_"; oldProductId is not checked.
        if(!canPay(activity,productId,1)) {
            callback.onCancel();
            return;
        }

        String permissionRationale = PermissionControl.compositionRationale(
                activity,
                R.string.vsdk_permission_rationale_action_pay,
                PermissionControl.PERM_SDK_PAY
        );
        // oldProductId goes to the callback after extData, not in its parameter position between
        // productName and cpTradeSn; keep the two orders in step when editing either side.
        PermissionControl.requestPermissions(
                activity,
                7102,
                PermissionControl.PERM_SDK_PAY,
                permissionRationale,
                false,
                new PaySubsChangePermissionCallback(
                        this,
                        activity,
                        money,
                        moneyType,
                        gameName,
                        serverId,
                        serverName,
                        roleId,
                        roleName,
                        roleLevel,
                        goodsId,
                        goodsName,
                        goodsDesc,
                        productId,
                        productName,
                        cpTradeSn,
                        extData,
                        oldProductId,
                        callback
                ),
                true
        );
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("money:" + money);
        param_list.add("moneyType:" + moneyType);
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("goodsId:" + goodsId);
        param_list.add("goodsName:" + goodsName);
        param_list.add("goodsDesc:" + goodsDesc);
        param_list.add("productId:" + productId);
        param_list.add("productName:" + productName);
        param_list.add("currentProductId:" + oldProductId);
        param_list.add("cpTradeSn:" + cpTradeSn);
        param_list.add("ext_data:" + extData);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("paySubsChange", param_list);
    }

    /**
     * Subscription price change: same gate, rationale and request code as paySubs, handing the
     * values to PaySubsPriceChangePermissionCallback.
     */
    @Override
    public void paySubsPriceChange(
            Activity activity,
            final String money,
            final String moneyType,
            final String gameName,
            final String serverId,
            final String serverName,
            final String roleId,
            final String roleName,
            final String roleLevel,
            final String goodsId,
            final String goodsName,
            final String goodsDesc,
            final String productId,
            final String productName,
            final String cpTradeSn,
            final String extData,
            final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("paySubsPriceChange -> money = " + money +
                " moneyType = " + moneyType +
                " gameName = " + gameName +
                " serverId = " + serverId +
                " serverName = " + serverName +
                " roleId = " + roleId +
                " roleName = " + roleName +
                " roleLevel = " + roleLevel +
                " goodsId = " + goodsId +
                " goodsName = " + goodsName +
                " goodsDesc = " + goodsDesc +
                " productId = " + productId +
                " productName = " + productName +
                " cpTradeSn = " + cpTradeSn +
                " extData = " + extData +
                " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        if(!canPay(activity,productId,1)){
            callback.onCancel();
            return;
        }

        String permissionRationale = PermissionControl.compositionRationale(
                activity,
                R.string.vsdk_permission_rationale_action_pay,
                PermissionControl.PERM_SDK_PAY
        );
        PermissionControl.requestPermissions(
                activity,
                7102,
                PermissionControl.PERM_SDK_PAY,
                permissionRationale,
                false,
                new PaySubsPriceChangePermissionCallback(
                        this,
                        activity,
                        money,
                        moneyType,
                        gameName,
                        serverId,
                        serverName,
                        roleId,
                        roleName,
                        roleLevel,
                        goodsId,
                        goodsName,
                        goodsDesc,
                        productId,
                        productName,
                        cpTradeSn,
                        extData,
                        callback
                ),
                true
        );
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("money:" + money);
        param_list.add("moneyType:" + moneyType);
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("goodsId:" + goodsId);
        param_list.add("goodsName:" + goodsName);
        param_list.add("goodsDesc:" + goodsDesc);
        param_list.add("productId:" + productId);
        param_list.add("productName:" + productName);
        param_list.add("cpTradeSn:" + cpTradeSn);
        param_list.add("ext_data:" + extData);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("paySubsPriceChange", param_list);
    }

    /**
     * Same as the other getProducts overload but passes SkuType on to RechargeControl as well.
     */
    @Override
    public void getProducts(final Activity activity,
                            ArrayList<String> productIDs,
                            String SkuType,
                            final ISDK.Callback<HashMap<String, String>> callback) {
        CoreLog.debug("getProducts -> SkuType:" + SkuType + " productIDs:" + (productIDs != null ? Arrays.toString(productIDs.toArray()) : "null"));
        RechargeControl.getProducts(activity, productIDs, SkuType, callback);
    }

    /**
     * Wraps the caller's callback so each outcome is forwarded only when it is non-null, letting
     * callers pass null. permissions must be non-null, because its length is logged before the
     * request is made.
     */
    @Override
    public void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                   String rationale, boolean showSettings, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("requestPermissions -> act = " + (activity != null ? activity.getClass().getName() : "null")
                + " requestCode = " + requestCode + " permissions.length = " + permissions.length
                + " rationale = " + rationale + " isNecessary = " + showSettings);
        // The same trailing true is passed as in every other PermissionControl.requestPermissions
        // call in this class.
        PermissionControl.requestPermissions(activity, requestCode, permissions,
                rationale, showSettings, new ISDK.Callback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        if (callback != null) {
                            callback.onError(errorInfo);
                        }
                    }
                }, true);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("permissions.length:" + permissions.length);
        param_list.add("rationale:" + rationale);
        param_list.add("isNecessary:" + showSettings);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("requestPermissions", param_list);
    }

    /**
     * Uses the given drawable resource ID for the splash image.
     */
    @Override
    public void splashPopUp(final Activity activity, long duration, int bitmapResId, final ISDK.SplashListener splashListener) {
        gameActivity = activity;
        CoreLog.debug("splashPopUp -> duration = " + duration + " bitmapResId = " + bitmapResId + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        SplashControl.splashPopUp(activity, duration, bitmapResId, splashListener);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("duration:" + duration);
        param_list.add("bitmapResId:" + bitmapResId);
        CheckUtil.checkInterfaceSnackbar("splashPopUp", param_list);
    }

    /**
     * Same reset, store and "select" report as the five-argument form; userId is only logged and
     * recorded.
     */
    @Override
    public void reportServerSelect(
      Context ctx,
      String gameName,
      String serverId,
      String serverName,
      String openServerTime,
      String userId,
      ISDK.Callback<String> callback) {
      CoreLog.debug("reportSelectServer ->  gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " openServerTime = " + openServerTime + " userId = " + userId);
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, openServerTime);
        LogReportControl.reportGameRole(ctx, "select", callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + openServerTime);
        param_list.add("userId:" + userId);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportSelectServer", param_list);
    }

    /**
     * Same steps as the shorter overload; serverOpenTime and userId are only logged and recorded,
     * and setRoleData receives the six-field form without them.
     */
    @Override
    public void reportRoleCompleteAllDailyTask(Context ctx, String gameName, String serverId, String serverName,
      String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleCompleteAllDailyTask -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName +
            " openServerTime = " + serverOpenTime + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel + " userId = " + userId);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "completealldaily", callback);
        EventControl.reportCompleteAllDailyTask(ctx);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + serverOpenTime);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("userId:" + userId);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportRoleCompleteAllDailyTask", param_list);
    }

    /**
     * Same steps as the shorter overload; serverOpenTime and userId are only logged and recorded.
     */
    @Override
    public void reportRoleJoinGameGuild(Context ctx, String gameName, String serverId, String serverName,
      String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleJoinGameGuild -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName +
          " openServerTime = " + serverOpenTime + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel + " userId = " + userId);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "joingameguild", callback);
        EventControl.reportJoinGameGuild(ctx);
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + serverOpenTime);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("userId:" + userId);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportRoleJoinGameGuild", param_list);
    }

    /**
     * File overload: imageList comes before hashTag, the reverse of the Bitmap overload, and
     * FacebookApi receives the files in that order.
     */
    @Override
    public void fbSharePhoto(Activity activity, int fBShareSceneType, List<File> imageList, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("fbSharePhoto -> fBShareSceneType = " + fBShareSceneType + " imageList = " + (imageList != null ? imageList.size() : "null") +
                " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().sharePhoto(activity, fBShareSceneType, imageList, hashTag, callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("fBShareSceneType:" + fBShareSceneType);
        param_list.add("imageList:" + (imageList != null ? imageList.size() : "null"));
        param_list.add("hashTag:" + hashTag);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbSharePhoto", param_list);
    }

    /**
     * Same steps as the shorter overload, including ThinkingApi's completedGuide; serverOpenTime
     * and userId are only logged and recorded.
     */
    @Override
    public void reportRoleCompleteNewbie(Context ctx, String gameName, String serverId, String serverName,
      String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback) {
        CoreLog.debug("reportCompleteNewbieRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName +
          " openServerTime = " + serverOpenTime + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel + " userId = " + userId);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "completenewbie", callback);
        EventControl.reportCompleteNewbieTask(ctx);
        ThinkingApi.getInstance().completedGuide();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + serverOpenTime);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("userId:" + userId);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportCompleteNewbieRole", param_list);
    }

    /**
     * Drops serverOpenTime and userId and delegates, so logging and the check match the
     * eight-argument form exactly.
     */
    @Override
    public void reportRoleEnter(Context ctx, String gameName, String serverId, String serverName,
      String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback) {
        reportRoleEnter(ctx, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    /**
     * Same steps as the shorter overload, including starting the online helper; serverOpenTime and
     * userId are only logged and recorded.
     */
    @Override
    public void reportRoleCreate(Context ctx, String gameName, String serverId, String serverName,
      String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback) {
        CoreLog.debug("reportCreateRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName +
          " openServerTime = " + serverOpenTime + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel + " userId = " + userId);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "create", callback);
        LogReportControl.startRoleOnlineHelper(ctx);
        ThinkingApi.getInstance().createRole();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + serverOpenTime);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("userId:" + userId);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportCreateRole", param_list);
    }

    /**
     * Same steps as the shorter overload, ending with the raw gameActivity passed to
     * openNaverGame; userId is only logged and recorded.
     */
    @Override
    public void reportServerEnter(Context ctx, String gameName, String serverId, String serverName,
      String openServerTime, String userId, ISDK.Callback<String> callback) {
        CoreLog.debug("reportServerEnter ->  gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName + " openServerTime = " + openServerTime + " userId = " + userId);
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, openServerTime);
        LogReportControl.reportGameRole(ctx, "select", callback);
        List<String> param_list = new ArrayList<>();
        param_list.add("ctx:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + openServerTime);
        param_list.add("userId:" + userId);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportServerEnter", param_list);
        FloatBallControl.openNaverGame(gameActivity);
    }

    /**
     * Same order as the shorter overload: report, stop helper and logout, then clear;
     * serverOpenTime and userId are only logged and recorded.
     */
    @Override
    public void reportRoleQuit(Context ctx, String gameName, String serverId, String serverName,
      String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback) {
        CoreLog.debug("reportQuitRole -> gameName = " + gameName + " serverId = " + serverId + " serverName = " + serverName +
          " openServerTime = " + serverOpenTime + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel + " userId = " + userId);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(ctx, "quit", callback);
        LogReportControl.stopRoleOnlineHelper(ctx);
        ThinkingApi.getInstance().roleLogout();
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        List<String> param_list = new ArrayList<>();
        param_list.add("context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
        param_list.add("gameName:" + gameName);
        param_list.add("serverId:" + serverId);
        param_list.add("serverName:" + serverName);
        param_list.add("openServerTime:" + serverOpenTime);
        param_list.add("roleId:" + roleId);
        param_list.add("roleName:" + roleName);
        param_list.add("roleLevel:" + roleLevel);
        param_list.add("userId:" + userId);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportQuitRole", param_list);
    }

    /**
     * Looks up the splash image by resource name rather than by ID.
     */
    @Override
    public void splashPopUp(Activity activity, long duration, String bitmapResName, ISDK.SplashListener splashListener) {
        gameActivity = activity;
        CoreLog.debug("splashPopUp -> duration = " + duration + " bitmapResName = " + bitmapResName + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        SplashControl.splashPopUp(activity, duration, bitmapResName, splashListener);
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("duration:" + duration);
        param_list.add("bitmapResName:" + bitmapResName);
        CheckUtil.checkInterfaceSnackbar("splashPopUp", param_list);
    }

  /**
   * Same steps as the shorter overload, including the strategy station and float ball calls after
   * the check; openServerTime and userId are only logged and recorded.
   */
  @Override
  public void reportRoleLevelUp(Context ctx, String gameName, String serverId, String serverName,
      String openServerTime, String roleId, String roleName, String roleLevel, String userId,
      ISDK.Callback<String> callback) {
    CoreLog.debug("reportLevelUpRole -> gameName = " + gameName + " serverId = "
        + serverId + " serverName = " + serverName +
        " openServerTime = " + openServerTime + " roleId = " + roleId
        + " roleName = " + roleName + " roleLevel = " + roleLevel
        + " userId = " + userId);
    GameRoleInfo.getInstance()
        .setRoleData(gameName, serverId, serverName, roleId, roleName,
            roleLevel);
    LogReportControl.reportGameRole(ctx, "levelup", callback);
    LogReportControl.startRoleOnlineHelper(ctx);
    ThinkingApi.getInstance().roleUp();
    List<String> param_list = new ArrayList<>();
    param_list.add(
        "context:" + (ctx != null ? ctx.getClass().getSimpleName() : "Null"));
    param_list.add("gameName:" + gameName);
    param_list.add("serverId:" + serverId);
    param_list.add("serverName:" + serverName);
    param_list.add("openServerTime:" + openServerTime);
    param_list.add("roleId:" + roleId);
    param_list.add("roleName:" + roleName);
    param_list.add("roleLevel:" + roleLevel);
    param_list.add("userId:" + userId);
    param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
    CheckUtil.checkInterfaceSnackbar("reportLevelUpRole", param_list);
    StrategyStationControl.openStation(getGameActivity(),
        "role_level_up", true);
    FloatBallControl.afterLevelUpRole();
  }

  /**
   * The SoloOut gate returns before anything else, including the check. For account and the listed
   * third-party types the update dialog runs first and LoginControl.login starts from its onCancel
   * branch; any other type first requests the login permissions, and only after they are granted
   * runs the same dialog and then login.
   */
  @Override
    public void login(final Activity activity, final String type, final ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.debug("login and type -> act = " + (activity != null ? activity.getClass().getSimpleName() : "null") + " loginType = " + type);
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(activity, 0);
            return;
        }
        // type must be non-null, because a switch on a null String throws.
        switch (type) {
            case "account":
            case "facebook":
            case "google":
            case "twitter":
            case "naver":
            case "amazon":
            case "wechat":
                ForceUpdateControl.popUpAppUpdateDialog(activity, new ISDK.Callback<String>() {

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onCancel() {
                        LoginControl.login(activity, type, callback);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {

                    }
                });
                break;
            // Unlisted types need the PERM_SDK_LOGIN permissions before the update dialog; the
            // request uses code 7101 and a rationale built from the login-action string resource.
            default:
                String permissionRationale = PermissionControl.compositionRationale(
                        activity,
                        R.string.vsdk_permission_rationale_action_login,
                        PermissionControl.PERM_SDK_LOGIN
                );
                // Granted leads to the update dialog, a cancel is forwarded as onCancel, and an
                // error is logged and forwarded, both null-safe.
                PermissionControl.requestPermissions(
                        activity,
                        7101,
                        PermissionControl.PERM_SDK_LOGIN,
                        permissionRationale,
                        false,
                        new ISDK.Callback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ForceUpdateControl.popUpAppUpdateDialog(activity, new ISDK.Callback<String>() {

                                    @Override
                                    public void onSuccess(String result) {

                                    }

                                    @Override
                                    public void onCancel() {
                                        LoginControl.login(activity, type, callback);
                                    }

                                    @Override
                                    public void onError(ErrorInfo errorInfo) {

                                    }
                                });
                            }

                            // A denied request ends the login here; LoginControl is not reached.
                            @Override
                            public void onCancel() {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }

                            // The error is logged before it is forwarded, so it appears in the log
                            // even when callback is null.
                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                CoreLog.error("Login Permission Un Authorized ");
                                if (callback != null) {
                                    callback.onError(errorInfo);
                                }
                            }
                        },
                        true
                );
                break;
        }
        List<String> param_list = new ArrayList<>();
        param_list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        param_list.add("loginType:" + type);
        param_list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("login", param_list);
    }

    /**
     * Returns a fixed literal; nothing here derives it from the app's package.
     */
    @Override
    public int getVersionCode() {
        return 212508;
    }

    /**
     * Returns a fixed string that applicationOnCreate and initSdk append to their start-up log
     * lines.
     */
    @Override
    public String getVersionDate() {
        return "2025-08-22 18:30:00";
    }

    /**
     * 日志类
     */
    static class CoreLog {
        /**
         * Every CoreLog level writes under this tag and repeats it inside the message text.
         */
        private static final String TAG = "CoreInterface";

        private CoreLog() {

        }

        /**
         * Builds the message as tag, colon, text, " - " and VersionInfo's version text: debug("x")
         * logs "CoreInterface:x - " followed by that text. The other three levels format the same
         * way and differ only in Log priority.
         */
        static void debug(String msg) {
            Log.d(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }

        /**
         * Used by the typed login when the login permission request fails.
         */
        static void error(String msg) {
            Log.e(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }

        static void info(String msg) {
            Log.i(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }

        static void warn(String msg) {
            Log.w(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }
    }
}
