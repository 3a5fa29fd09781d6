/*
 * Exercises the SDK's service features as the example game calls them through GameSdk, under
 * Robolectric and against a local backend started before each test. Each test makes the game's
 * call and then plays the platform's part itself: it closes share sheets and permission screens
 * through onActivityResult, builds WeChat's reply intent, starts the push service with messaging
 * intents and clicks dialog buttons. Every callback and listener appends a short tagged string to
 * the shared list got, so one assertion checks both which answers arrived and their order. Answers
 * that arrive on other threads are waited for with TestSupport.await, which polls a condition on
 * got or on the shadows.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import com.black.tools.runtime.LanguageUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnemex.example.GameSdk;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.component.PermissionActivity;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.control.AdsControl;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job groups 12 (sharing), 14 (notifications), 15 (permissions), 16 (translation), 17 (ads),
 * 18 (screen recording) and 21 (exit), each run from ISDK as the example game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Robolectric has no screen capture service: an allowed capture hands out a projection whose
     * service side does nothing.
     */
    @Implements(MediaProjectionManager.class)
    public static class CaptureAllowedShadow {
        /**
         * Returns a real MediaProjection whose service interface is a dynamic proxy, so recording
         * code can create, use and stop a projection without any system capture service.
         */
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) throws Exception {
            // The interface is not part of the public Android API, so it is loaded by name at run
            // time.
            Class<?> service = Class.forName("android.media.projection.IMediaProjection");
            // Each proxied call answers by its declared return type: boolean methods get FALSE,
            // int methods get 0, and every other method, void ones included, gets null.
            Object impl = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? 0 : null);
            // The constructor that takes a Context and the service interface is not public, so it
            // is called reflectively with the application as the context.
            return ReflectionHelpers.callConstructor(MediaProjection.class,
                    ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ReflectionHelpers.ClassParameter.from(service, impl));
        }
    }

    /** What the game got back, in order, e.g. "text:ok:text/plain", "photo:error:-1", "x:cancel". */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private GameSdk sdk;
    private Application app;
    private Activity activity;

    /**
     * Order matters: the backend is started first, then the SDK is initialised with the
     * application, and then an Activity is created, started and resumed for the calls that need
     * one.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        sdk = new GameSdk();
        sdk.applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The entries read name:ok:result, name:error:state or name:cancel. An array result is printed
     * with Arrays.toString, so a translation of two texts compares as "[a, b]"; any other result
     * uses its own toString.
     */
    private <T> ISDK.Callback<T> callback(final String name) {
        return new ISDK.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                got.add(name + ":ok:" + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                got.add(name + ":error:" + errorInfo.getState());
            }

            @Override
            public void onCancel() {
                got.add(name + ":cancel");
            }
        };
    }

    /**
     * The await only waits for some entry to arrive. The assertion then requires it to be a
     * successful login, and got is cleared so later assertions start from an empty list.
     */
    private void loginAsGuest() {
        // A phone has an ANDROID_ID, which a guest login sends; Robolectric's device has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-service-jobs");
        sdk.appGuestLogin(activity, callback("login"));
        TestSupport.await(() -> !got.isEmpty());
        assertTrue(got.toString(), got.get(0).startsWith("login:ok"));
        got.clear();
    }

    /**
     * Writes three bytes into the app's cache directory, so the SDK gets an existing, non-empty
     * file. The stream truncates any earlier file of the same name.
     */
    private File file(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** The intent inside the next share sheet the game opened for a result; the sheet closes with resultCode. */
    private Intent nextShared(int resultCode) {
        ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, sheet.intent.getAction());
        // The request code is fed back with null data. The game's callback fires inside this call,
        // so entries appear in got in the same order as the nextShared calls.
        sdk.onActivityResult(activity, sheet.requestCode, resultCode, null);
        // The chooser wraps the real share intent, so the extras are read from EXTRA_INTENT and
        // not from the chooser itself.
        return sheet.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void shareSheetsCarryTheTextsAndFilesAndAnswerOnTheirResult() throws IOException {
        File image = file("shot.png");
        sdk.shareTextDialogPopUp(activity, "Come play", "#game", callback("text"));
        // Opening the sheet answers nothing; the callback waits for the sheet's result.
        assertEquals(Collections.emptyList(), got);
        assertEquals("Come play\n#game", nextShared(Activity.RESULT_OK).getStringExtra(Intent.EXTRA_TEXT));

        // The player backs out of the sheet.
        sdk.sharePhotoDialogPopUp(activity, image, "My base", "#game", callback("photo"));
        Uri photo = nextShared(Activity.RESULT_CANCELED).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The image goes out as a content Uri, not as a file path.
        assertEquals("content", photo.getScheme());

        // The cover picture goes along with the video.
        sdk.shareVedioDialogPopUp(activity, file("clip.mp4"), image, "Clip", "Boss fight", "#game", callback("video"));
        Intent video = nextShared(Activity.RESULT_OK);
        assertEquals("Boss fight\n#game", video.getStringExtra(Intent.EXTRA_TEXT));
        // Two streams: the video file and its cover picture.
        assertEquals(2, video.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class).size());

        // With a null image and an empty last argument, the text joins title, description, URL and
        // hashtag, one per line.
        sdk.shareLinkDialogPopUp(activity, "https://example.org/event", null, "Event", "Join", "#game", "", callback("link"));
        assertEquals("Event\nJoin\nhttps://example.org/event\n#game", nextShared(Activity.RESULT_OK).getStringExtra(Intent.EXTRA_TEXT));

        // A file that does not exist is answered at once with error state -1, and no sheet is
        // opened for it.
        sdk.sharePhotoDialogPopUp(activity, new File(app.getCacheDir(), "missing.png"), "", "", callback("missing"));
        assertEquals(Arrays.asList("text:ok:text/plain", "photo:cancel", "video:ok:*/*",
                "link:ok:text/plain", "missing:error:-1"), got);
    }

    @Test
    public void weChatShareIsAnsweredThroughTheEntryCalls() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under WeChat's name is what makes the SDK treat WeChat as present.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Bitmap thumb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        sdk.wxShareImage(activity, 0, thumb, callback("image"));
        sdk.wxShareMusic(activity, 0, "https://example.org/m", "https://example.org/m.mp3", "Theme", "Main theme", thumb, callback("music"));
        sdk.wxShareVideo(activity, 1, "https://example.org/v", "Trailer", "New season", thumb, callback("video"));
        sdk.wxShareWebpage(activity, 1, "https://example.org", "ext", "Site", "Our site", thumb, callback("page"));
        sdk.wxShareMiniProgram(activity, 0, "https://example.org", "gh_mini", "/index", "Mini", "Play", thumb, callback("mini"));
        sdk.wxShareText(activity, 0, "hello", callback("text"));
        Intent toWechat = null;
        // Drains every started activity and checks that each one targets WeChat. Because the loop
        // assigns toWechat after each pass, it ends holding the last request, which is the text
        // share.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; toWechat = started) {
            assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        }
        // Six requests went out, but none is answered until WeChat replies.
        assertEquals(Collections.emptyList(), got);

        // WeChat starts the game's WXEntryActivity with its answer; the SDK hands it to the entry's
        // handler, which passes it back to the SDK.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // Copying the transaction id from the last request ties this reply to the text share's
        // callback.
        resp.transaction = toWechat.getStringExtra("_wxapi_basereq_transaction");
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The entry Activity is launched with the reply intent, the way WeChat would launch the
        // game's entry.
        final Activity entry = Robolectric.buildActivity(Activity.class, fromWeChat(resp)).setup().get();
        IWXAPIEventHandler handler = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                sdk.WXAPIEventOnReq(entry, req);
            }

            @Override
            public void onResp(BaseResp answer) {
                sdk.WXAPIEventOnResp(entry, answer);
            }
        };
        // The SDK reads the entry's intent and dispatches the reply to the handler, whose onResp
        // passes it back to WXAPIEventOnResp. Only the text callback is answered, and its success
        // value is the transaction id; the other five stay pending.
        sdk.WXAPIEventOnCreate(entry, null, handler);
        assertEquals(Collections.singletonList("text:ok:" + resp.transaction), got);

        resp.transaction = "unknown";
        // A reply whose transaction matches no pending share leaves got unchanged.
        sdk.WXAPIEventOnNewIntent(entry, fromWeChat(resp), handler);
        assertEquals(1, got.size());
    }

    /** The intent WeChat sends back, signed with the open SDK's own checksum. */
    private static Intent fromWeChat(BaseResp resp) throws Exception {
        Bundle answer = new Bundle();
        // The response is written into a bundle, and the message extras the open SDK checks are
        // added around it.
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        int version = 0x28000000;
        // The checksum comes from the open SDK's own helper over content, version and package, so
        // the reply passes the SDK's check.
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, version, "com.tencent.mm");
        return new Intent().putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", checksum)
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
    }

    @Test
    public void facebookTwitterAndInviteLink() throws IOException {
        // A logged-in user is needed, because the invite link carries the user id.
        loginAsGuest();
        // The Facebook app is not installed, so each Facebook share fails; Core has no Twitter share.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        sdk.fbShareLink(activity, 0, "https://example.org", "#game", callback("fb"));
        sdk.fbSharePhoto(activity, 0, "#game", Collections.singletonList(photo), callback("fb"));
        sdk.fbSharePhoto(activity, 0, Collections.singletonList(file("shot.png")), "#game", callback("fb"));
        sdk.fbShareVideo(activity, 0, "Clip", "Boss fight", photo, file("clip.mp4"), "#game", callback("fb"));
        sdk.fbShareMedia(activity, 0, Collections.singletonList(photo), null, "#game", callback("fb"));
        sdk.twComposeTweets(activity, "Come play", photo, new String[]{"game"}, false, callback("tweet"));
        // Each of the five Facebook calls fails with state -1. The tweet call adds nothing at all,
        // which is why the list holds exactly five entries.
        assertEquals(Collections.nCopies(5, "fb:error:-1"), got);

        assertTrue(sdk.fbLikeFanPage(activity));
        String page = shadowOf(activity).getNextStartedActivity().getDataString();
        // The opened page ends with the backend's Facebook route.
        assertTrue(page, page.endsWith("http://127.0.0.1:18765/?ct=game&ac=facebook"));
        // In Core's order: server id, server name, role id, role name, role level, invite code.
        String link = sdk.getGameInviteShareLink(activity, "s1", "Server 1", "r1", "Sir Hero & Co", 5, "INVITE42");
        // The role name is percent-encoded: a space becomes %20 and & becomes %26. Game id 1001
        // comes from the example game's setup.
        assertTrue(link, link.endsWith("&game_id=1001&user_id=" + sdk.getUserId()
                + "&server_id=s1&role_id=r1&role_name=Sir%20Hero%20%26%20Co&role_level=5&invite_code=INVITE42"));
        // An empty role id makes the method return an empty string instead of a link.
        assertEquals("", sdk.getGameInviteShareLink(activity, "s1", "Server 1", "", "Hero", 5, "INVITE42"));
    }

    @Test
    public void notificationsArePostedAndTheirSettingOpened() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start out enabled on Robolectric's device.
        assertTrue(sdk.isOpenedNotification(activity));
        assertTrue(sdk.sendLocalNotification(app, android.R.drawable.ic_dialog_info, "Energy", "Full again"));
        assertEquals("Full again", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));

        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(sdk.isOpenedNotification(activity));
        assertFalse(sdk.sendLocalNotification(app, android.R.drawable.ic_dialog_info, "Energy", "Full again"));
        // While notifications are disabled, the second send returns false and posts nothing, so
        // only the first notification remains.
        assertEquals(1, shadowOf(manager).size());

        sdk.openNotificationSetting(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /** Starts the service with one intent, as the messaging client does. */
    private static void deliver(Class<? extends Service> service, Intent intent) {
        // create() runs onCreate, and startCommand(0, 1) hands the intent to onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private static boolean received(String route, String key, String value) {
        // True when any request the backend recorded on that route has key equal to value.
        // value.equals also tolerates a missing key.
        return BackendServer.received(route).stream().anyMatch(sent -> value.equals(sent.get(key)));
    }

    @Test
    public void pushedMessagesReachTheRunningGame() throws ClassNotFoundException {
        // The SDK needs a running Activity before the messages arrive, so the in-app dialog has a
        // window to show on.
        sdk.onCreate(activity, null);
        sdk.setCustomerRedPointListener(hasRedPoint -> got.add("red:" + hasRedPoint));
        // The messaging client finds the app's service by its action in the manifest.
        ResolveInfo found = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // The class comes from the manifest lookup, so the test follows whichever service the
        // manifest registers.
        Class<? extends Service> service = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
        // A GameNews message of the InAppImportantShow type shows an alert titled with msg_title
        // and is reported on the callback_token route.
        deliver(service, new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("event_type", "GameNews")
                .putExtra("show_type", "InAppImportantShow").putExtra("msg_title", "Maintenance").putExtra("msg_content", "At ten"));
        // Red point state "1" makes the listener receive true.
        deliver(service, new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("event_type", "CustomerRedPoint")
                .putExtra("red_point_state", "1").putExtra("unread_msg_num", "2"));
        // A new token is sent to the backend on the token route.
        deliver(service, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "push-token-1"));
        // All four effects complete on other threads, so the test waits for every one of them
        // before checking the dialog's title.
        TestSupport.await(() -> got.contains("red:true") && ShadowAlertDialog.getLatestAlertDialog() != null
                && received("?ct=push&ac=token", "push_token", "push-token-1")
                && received("?ct=push&ac=callback_token", "msg_title", "Maintenance"));
        assertEquals("Maintenance", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void permissionsAreAskedInBothForms() {
        String[] camera = {Manifest.permission.CAMERA};
        sdk.requestPermissions(activity, camera, callback("short"));
        // The short form starts PermissionActivity, which this test builds from the started intent
        // and then answers with a denial.
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        int asked = shadowOf(asking).getLastRequestedPermission().requestCode;
        asking.onRequestPermissionsResult(asked, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[short:cancel]", got.toString());

        // Mandatory: the rationale first, then on refusal the app settings, checked on return.
        sdk.requestPermissions(activity, 21, camera, "The camera scans gift codes", true, callback("long"));
        clickOk("The camera scans gift codes");
        assertEquals(21, shadowOf(activity).getLastRequestedPermission().requestCode);
        sdk.onRequestPermissionsResult(activity, 21, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // After a refusal of the mandatory form, the rationale is shown again, and confirming it
        // opens the app's details settings for a result.
        clickOk("The camera scans gift codes");
        ShadowActivity.IntentForResult toSettings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, toSettings.intent.getAction());
        // The permission is granted while the player is in settings, so the SDK's check on return
        // succeeds even though the settings screen returns RESULT_CANCELED. The success value is
        // the request code, 21.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        sdk.onActivityResult(activity, toSettings.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("[short:cancel, long:ok:21]", got.toString());

        sdk.requestPermissions(activity, camera, callback("held"));
        // When the permission is already held, PermissionActivity answers while it is being
        // created, without asking, and the result is 7103.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("held:ok:7103", got.get(2));
    }

    private static void clickOk(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, such as the permission request or
        // the settings intent.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void textsAreTranslatedToTheSystemLanguage() {
        // A one-element array lets the anonymous listener write a result. The assertion right
        // after the call shows that translateInit answers before it returns.
        final String[] init = {""};
        sdk.translateInit(app, new ISDK.InitListener() {
            @Override
            public void onInitSuccess() {
                init[0] = "success";
            }

            @Override
            public void onInitFail(String msg) {
                init[0] = msg;
            }
        });
        assertEquals("success", init[0]);
        sdk.translateTextToSystemLanguage(app, new String[]{"hello", "bye"}, callback("translate"));
        TestSupport.await(() -> !got.isEmpty());
        String language = LanguageUtils.getSystemLanguageCode();
        // The backend answers each text as "[code] text". With code en, the entry reads
        // translate:ok:[[en] hello, [en] bye].
        assertEquals("translate:ok:[[" + language + "] hello, [" + language + "] bye]", got.get(0));
    }

    /**
     * The two-argument onAdsFinish records whether a reward certificate was given (non-empty)
     * instead of the certificate itself.
     */
    private final ISDK.AdsListener adsListener = new ISDK.AdsListener() {
        @Override
        public void onAdsReady(boolean isReady) {
            got.add("ready:" + isReady);
        }

        @Override
        public void onAdsStart() {
            got.add("start");
        }

        @Override
        public void onAdsError() {
            got.add("error");
        }

        @Override
        public void onAdsFinish(boolean isRewarded) {
            got.add("finish:" + isRewarded);
        }

        @Override
        public void onAdsFinish(boolean isRewarded, String certificate) {
            got.add("reward:" + isRewarded + ":" + !certificate.isEmpty());
        }
    };

    @Test
    public void rewardedAdIsReadiedShownAndRewarded() {
        // Logging in first lets the SDK decide the ad network and report to the backend.
        loginAsGuest();
        sdk.setAdsListener(activity, adsListener);
        sdk.advertReady(activity);
        TestSupport.await(() -> got.contains("ready:true"));
        sdk.advertShow(activity);
        TestSupport.await(() -> got.stream().anyMatch(event -> event.startsWith("reward:")));
        // A rewarded show reports start and then the two-argument finish with a certificate. The
        // one-argument finish never fires here.
        assertEquals(Arrays.asList("ready:true", "start", "reward:true:true"), got);
        // Each show is counted on the backend, tagged with the network in use.
        assertEquals("admob", BackendServer.received("?ct=advert&ac=advert_count").get(0).get("ads_type"));
    }

    @Test
    public void anAdBeforeALoginIsNotReadyAndOneShownBeforeItsReadyIsAnError() {
        // A fresh start: no player has logged in yet; the Activity's onCreate asks for the ad network.
        SdkUserInfo.getInstance().clearUserInfo();
        sdk.onCreate(activity, null);
        // Waits until onCreate has set the static adsType field to a non-empty value, so the ready
        // and show calls below see a known network.
        TestSupport.await(() -> !"".equals(ReflectionHelpers.getStaticField(AdsControl.class, "adsType")));
        sdk.setAdsListener(activity, adsListener);
        sdk.advertReady(activity);
        sdk.advertShow(activity);
        // Without a login the ad is not ready, and a show before the ad is ready gives an error
        // without any start.
        assertEquals(Arrays.asList("ready:false", "error"), got);
    }

    @Test
    @Config(shadows = CaptureAllowedShadow.class)
    public void screenIsRecordedOnceTheCaptureIsAllowed() {
        ISDK.RecordListener listener = new ISDK.RecordListener() {
            public void onRecordStart() { got.add("start"); }
            public void onRecordPause() { got.add("pause"); }
            public void onRecordResume() { got.add("resume"); }
            public void onRecordStop(String filePath) { got.add("stop:" + new File(filePath).getParent()); }
            public void onRecordError(String msg) { got.add("error:" + msg); }
        };
        assertTrue(sdk.recordScreenInit(activity, listener));
        sdk.recordScreenStart(activity);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // The first start only asks for capture permission, using the SDK's record request code.
        assertEquals(StoragePaths.ActionRequestCodes.ACTION_RECORD_SCREEN, ask.requestCode);
        // Allowing capture starts recording, which reports start. A second start while recording
        // reports an error.
        sdk.onActivityResult(activity, ask.requestCode, Activity.RESULT_OK, new Intent());
        sdk.recordScreenStart(activity);
        sdk.recordScreenPause(activity);
        sdk.recordScreenResume(activity);
        sdk.recordScreenStop(activity);
        // The second stop adds nothing, because recording has already stopped; the recorded file
        // lies in the Activity's cache directory.
        sdk.recordScreenStop(activity);
        assertEquals(Arrays.asList("start", "error:already recording", "pause", "resume",
                "stop:" + activity.getCacheDir()), got);
    }

    @Test
    public void exitDialogGivesThePlayersChoice() {
        ISDK.ExitGameCallback exit = new ISDK.ExitGameCallback() {
            @Override
            public void onExitGame() {
                got.add("exit");
            }

            @Override
            public void onCancel() {
                got.add("stay");
            }
        };
        // The dialog shows the exit resources' picture, kept under its name.
        AlertDialog first = exitDialog(() -> sdk.exitGameDialogPopUp(activity, exit));
        ImageView picture = (ImageView) shadowOf(first).getView();
        // The picture has the backend's width, which shows the SDK used the image it downloaded.
        assertEquals(BackendServer.PICTURE_WIDTH, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(app.getCacheDir(), StoragePaths.exitDialogImageName).exists());
        // The negative button answers stay; a new dialog is then opened for the exit choice.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog dialog = exitDialog(() -> sdk.exitGameDialogPopUp(activity, exit));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The exit answer is posted to the main looper, so it is idled before checking got.
        ShadowLooper.idleMainLooper();
        assertEquals("[stay, exit]", got.toString());
        assertFalse(dialog.isShowing());
    }

    private static AlertDialog exitDialog(Runnable action) {
        // The dialog appears on another thread. The latest dialog is compared by reference to the
        // one seen before the action, so a dialog left over from an earlier step is never mistaken
        // for the new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
