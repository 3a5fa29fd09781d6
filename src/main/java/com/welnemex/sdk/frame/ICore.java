package com.welnemex.sdk.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The core that ISDK loads by reflection (the class IConfig.getClassCore() names) and forwards
 * every call to. Parameters are already converted to text where ISDK converts them.
 */
public interface ICore {

    void applicationOnCreate(Application application);

    boolean bulletinEventDialogPopup(Activity activity);

    boolean clearAppGuestInfo(Context app);

    boolean facePaintingDialogPopup(Activity activity);

    AppLaunchDataInfo getAppLaunchDataInfo(Activity activity);

    boolean getCurrentRoleVipLevelCompliance();

    String getGameInviteShareLink(Context ctx, String serverId, String serverName, String roleId, String roleName, String roleLevel, String invitationCode);

    void getProducts(Activity activity, ArrayList<String> productIDs, ISDK.Callback<HashMap<String, String>> callback);

    String getUserId();

    void hideFloatBall();

    boolean isOpenedNotification(Activity activity);

    boolean isShowFloatBall();

    Bitmap makeSplashBitmap(Activity activity);

    Bitmap makeSplashPermissionTipsBitmap(Activity activity);

    boolean onCreateOptionsMenu(Activity activity, Menu menu);

    void onDestroy(Activity activity);

    boolean onKeyUp(Activity activity, int keyCode, KeyEvent event);

    boolean onOptionsItemSelected(Activity activity, MenuItem item);

    void onStop(Activity activity);

    boolean onTouchEvent(Activity activity, MotionEvent event);

