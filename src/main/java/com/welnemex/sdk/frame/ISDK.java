/*
 * Gives a game a single entry point for login, payment, sharing, pop-up pages, activity lifecycle
 * forwarding and player-event reporting. Nearly every call is passed straight to one ICore
 * implementation that is chosen at run time. Constructing any subclass loads the class named by
 * IConfig.getClassCore() by reflection into the shared static ICORE and records its version code.
 * It then probes for the sandbox activity class and stores the result in a static flag that
 * onStart reads. Because ICORE is static and read by almost every method, an instance must be
 * built before any call, and a later construction replaces the core for all callers. Login,
 * take-over, payment and account-deletion entry points run SoleIdInfo.check on the activity before
 * delegating, and several wrappers turn numeric arguments into strings for the core.
 */
package com.welnemex.sdk.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.black.tools.data.SharedPreUtils;
import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.runtime.LanguageUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;
import com.welnemex.sdk.frame.info.AppPackageInfo;
import com.welnemex.sdk.frame.info.IpAddressInfo;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.sdk.frame.info.SoleIdInfo;
import com.welnemex.sdk.frame.info.VersionInfo;
import com.welnemex.sdk.sandbox.MediationPluginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

public abstract class ISDK {
    /**
     * Shared by every instance and subclass and null until the first constructor runs, so any
     * delegating method called before construction throws NullPointerException.
     */
    protected static ICore ICORE = null;

    /**
     * Loads the core first, then checks for the sandbox class; both steps run again on each
     * construction and overwrite both static fields for every caller.
     */
    protected ISDK() {
        initCore();
        detectSandbox();
    }

    /**
     * Debug logging under one fixed tag, used only by the CDN flow wrappers and
     * applicationOnCreate; each message repeats the tag and ends with VersionInfo's current text.
     */
    private static class LogCat {
        private static final String TAG = "SDKCoreInterface";

        static void d(String msg) {
            Log.d(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }
    }