    void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params);

    void openInAppGooglePlayReviews(Activity activity);

    void openNotificationSetting(Activity activity);

    void reportGameResourceLoad(Context ctx, String state, String resourceUrl, String resourceSize, ISDK.Callback<String> callback);

    void reportRoleClickVipTask(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String serverOpenTime, String vipLevel, ISDK.Callback<String> callback);

    void reportRoleCompleteAllDailyTask(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleCompleteNewbie(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleCreate(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleDiamondChange(Context context, String currentTimeYyyyMMdd, String serverId, String roleId, String roleName, String roleLevel, String diamondCount, String diamondChanged, String eventId, String eventName, String itemName, String itemId, String reason, String reasonId, ISDK.Callback<String> callback);

    void reportRoleEnter(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleJoinGameGuild(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleLevelUp(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRolePayCardTask(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String cardId, String cardName, String serverOpenTime, ISDK.Callback<String> callback);

    void reportRoleQuit(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleVipTask(Context ctx, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback);

    void reportServerEnter(Context ctx, String gameName, String serverId, String serverName, String serverOpenTime, ISDK.Callback<String> callback);

    void reportServerSelect(Context ctx, String gameName, String serverId, String serverName, String serverOpenTime, ISDK.Callback<String> callback);

    void requestPermissions(Activity activity, String[] permissions, ISDK.Callback<String> callback);

    boolean sendLocalNotification(Context ctx, int smallIcon, String title, String msg);

    void setCustomerRedPointListener(ISDK.CustomerRedPointListener listener);

    void setDebug(boolean isDebug);

    void setFacePaintingCallback(ISDK.Callback<String> callback);

    void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener);

    void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener);

    void setSubmitCpOrderFlowListener(ISDK.SubmitCpOrderFlowListener listener);

    void setSubmitCpOrderListener(ISDK.SubmitCpOrderListener listener);

    void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener listener);

    boolean showFloatBall();

    void submitCpTradeSn(String cpTradeSn, String extData, String orderDate);

    void submitPreRegisterCpTradeSn(OrderInfo orderInfo, String requestId);

    void translateInit(Context context, ISDK.InitListener listener);

    void translateText(Context context, String[] textEntry, String targetLanguageCode, ISDK.Callback<String[]> callback);

    void WXAPIEventOnCreate(Activity act, Bundle bundle, IWXAPIEventHandler handle);

    void WXAPIEventOnNewIntent(Activity act, Intent intent, IWXAPIEventHandler handle);

    void WXAPIEventOnReq(Activity act, BaseReq req);

    void WXAPIEventOnResp(Activity act, BaseResp resp);

    void advertReady(Activity activity);

    void advertShow(Activity activity);

    void appGuestLogin(Activity activity, ISDK.Callback<String> callback);

    void appUserCenterPopUp(Activity activity, ISDK.Callback<String> callback);

    void askClearAppGuestInfoPopUp(Activity activity, ISDK.Callback<String> callback);

    boolean bulletinDialogPopUp(Activity activity);

    void checkAppUpdate(Activity activity, ISDK.CheckAppUpdateCallBack callBack);

    void deleteUserAccount(Activity activity);

    boolean dispatchTouchEvent(Activity activity, MotionEvent ev);

    void exitGameDialogPopUp(Activity activity, ISDK.ExitGameCallback callback);

    boolean fbLikeFanPage(Activity activity);

    void fbShareLink(Activity activity, int fBShareSceneType, String contentUrl, String hashTag, ISDK.Callback<String> callback);

    void fbShareMedia(Activity activity, int fBShareSceneType, List<Bitmap> imageList, List<File> videoFileList, String hashTag, ISDK.Callback<String> callback);

    void fbSharePhoto(Activity activity, int fBShareSceneType, String hashTag, List<Bitmap> imageList, ISDK.Callback<String> callback);

    void fbShareVideo(Activity activity, int fBShareSceneType, String contentTitle, String contentDescription, Bitmap previewPhoto, File videoFile, String hashTag, ISDK.Callback<String> callback);

    void feedBackDialogPopUp(Activity activity);

    void fiveStarPraiseDialogPopUp(Activity activity);

    void gamDialogPopUp(Activity activity);

    String getLatestLoginToken(Activity activity);

    TakeOverClient getTakeOverClient(Activity activity);

    void guestBindingPopUp(Activity activity, ISDK.Callback<String> callback);

    void importTakeOver(Activity activity, String type, ISDK.Callback<String> callback);

    void importTakeOverCenterPopUp(Activity activity, ISDK.Callback<String> callback);

    boolean jumpGooglePlaySubsPage(Activity activity, String subsProductId);

    void login(Activity activity, ISDK.Callback<String> callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStart(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void openCustomerServicePage(Activity activity);

    boolean openFacebookPage(Activity activity, String facebookUrl);

    boolean openGooglePlayStore(Activity activity);

    void openLinks(Activity activity, String url);

    void openLinksInApp(Activity activity, String pageUrl);

    boolean openMoreGame(Activity activity);

    void openNaverHome(Activity activity);

    void openPageFullScreen(Activity activity, String pageUrl);

    void openReaPacketEvent(Activity activity);

    void openStrategyStation(Activity activity);

    void paySubs(Activity activity, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String extData, ISDK.Callback<String> callback);

    void queryBindingRewardsStatus(Activity activity, ISDK.QueryBindStatusCallback callback);

    void quickLogin(Activity activity, String type, ISDK.Callback<String> callback);

    boolean recordScreenInit(Activity activity, ISDK.RecordListener recordListener);

    void recordScreenPause(Activity activity);

    void recordScreenResume(Activity activity);

    void recordScreenStart(Activity activity);

    void recordScreenStop(Activity activity);

    void setAdsListener(Activity activity, ISDK.AdsListener listener);

    void shareLinkDialogPopUp(Activity activity, String linkUrl, File imgFile, String title, String desc, String hashTag, String extData, ISDK.Callback<String> callback);

    void sharePhotoDialogPopUp(Activity activity, File imgFile, String caption, String hashTag, ISDK.Callback<String> callback);

    void shareTextDialogPopUp(Activity activity, String text, String hashTag, ISDK.Callback<String> callback);

    void shareVedioDialogPopUp(Activity activity, File videoFile, File imgFile, String title, String description, String hashTag, ISDK.Callback<String> callback);

    void splashPopUp(Activity activity, long duration, ISDK.SplashListener splashListener);

    void splashRecoUp(Activity activity);

    void subsServiceTermPopUp(Activity activity, ISDK.Callback<String> callback);

    void switchAccount(Activity activity, ISDK.SwitchAccountCallback callback);

    void twComposeTweets(Activity activity, String txt, Bitmap bitmap, String[] hashTags, boolean isNightMode, ISDK.Callback<String> callback);

    void userServiceTermPopUp(Activity activity, ISDK.Callback<String> callback);

    void wxShareImage(Activity activity, int wxShareSceneType, Bitmap image, ISDK.Callback<String> callback);

    void wxShareMiniProgram(Activity activity, int wxShareSceneType, String miniWebpageUrl, String miniUserName, String miniPath, String miniTitle, String miniDescription, Bitmap bitmap, ISDK.Callback<String> callback);

    void wxShareMusic(Activity activity, int wxShareSceneType, String musicUrl, String musicDataUrl, String musicTitle, String musicDescription, Bitmap bitmap, ISDK.Callback<String> callback);

    void wxShareText(Activity activity, int wxShareSceneType, String textContent, ISDK.Callback<String> callback);

    void wxShareVideo(Activity activity, int wxShareSceneType, String videoUrl, String videoTitle, String videoDescription, Bitmap bitmap, ISDK.Callback<String> callback);

    void wxShareWebpage(Activity activity, int wxShareSceneType, String webpageUrl, String webpageExtInfo, String webpageTitle, String webpageDescription, Bitmap bitmap, ISDK.Callback<String> callback);

    void payInApp(Activity activity, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String extData, ISDK.Callback<String> callback);

    void paySubsChange(Activity activity, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String oldProductId, String cpTradeSn, String extData, ISDK.Callback<String> callback);

    void paySubsPriceChange(Activity activity, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String extData, ISDK.Callback<String> callback);

    void getProducts(Activity activity, ArrayList<String> productIDs, String SkuType, ISDK.Callback<HashMap<String, String>> callback);

    void requestPermissions(Activity activity, int requestCode, String[] permissions, String rationale, boolean showSettings, ISDK.Callback<String> callback);

    void splashPopUp(Activity activity, long duration, int bitmapResId, ISDK.SplashListener splashListener);

    void reportServerSelect(Context ctx, String gameName, String serverId, String serverName, String openServerTime, String userId, ISDK.Callback<String> callback);

    void reportRoleCompleteAllDailyTask(Context ctx, String gameName, String serverId, String serverName, String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback);

    void reportRoleJoinGameGuild(Context ctx, String gameName, String serverId, String serverName, String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback);

    void fbSharePhoto(Activity activity, int fBShareSceneType, List<File> imageList, String hashTag, ISDK.Callback<String> callback);

    void reportRoleCompleteNewbie(Context ctx, String gameName, String serverId, String serverName, String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback);

    void reportRoleCreate(Context ctx, String gameName, String serverId, String serverName, String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback);

    void reportServerEnter(Context ctx, String gameName, String serverId, String serverName, String openServerTime, String userId, ISDK.Callback<String> callback);

    void reportRoleQuit(Context ctx, String gameName, String serverId, String serverName, String serverOpenTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback);

    void splashPopUp(Activity activity, long duration, String bitmapResName, ISDK.SplashListener splashListener);

    void reportRoleLevelUp(Context ctx, String gameName, String serverId, String serverName, String openServerTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback);

    void reportRoleEnter(Context ctx, String gameName, String serverId, String serverName, String openServerTime, String roleId, String roleName, String roleLevel, String userId, ISDK.Callback<String> callback);

    void login(Activity activity, String type, ISDK.Callback<String> callback);

    int getVersionCode();

    String getVersionDate();
}