    private void initCore() {
        try {
            // Class.newInstance needs a public no-argument constructor; a loaded class that does
            // not implement ICore fails the cast with a ClassCastException, which none of the
            // catches below handles.
            ICORE = (ICore) Class.forName(IConfig.getClassCore()).newInstance();
            // Must come after the assignment above, because getVersionCode delegates to ICORE; the
            // result is then stored in VersionInfo.
            int versionCode = getVersionCode();
            VersionInfo.setCoreVersionCode(versionCode);
            BlackLog.showLogV("setVersionCode -> CoreVersionCode:" + versionCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getCause());
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Written by detectSandbox on each construction and read only by onStart; stays false if no
     * instance has been built.
     */
    private static boolean isExistSandbox = false;

    /**
     * Only tests whether the class can be loaded by name; a ClassNotFoundException is logged as an
     * error and clears the flag instead of failing construction.
     */
    private void detectSandbox() {
        try {
            Class.forName("com.welnemex.sdk.sandbox.MediationPluginActivity");
            BlackLog.showLogV("Class.forName(com.welnemex.sdk.sandbox.MediationPluginActivity) is run");
            isExistSandbox = true;
        } catch (ClassNotFoundException e) {
            BlackLog.showLogE("Class.forName(com.welnemex.sdk.sandbox.MediationPluginActivity) is ClassNotFoundException");
            isExistSandbox = false;
        }
    }

    /**
     * These nested interfaces add no members; each one only re-exports a type from the type,
     * callback or constant packages, so game code can name it through ISDK.
     */
    public interface ProductType extends com.welnemex.sdk.frame.type.ProductType {
    }

    public interface FBShareSceneType extends com.welnemex.sdk.frame.type.FBShareSceneType {
    }

    public interface WXShareSceneType extends com.welnemex.sdk.frame.type.WXShareSceneType {
    }

    public interface LoginType extends com.welnemex.sdk.frame.type.LoginType {
    }

    public interface PayType extends com.welnemex.sdk.frame.type.PayType {
    }

    public interface ExitGameCallback extends com.welnemex.sdk.frame.callback.ExitGameCallback {
    }

    public interface SubmitCpOrderListener extends com.welnemex.sdk.frame.callback.SubmitCpOrderListener {
    }

    public interface SubmitCpOrderFlowListener extends com.welnemex.sdk.frame.callback.SubmitCpOrderFlowListener {
    }

    public interface SubmitCpTradeSnListener extends com.welnemex.sdk.frame.callback.SubmitCpTradeSnListener {
    }

    public interface SwitchAccountCallback extends com.welnemex.sdk.frame.callback.SwitchAccountCallback {
    }

    public interface UserDataField extends com.welnemex.sdk.frame.constant.UserDataField {
    }

    public interface RoleDataField extends com.welnemex.sdk.frame.constant.RoleDataField {
    }

    public interface PayDataField extends com.welnemex.sdk.frame.constant.PayDataField {
    }

    public interface Callback<T> extends com.welnemex.sdk.frame.callback.Callback<T> {
    }

    public interface Callback2<T1, T2> extends com.welnemex.sdk.frame.callback.Callback2<T1, T2> {
    }

    public interface CheckAppUpdateCallBack extends com.welnemex.sdk.frame.callback.CheckAppUpdateCallBack {
    }

    public interface QueryBindStatusCallback extends com.welnemex.sdk.frame.callback.QueryBindStatusCallback {
    }

    public interface JumpTaskIdListener extends com.welnemex.sdk.frame.callback.JumpTaskIdListener {
    }

    public interface StrategyStationTaskListener extends com.welnemex.sdk.frame.callback.StrategyStationTaskListener {
    }

    public interface CustomerRedPointListener extends com.welnemex.sdk.frame.callback.CustomerRedPointListener {
    }

    public interface InitListener extends com.welnemex.sdk.frame.callback.InitListener {
    }

    public interface AdsListener extends com.welnemex.sdk.frame.callback.AdsListener {
    }

    public interface AdsStatusListener extends com.welnemex.sdk.frame.callback.AdsStatusListener {
    }

    public interface RecordListener extends com.welnemex.sdk.frame.callback.RecordListener {
    }

    public interface SplashListener extends com.welnemex.sdk.frame.callback.SplashListener {
    }

    /**
     * Set debug mode for the core and the SDK log output
     */
    public void setDebug(boolean debug) {
        ICORE.setDebug(debug);
        // The core receives the flag first; CustomLog then gets its fixed value and the same flag,
        // so one switch controls both log outputs.
        CustomLog.setCustom("Vsdk");
        CustomLog.setDebug(debug);
    }

    /**
     * Read straight from the core on each call; nothing is cached in this class.
     */
    public String getUserId() {
        return ICORE.getUserId();
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        ICORE.onConfigurationChanged(activity, configuration);
    }

    public void onDestroy(Activity activity) {
        ICORE.onDestroy(activity);
    }

    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        return ICORE.onKeyUp(activity, keyCode, event);
    }

    public void onBackPressed(Activity activity) {
        ICORE.onBackPressed(activity);
    }

    public void onPause(Activity activity) {
        ICORE.onPause(activity);
    }

    public void onResume(Activity activity) {
        // SoleIdInfo.check runs on every resume before the core sees the event; the same check
        // comes before guest, quick and normal login, take-over import and client, each payment
        // call and account deletion.
        SoleIdInfo.check(activity);
        ICORE.onResume(activity);
    }

    /**
     * The three splashPopUp overloads differ only in the extra selector they pass: none, an int
     * splash type or a string tag; the timeout goes through unchanged in milliseconds.
     */
    public void splashPopUp(Activity activity, long cdnConfigTimeoutMilliSec, SplashListener listener) {
        ICORE.splashPopUp(activity, cdnConfigTimeoutMilliSec, listener);
    }

    public void splashPopUp(Activity activity, long cdnConfigTimeoutMilliSec, int splashType, SplashListener listener) {
        ICORE.splashPopUp(activity, cdnConfigTimeoutMilliSec, splashType, listener);
    }

    public void splashPopUp(Activity activity, long cdnConfigTimeoutMilliSec, String splashTag, SplashListener listener) {
        ICORE.splashPopUp(activity, cdnConfigTimeoutMilliSec, splashTag, listener);
    }

    public void splashRecoUp(Activity activity) {
        ICORE.splashRecoUp(activity);
    }

    public String getGameInviteShareLink(Context context, String gameId, String refLoginType, String refServerId, String refId, int inviteCode, String channelId) {
        // inviteCode is turned into its decimal string before the core sees it, so 1024 becomes
        // "1024" and -5 becomes "-5"; every other argument is passed as given.
        return ICORE.getGameInviteShareLink(context, gameId, refLoginType, refServerId, refId, inviteCode + "", channelId);
    }

    public void appUserCenterPopUp(Activity activity, Callback<String> callback) {
        ICORE.appUserCenterPopUp(activity, callback);
    }

    public void askClearAppGuestInfoPopUp(Activity activity, Callback<String> callback) {
        ICORE.askClearAppGuestInfoPopUp(activity, callback);
    }

    public boolean clearAppGuestInfo(Context context) {
        return ICORE.clearAppGuestInfo(context);
    }

    public void appGuestLogin(Activity activity, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.appGuestLogin(activity, callback);
    }

    /**
     * The token reaches the core unchanged, after the same check as the other login paths.
     */
    public void quickLogin(Activity activity, String token, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.quickLogin(activity, token, callback);
    }

    /**
     * Unlike the login methods, this getter runs no SoleIdInfo check.
     */
    public String getLatestLoginToken(Activity activity) {
        return ICORE.getLatestLoginToken(activity);
    }

    public void login(Activity activity, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.login(activity, callback);
    }

    /**
     * This overload runs the same check and hands gameLevel to the core's matching login overload.
     */
    public void login(Activity activity, String gameLevel, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.login(activity, gameLevel, callback);
    }

    /**
     * Calls the core's three-argument getProducts with no product type, unlike getProducts below,
     * which forwards productType.
     */
    public void getGoogleProducts(Activity activity, ArrayList<String> productIds, Callback<HashMap<String, String>> callback) {
        ICORE.getProducts(activity, productIds, callback);
    }

    public void getProducts(Activity activity, ArrayList<String> productIds, String productType, Callback<HashMap<String, String>> callback) {
        ICORE.getProducts(activity, productIds, productType, callback);
    }

    /**
     * The touch, key and menu handlers return the core's boolean unchanged, so the host activity's
     * result depends entirely on the core.
     */
    public boolean dispatchTouchEvent(Activity activity, MotionEvent ev) {
        return ICORE.dispatchTouchEvent(activity, ev);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        ICORE.onSaveInstanceState(activity, outState);
    }

    public void onRestart(Activity activity) {
        ICORE.onRestart(activity);
    }

    public void onRestoreInstanceState(Activity activity, Bundle outState) {
        ICORE.onRestoreInstanceState(activity, outState);
    }

    /**
     * The core's onStart runs first; MediationPluginActivity is launched with the host activity's
     * own launching intent only when the sandbox class loaded during construction.
     */
    public void onStart(Activity activity) {
        ICORE.onStart(activity);
        if (isExistSandbox) {
            MediationPluginActivity.launch(activity, activity.getIntent());
        }
    }

    public void onStop(Activity activity) {
        ICORE.onStop(activity);
    }

    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        return ICORE.onCreateOptionsMenu(activity, menu);
    }

    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return ICORE.onOptionsItemSelected(activity, item);
    }

    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams attrs) {
        ICORE.onWindowAttributesChanged(activity, attrs);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ICORE.onWindowFocusChanged(activity, hasFocus);
    }

    public boolean onTouchEvent(Activity activity, MotionEvent event) {
        return ICORE.onTouchEvent(activity, event);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ICORE.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Unlike onResume, onCreate runs no SoleIdInfo check before delegating.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ICORE.onCreate(activity, savedInstanceState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ICORE.onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean fbLikeFanPage(Activity activity) {
        return ICORE.fbLikeFanPage(activity);
    }

    /**
     * The Facebook and WeChat share wrappers from here on forward every argument unchanged,
     * including scene-type ints, bitmaps, file lists and links; results arrive only through the
     * given callback.
     */
    public void fbShareMedia(Activity activity, int shareSceneType, List<Bitmap> bitmaps, List<File> videos, String shareGameLink, Callback<String> callback) {
        ICORE.fbShareMedia(activity, shareSceneType, bitmaps, videos, shareGameLink, callback);
    }

    public void fbSharePhoto(Activity activity, int shareSceneType, String paths, List<Bitmap> bitmap, Callback<String> callback) {
        ICORE.fbSharePhoto(activity, shareSceneType, paths, bitmap, callback);
    }

    public void fbSharePhoto(Activity activity, int shareSceneType, List<File> files, String shareGameLink, Callback<String> callback) {
        ICORE.fbSharePhoto(activity, shareSceneType, files, shareGameLink, callback);
    }

    public void fbShareVideo(Activity activity, int shareSceneType, String path, String description, Bitmap bitmap, File file, String date, Callback<String> callback) {
        ICORE.fbShareVideo(activity, shareSceneType, path, description, bitmap, file, date, callback);
    }

    public void fbShareLink(Activity activity, int shareSceneType, String path, String description, Callback<String> callback) {
        ICORE.fbShareLink(activity, shareSceneType, path, description, callback);
    }

    public void wxShareText(Activity activity, int wxShareSceneType, String textPath, Callback<String> callback) {
        ICORE.wxShareText(activity, wxShareSceneType, textPath, callback);
    }

    public void wxShareImage(Activity activity, int wxShareSceneType, Bitmap bitmap, Callback<String> callback) {
        ICORE.wxShareImage(activity, wxShareSceneType, bitmap, callback);
    }

    public void wxShareMusic(Activity activity, int wxShareSceneType, String url, String title, String description, String path, Bitmap bitmap, Callback<String> callback) {
        ICORE.wxShareMusic(activity, wxShareSceneType, url, title, description, path, bitmap, callback);
    }

    public void wxShareVideo(Activity activity, int wxShareSceneType, String url, String title, String description, Bitmap bitmap, Callback<String> callback) {
        ICORE.wxShareVideo(activity, wxShareSceneType, url, title, description, bitmap, callback);
    }

    public void wxShareWebpage(Activity activity, int wxShareSceneType, String url, String title, String description, String path, Bitmap bitmap, Callback<String> callback) {
        ICORE.wxShareWebpage(activity, wxShareSceneType, url, title, description, path, bitmap, callback);
    }

    public void wxShareMiniProgram(Activity activity, int miniProgramType, String webpageUrl, String miniProgramId, String path, String title, String description, Bitmap bitmap, Callback<String> callback) {
        ICORE.wxShareMiniProgram(activity, miniProgramType, webpageUrl, miniProgramId, path, title, description, bitmap, callback);
    }

    /**
     * paySn follows Java's double-to-string rules, so 4.99 becomes "4.99", 5 becomes "5.0" and
     * 12000000 becomes "1.2E7". currencyCode must be non-null because its ISO code is read here;
     * Currency.getInstance("USD") gives "USD". zoneId 3 becomes "3".
     */
    public void payInApp(Activity activity, double paySn, Currency currencyCode, String CP_order, String g_productId, String g_productName, String g_productDesc, String g_role, int zoneId, String R_id, String R_name, String R_level, String g_str, String g_str1, String g_str2, String g_str3, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.payInApp(activity, paySn + "", currencyCode.getCurrencyCode(), CP_order, g_productId, g_productName, g_productDesc, g_role, zoneId + "", R_id, R_name, R_level, g_str, g_str1, g_str2, g_str3, callback);
    }

    /**
     * Same check and the same paySn, currency and zoneId conversions as payInApp, routed to the
     * core's subscription purchase.
     */
    public void paySubs(Activity activity, double paySn, Currency currencyCode, String CP_order, String g_productId, String g_productName, String g_productDesc, String g_role, int zoneId, String R_id, String R_name, String R_level, String g_str, String g_str1, String g_str2, String g_str3, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.paySubs(activity, paySn + "", currencyCode.getCurrencyCode(), CP_order, g_productId, g_productName, g_productDesc, g_role, zoneId + "", R_id, R_name, R_level, g_str, g_str1, g_str2, g_str3, callback);

    }

    /**
     * Here g_str comes right after R_id and a fourth extra string, g_str4, follows; this order is
     * passed to the core exactly as received, with the same conversions as payInApp.
     */
    public void paySubsChange(Activity activity, double paySn, Currency currencyCode, String CP_order, String g_productId, String g_productName, String g_productDesc, String g_role, int zoneId, String R_id, String g_str, String R_name, String R_level, String g_str1, String g_str2, String g_str3, String g_str4, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.paySubsChange(activity, paySn + "", currencyCode.getCurrencyCode(), CP_order, g_productId, g_productName, g_productDesc, g_role, zoneId + "", R_id, g_str, R_name, R_level, g_str1, g_str2, g_str3, g_str4, callback);

    }

    /**
     * Same argument shape, check and conversions as payInApp, sent to the core's price-change
     * entry.
     */
    public void paySubsPriceChange(Activity activity, double paySn, Currency currencyCode, String CP_order, String g_productId, String g_productName, String g_productDesc, String g_role, int zoneId, String R_id, String R_name, String R_level, String g_str, String g_str1, String g_str2, String g_str3, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.paySubsPriceChange(activity, paySn + "", currencyCode.getCurrencyCode(), CP_order, g_productId, g_productName, g_productDesc, g_role, zoneId + "", R_id, R_name, R_level, g_str, g_str1, g_str2, g_str3, callback);

    }

    /**
     * Unlike the pay methods, this takes no activity and runs no SoleIdInfo check; the three
     * strings reach the core as given.
     */
    public void submitCpTradeSn(String payType, String sn, String productId) {
        ICORE.submitCpTradeSn(payType, sn, productId);
    }

    public void openCustomerServicePage(Activity activity) {
        ICORE.openCustomerServicePage(activity);
    }

    public void submitPreRegisterCpTradeSn(OrderInfo orderInfo, String tradeSn) {
        ICORE.submitPreRegisterCpTradeSn(orderInfo, tradeSn);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ICORE.onNewIntent(activity, intent);
    }

    /**
     * The listener setters keep no reference in this class; each listener is handed to the core
     * directly.
     */
    public void setSubmitCpTradeSnFlow(SubmitCpTradeSnListener submitCpTradeSnListener) {
        ICORE.setSubmitCpTradeSnFlow(submitCpTradeSnListener);
    }

    public void setSubmitCpOrderListener(SubmitCpOrderListener submitCpOrderListener) {
        ICORE.setSubmitCpOrderListener(submitCpOrderListener);
    }

    public void setSubmitCpOrderFlowListener(SubmitCpOrderFlowListener submitCpOrderFlowListener) {
        ICORE.setSubmitCpOrderFlowListener(submitCpOrderFlowListener);
    }

    public void importTakeOver(Activity activity, String vanityId, Callback<String> callback) {
        SoleIdInfo.check(activity);
        ICORE.importTakeOver(activity, vanityId, callback);
    }

    public void importTakeOverCenterPopUp(Activity activity, Callback<String> callback) {
        ICORE.importTakeOverCenterPopUp(activity, callback);
    }

    public boolean sendLocalNotification(Context context, int notificationId, String title, String message) {
        // The notification id, title and message go to the core unchanged, and its boolean result
        // is returned as is.
        return ICORE.sendLocalNotification(context, notificationId, title, message);
    }

    public void sharePhotoDialogPopUp(Activity activity, File bitmapFilePath, String descContent, String typeContent, Callback<String> callback) {
        ICORE.sharePhotoDialogPopUp(activity, bitmapFilePath, descContent, typeContent, callback);
    }

    public void shareVedioDialogPopUp(Activity activity, File videoFilePath, File coverImageFilePath, String descContent, String topicTitle, String topicLink, Callback<String> callback) {
        ICORE.shareVedioDialogPopUp(activity, videoFilePath, coverImageFilePath, descContent, topicTitle, topicLink, callback);
    }

    public void feedBackDialogPopUp(Activity activity) {
        ICORE.feedBackDialogPopUp(activity);
    }

    public void gamDialogPopUp(Activity activity) {
        ICORE.gamDialogPopUp(activity);;
    }

    public void checkAppUpdate(Activity activity, CheckAppUpdateCallBack checkAppUpdateCallBack) {
        ICORE.checkAppUpdate(activity, checkAppUpdateCallBack);
    }

    public void queryBindingRewardStatus(Activity activity, QueryBindStatusCallback callback) {
        // Forwards to the core's queryBindingRewardsStatus, whose name differs from this method's
        // by the plural.
        ICORE.queryBindingRewardsStatus(activity, callback);
    }

    public boolean bulletinDialogPopUp(Activity activity) {
        return ICORE.bulletinDialogPopUp(activity);
    }

    public void setJumpTaskIdListener(JumpTaskIdListener jumpTaskIdListener) {
        ICORE.setJumpTaskIdListener(jumpTaskIdListener);
    }

    public boolean openMoreGame(Activity activity) {
        return ICORE.openMoreGame(activity);
    }

    /**
     * Still forwarded to the core and returns its boolean despite the deprecation marker.
     */
    @Deprecated
    public boolean bulletinEventDialogPopup(Activity activity) {
        return ICORE.bulletinEventDialogPopup(activity);
    }

    public boolean facePaintingDialogPopup(Activity activity) {
        return ICORE.facePaintingDialogPopup(activity);
    }

    /**
     * Protected, so only subclasses can obtain the splash bitmaps the core builds.
     */
    protected Bitmap makeSplashBitmap(Activity activity) {
        return ICORE.makeSplashBitmap(activity);
    }

    protected Bitmap makeSplashPermissionTipsBitmap(Activity activity) {
        return ICORE.makeSplashPermissionTipsBitmap(activity);
    }

    public void setFacePaintingCallback(Callback<String> callback) {
        ICORE.setFacePaintingCallback(callback);
    }

    /**
     * openPageFullScreen, openLinks and openLinksInApp each reach a different core entry even
     * though all three take just an activity and a URL.
     */
    public void openPageFullScreen(Activity activity,  String url) {
        ICORE.openPageFullScreen(activity,url);
    }

    /**
     * Returns the core's result for setting up recording; start, stop, pause and resume take only
     * the activity, so this call passes the only RecordListener the recording methods receive.
     */
    public boolean recordScreenInit(Activity activity, RecordListener listener) {
        return ICORE.recordScreenInit(activity,listener);
    }

    public void recordScreenStart(Activity activity) {
        ICORE.recordScreenStart(activity);
    }

    public void recordScreenStop(Activity activity) {
        ICORE.recordScreenStop(activity);
    }

    public void recordScreenPause(Activity activity) {
        ICORE.recordScreenPause(activity);
    }

    public void recordScreenResume(Activity activity) {
        ICORE.recordScreenResume(activity);
    }

    /**
     * The float-ball methods need no activity or context and pass the core's booleans back
     * unchanged.
     */
    public boolean showFloatBall() {
        return ICORE.showFloatBall();
    }

    public boolean isShowFloatBall(){
        return ICORE.isShowFloatBall();
    }

    public void hideFloatBall() {
        ICORE.hideFloatBall();
    }

    /**
     * Also called from initCore right after the core is created, so the stored core version code
     * comes from the same method that game code can call.
     */
    public int getVersionCode() {
        return ICORE.getVersionCode();
    }

    public AppLaunchDataInfo getAppLaunchDataInfo(Activity activity) {
        return ICORE.getAppLaunchDataInfo(activity);
    }

    public void twComposeTweets(Activity activity, String text, Bitmap image, String[] hashTags, boolean needEntertainmentTag, Callback<String> callback) {
        ICORE.twComposeTweets(activity,text,image,hashTags,needEntertainmentTag,callback);
    }

    /**
     * The three CDN flow methods bypass the core and go to IpAddressInfo, so they do not read
     * ICORE; each logs the URL through LogCat first.
     */
    @Deprecated
    public void cdnResourcesRequestFlowLaunch(Context context,String cdnUrl){
        LogCat.d("cdnResourcesRequestFlowLaunch -> cdnUrl = " + cdnUrl);
        IpAddressInfo.cdnResourcesRequestFlowLaunch(context,cdnUrl);
    }

    @Deprecated
    public void cdnResourcesRequestFlowComplete(Context context,String cdnUrl){
        LogCat.d("cdnResourcesRequestFlowComplete -> cdnUrl = " + cdnUrl);
        IpAddressInfo.cdnResourcesRequestFlowComplete(context,cdnUrl);
    }

    /**
     * Not deprecated, unlike launch and complete; info is logged as extData and then forwarded.
     */
    public void cdnResourcesRequestFlowError(Context context,String cdnUrl,String info){
        LogCat.d("cdnResourcesRequestFlowError -> cdnUrl = " + cdnUrl + " extData = " + info);
        IpAddressInfo.cdnResourcesRequestFlowError(context,cdnUrl,info);
    }

    public boolean isOpenedNotification(Activity activity){
        return ICORE.isOpenedNotification(activity);
    }

    public void openNotificationSetting(Activity activity){
        ICORE.openNotificationSetting(activity);
    }

    public void openLinks(Activity activity, String url){
        ICORE.openLinks(activity,url);
    }
    public void subsServiceTermPopUp(Activity activity, Callback<String> callback) {
        ICORE.subsServiceTermPopUp(activity, callback);
    }
    /**
     * These one-line wrappers forward the page URL or subscription sku unchanged and return the
     * core's boolean.
     */
    public  boolean openFacebookPage(Activity activity, String url){  return ICORE.openFacebookPage( activity , url);}

    public  boolean jumpGooglePlaySubsPage(Activity activity, String sku){return ICORE.jumpGooglePlaySubsPage(activity, sku);}

    public void userServiceTermPopUp(Activity activity, Callback<String> callback) {
        ICORE.userServiceTermPopUp(activity, callback);
    }

    public  boolean openGooglePlayStore(Activity activity){return ICORE.openGooglePlayStore(activity);}
    public  void openInAppGooglePlayReviews(Activity activity){ICORE.openInAppGooglePlayReviews(activity);}

    public void guestBindingPopUp(Activity activity, Callback<String> callback) {
        ICORE.guestBindingPopUp(activity, callback);
    }

    public void setStrategyStationTaskListener(StrategyStationTaskListener strategyStationTaskListener) {
        ICORE.setStrategyStationTaskListener(strategyStationTaskListener);
    }

    public void setCustomerRedPointListener(CustomerRedPointListener customerRedPointListener) {
        ICORE.setCustomerRedPointListener(customerRedPointListener);
    }

    public void fiveStarPraiseDialogPopUp(Activity activity) {
        ICORE.fiveStarPraiseDialogPopUp(activity);
    }
    public void openStrategyStation(Activity activity){
        ICORE.openStrategyStation(activity);
    }



    /**
     * Forwards the init listener to the core; this class enforces no order between this call and
     * the translate call below.
     */
    public void translateInit(Context context, InitListener initListener) {
        ICORE.translateInit(context, initListener);
    }

    /**
     * 文本 翻译 成 手机系统 默认的语言
     * @param originTxts 待翻译的文本
     */
    public void translateTextToSystemLanguage(Context context, String[] originTxts, Callback<String[]> callback) {
        // The target language is read from LanguageUtils on each call, so a change of system
        // language between calls changes the target of the next one.
        ICORE.translateText(context,originTxts, LanguageUtils.getSystemLanguageCode(),callback);
    }

    public void requestPermissions(Activity activity, String[] permissions, Callback<String> callback) {
        ICORE.requestPermissions(activity, permissions, callback);
    }

    /**
     * The longer overload adds a request code, explanation text and mandatory flag; the short one
     * leaves those choices to the core.
     */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, String explanation, boolean mandatory, Callback<String> callback) {
        ICORE.requestPermissions(activity, requestCode, permissions, explanation, mandatory, callback);
    }

    public void openReaPacketEvent(Activity activity){
        ICORE.openReaPacketEvent(activity);
    }
    public void openNaverHome(Activity activity){
        ICORE.openNaverHome(activity);
    }
    /**
     * The ads listener is registered together with an activity; advertReady and advertShow then
     * take only the activity.
     */
    public void setAdsListener(Activity activity, AdsListener adsListener) {
        ICORE.setAdsListener(activity, adsListener);
    }

    public void advertReady(Activity activity) {
        ICORE.advertReady(activity);
    }

    public void advertShow(Activity activity) {
        ICORE.advertShow(activity);
    }

    //reporting of player behavior  data
    public void reportGameResourceLoad(Context context, String extInt1, String extInt2, String extStr, Callback<String> callback) {
        ICORE.reportGameResourceLoad(context, extInt1, extInt2, extStr, callback);
    }

    /**
     * For every reportRole method that takes an int androidLevel, the longer overload adds
     * vipLevel and extStr, and both forms turn androidLevel into its decimal string, so 45 becomes
     * "45".
     */
    public void reportRoleCreate(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, int androidLevel, Callback<String> callback) {
        ICORE.reportRoleCreate(context, serverId, serverName, roleId, roleName, roleCreateTime, androidLevel + "", callback);
    }

    public void reportRoleCreate(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, String vipLevel, int androidLevel, String extStr, Callback<String> callback) {
        ICORE.reportRoleCreate(context, serverId, serverName, roleId, roleName, roleCreateTime, vipLevel, androidLevel + "", extStr, callback);
    }

    public void reportRoleEnter(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, int androidLevel, Callback<String> callback) {
        ICORE.reportRoleEnter(context, serverId, serverName, roleId, roleName, roleCreateTime, androidLevel + "", callback);
    }

    public void reportRoleEnter(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, String vipLevel, int androidLevel, String extStr, Callback<String> callback) {
        ICORE.reportRoleEnter(context, serverId, serverName, roleId, roleName, roleCreateTime, vipLevel, androidLevel + "", extStr, callback);
    }
    /**
     * Here androidLevel is already a String and goes through as given; the second overload only
     * adds roleId.
     */
    public void reportServerEnter(Context context, String serverId, String serverName, String androidLevel, String roleName, Callback<String> callback) {
        ICORE.reportServerEnter(context, serverId, serverName, androidLevel, roleName, callback);
    }

    public void reportServerEnter(Context context, String serverId, String serverName, String androidLevel, String roleName, String roleId, Callback<String> callback) {
        ICORE.reportServerEnter(context, serverId, serverName, androidLevel, roleName, roleId, callback);
    }
    /**
     * Both deprecated overloads still forward to the core; the second only adds extStr.
     */
    @Deprecated
    public void reportServerSelect(Context context, String loginAccountId, String loginType,String serverId,String loginTime,Callback<String> callback) {
        ICORE.reportServerSelect(context, loginAccountId, loginType, serverId, loginTime, callback);
    }

    @Deprecated
    public void reportServerSelect(Context context, String loginAccountId, String loginType, String serverId, String loginTime, String extStr, Callback<String> callback) {
        ICORE.reportServerSelect(context, loginAccountId, loginType, serverId, loginTime, extStr, callback);
    }

    public void reportRoleLevelUp(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, int androidLevel, Callback<String> callback) {
        ICORE.reportRoleLevelUp(context, serverId, serverName, roleId, roleName, roleCreateTime, androidLevel + "", callback);
    }

    public void reportRoleLevelUp(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, String vipLevel, int androidLevel, String extStr, Callback<String> callback) {
        ICORE.reportRoleLevelUp(context, serverId, serverName, roleId, roleName, roleCreateTime, vipLevel, androidLevel + "", extStr, callback);
    }

    public void reportRoleQuit(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, int androidLevel, Callback<String> callback) {
        ICORE.reportRoleQuit(context, serverId, serverName, roleId, roleName, roleCreateTime, androidLevel + "", callback);
    }

    public void reportRoleQuit(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, String vipLevel, int androidLevel, String extStr, Callback<String> callback) {
        ICORE.reportRoleQuit(context, serverId, serverName, roleId, roleName, roleCreateTime, vipLevel, androidLevel + "", extStr, callback);
    }

    public void reportRoleCompleteNewbie(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, int androidLevel, Callback<String> callback) {
        ICORE.reportRoleCompleteNewbie(context, serverId, serverName, roleId, roleName, roleCreateTime, androidLevel + "", callback);
    }

    public void reportRoleCompleteNewbie(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, String vipLevel, int androidLevel, String extStr, Callback<String> callback) {
        ICORE.reportRoleCompleteNewbie(context, serverId, serverName, roleId, roleName, roleCreateTime, vipLevel, androidLevel + "", extStr, callback);
    }

    public void reportRoleCompleteAllDailyTask(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, int androidLevel, Callback<String> callback) {
        ICORE.reportRoleCompleteAllDailyTask(context, serverId, serverName, roleId, roleName, roleCreateTime, androidLevel + "", callback);
    }

    public void reportRoleCompleteAllDailyTask(Context context, String serverId, String serverName, String roleId, String roleName, String roleCreateTime, String vipLevel, int androidLevel, String extStr, Callback<String> callback) {
        ICORE.reportRoleCompleteAllDailyTask(context, serverId, serverName, roleId, roleName, roleCreateTime, vipLevel, androidLevel + "", extStr, callback);
    }

    /**
     * guildId and guildName take the place of the server fields used by the other role reports, in
     * the same argument position.
     */
    public void reportRoleJoinGameGuild(Context context, String guildId,  String guildName, String roleId, String roleName, String roleCreateTime, int androidLevel, Callback<String> callback) {
        ICORE.reportRoleJoinGameGuild(context, guildId, guildName, roleId, roleName, roleCreateTime, androidLevel + "", callback);
    }

    public void reportRoleJoinGameGuild(Context context, String guildId, String guildName, String roleId, String roleName, String roleCreateTime, String vipLevel, int androidLevel, String extStr, Callback<String> callback) {
        ICORE.reportRoleJoinGameGuild(context, guildId, guildName, roleId, roleName, roleCreateTime, vipLevel, androidLevel + "", extStr, callback);
    }

    /**
     * All money values arrive as strings here, unlike payInApp, so no number or currency
     * conversion happens.
     */
    public void reportRolePayCardTask(Context context, String paySn, String amountOfMoney, String currency,  String productId, String roleId, String roleName, String roleLevel, String serverId, String serverName,Callback<String> callback) {
        ICORE.reportRolePayCardTask(context, paySn, amountOfMoney,currency,productId, roleId, roleName, roleLevel, serverId, serverName,callback);
    }

    public void reportRoleClickVipTask(Context context, String roleId, String roleName, String roleLevel, String vipLevel, String serverId, String serverName, String groupId, String extStr, Callback<String> callback) {
        ICORE.reportRoleClickVipTask(context, roleId, roleName, roleLevel, vipLevel,serverId, serverName, groupId, extStr,callback);
    }

    public void reportRoleVipTask(Context context, String roleId, String roleName, String roleLevel, String vipLevel, String serverId, String serverName, String groupId, String extStr, Callback<String> callback) {
        ICORE.reportRoleVipTask(context, roleId, roleName, roleLevel, vipLevel,serverId, serverName, groupId, extStr,callback);
    }
    /**
     * The callback is named ret here but is forwarded like every other callback; all thirteen
     * strings pass to the core in their given order.
     */
    public void reportRoleDiamondChange(Context context,String roleId, String roleLevel, String groupId, String cardBalance, String cardDev, String cardTime, String cardCount, String goodsType, String extInt1, String extInt2, String sceneTask, String extStr1, String extStr2,Callback<String> ret) {
        ICORE.reportRoleDiamondChange(context,roleId, roleLevel, groupId, cardBalance, cardDev, cardTime, cardCount, goodsType, extInt1, extInt2, sceneTask, extStr1, extStr2,ret);
    }

    public void shareTextDialogPopUp(Activity activity, String promptTitle,String shareTxt, Callback<String> callback) {
        ICORE.shareTextDialogPopUp(activity,promptTitle,shareTxt,callback);
    }
    public void shareLinkDialogPopUp(Activity activity, String gamLink,File coverImgPath, String title,String message,String topicTitle, String topicLink, Callback<String> callback) {
        ICORE.shareLinkDialogPopUp(activity,gamLink,coverImgPath,title,message,topicTitle,topicLink,callback);
    }

    /**
     * Runs the SoleIdInfo check before returning the core's client, the only get-prefixed method
     * in this class that does so.
     */
    public TakeOverClient getTakeOverClient(Activity activity) {
        SoleIdInfo.check(activity);
        return ICORE.getTakeOverClient(activity);
    }

    /**
     * Unlike login, switching accounts runs no SoleIdInfo check here.
     */
    public void switchAccount(Activity activity, SwitchAccountCallback switchAccountCallback) {
        ICORE.switchAccount(activity, switchAccountCallback);
    }

    public void exitGameDialogPopUp(Activity activity, ExitGameCallback exitGameCallback) {
        ICORE.exitGameDialogPopUp(activity,exitGameCallback);
    }

    public void openLinksInApp(Activity activity,String url) {
        ICORE.openLinksInApp(activity,url);
    }

    /**
     * Protected WeChat hooks for a subclass's callbacks; the create and new-intent hooks also hand
     * the IWXAPIEventHandler to the core.
     */
    protected void WXAPIEventOnCreate(Activity activity, Bundle savedInstanceState, IWXAPIEventHandler iwxapiEventHandler) {
        ICORE.WXAPIEventOnCreate(activity, savedInstanceState, iwxapiEventHandler);
    }

    /**
     * AppPackageInfo is set up before the core's application hook runs; afterwards the count
     * stored under "cdn_error_report_num", which defaults to 0 when absent, is only logged.
     */
    protected void applicationOnCreate(Application application) {
        AppPackageInfo.init(application);
        ICORE.applicationOnCreate(application);
        LogCat.d("IpAddressInfo.KEY_CDN_ERROR_REPORT_NUM -> " + SharedPreUtils.getInt(application, "cdn_error_report_num", 0));
    }

    protected void WXAPIEventOnReq(Activity activity, BaseReq baseReq) {
        ICORE.WXAPIEventOnReq(activity, baseReq);
    }

    protected void WXAPIEventOnResp(Activity activity, BaseResp baseResp) {
        ICORE.WXAPIEventOnResp(activity, baseResp);
    }

    protected void WXAPIEventOnNewIntent(Activity activity, Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        ICORE.WXAPIEventOnNewIntent(activity, intent, iwxapiEventHandler);
    }

    public boolean getCurrentRoleVipLevelCompliance() {
        return ICORE.getCurrentRoleVipLevelCompliance();
    }

    /**
     * Runs the same SoleIdInfo check as login before delegating; no callback or return value is
     * offered, so this class reports no result.
     */
    public void deleteUserAccount(Activity activity) {
        SoleIdInfo.check(activity);
        ICORE.deleteUserAccount(activity);
    }
}
