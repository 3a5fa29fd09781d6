/*
 * Wraps the WeChat open SDK to share text, images, music, video, web pages and mini programs.
 * Every public entry first checks that the SDK classes load and returns silently if they do not.
 * init registers the app id and keeps the IWXAPI, and the share and intent paths call init
 * themselves when it has not run. Each share's callback waits in shareCallbacks under a
 * transaction id until onResp, reached from the game's entry activity, removes it and reports the
 * outcome. A send that WeChat refuses is removed and reported at once.
 */
package com.welnemex.sdk.core.thirdparty.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.black.tools.log.BlackLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

import java.util.HashMap;

/**
 * WeChat sharing through the WeChat open SDK. A share is sent to the WeChat app; its answer comes
 * back through the game's WXEntryActivity (WXAPIEventOnResp) and reaches the share's callback:
 * onSuccess with the transaction, onCancel, or onError with WeChat's code.
 */
public class WechatApi extends BaseThirdPartyApi {

    private static final String TAG = "WechatApi";
    /** Longest side of the thumbnail sent with a message; WeChat refuses thumbnails over 64 KB. */
    private static final int THUMB_SIZE = 150;
    private static WechatApi instance;

    /**
     * Stays null until init runs. handleIntent and send call init on demand, so the first share or
     * WeChat intent may be what registers the app.
     */
    private IWXAPI api;
    /**
     * Holds pending shares by transaction id, and every access locks the map itself. An entry
     * leaves only when onResp matches it or when sendReq fails.
     */
    private final HashMap<String, ISDK.Callback<String>> shareCallbacks = new HashMap<>();

    private WechatApi() {
    }

    public static WechatApi getInstance() {
        if (instance == null) {
            synchronized (WechatApi.class) {
                if (instance == null) {
                    instance = new WechatApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            // The two SDK classes make the base check fail when the open SDK is not packaged.
            // NoClassDefFoundError is caught because resolving the IWXAPI class literal can itself
            // fail to link.
            return super.isClassRun(stackTraceElement, IWXAPI.class, WXAPIFactory.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    /**
     * Registers the game's WeChat app id with WeChat.
     */
    public void init(Context context) {
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        String appId = GameConfig.getWechatAppId();
        // The application context keeps the IWXAPI from holding on to the activity. The false
        // argument turns off WeChat's signature check.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        // The registration result is only logged. A false result does not stop later calls.
        boolean registered = api.registerApp(appId);
        BlackLog.showLogD(TAG, "registerApp " + appId + " -> " + registered);
    }

    /**
     * The game's WXEntryActivity was started by WeChat: its intent goes to the game's handler.
     */
    public void onCreate(Activity activity, IWXAPIEventHandler handler) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        handleIntent(activity, activity.getIntent(), handler);
    }

    public void onNewIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Replacing the activity's intent keeps getIntent in step with the intent WeChat just
        // delivered.
        activity.setIntent(intent);
        handleIntent(activity, intent, handler);
    }

    private void handleIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        // WeChat may start the entry activity before the game has called init, so the API is
        // created here on demand.
        if (api == null) {
            init(activity.getApplication());
        }
        // handleIntent decodes the intent and calls the handler's onReq or onResp. False means the
        // intent was not one WeChat produced.
        if (!api.handleIntent(intent, handler)) {
            BlackLog.showLogW(TAG, "handleIntent -> not a WeChat intent");
        }
    }

    public void onReq(Activity activity, BaseReq req) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        BlackLog.showLogD(TAG, "onReq type:" + req.getType());
    }

    /**
     * WeChat's answer to a share: the callback of that share is told the result.
     */
    public void onResp(Activity activity, BaseResp resp) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        BlackLog.showLogD(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        // Only answers to shares are matched against pending callbacks. Other response types are
        // logged and dropped.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return;
        }
        ISDK.Callback<String> callback;
        synchronized (shareCallbacks) {
            // The entry is removed rather than read, so a repeated answer for the same transaction
            // reports only once.
            callback = shareCallbacks.remove(resp.transaction);
        }
        if (callback == null) {
            // There is no callback when the share was sent without one, or when its entry is
            // already gone.
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // onSuccess receives the transaction id: the share type followed by the send time in
            // milliseconds.
            callback.onSuccess(resp.transaction);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            // Every other code, such as a denied or failed send, becomes an error carrying
            // WeChat's code and text.
            callback.onError(new ErrorInfo(resp.errCode, resp.errStr));
        }
    }

    public void shareText(Activity activity, int wxShareSceneType, String text, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        send(activity, "text", message, wxShareSceneType, callback);
    }

    public void shareImage(Activity activity, int wxShareSceneType, Bitmap image, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        // The full bitmap goes into the image object, and a scaled copy goes in as the thumbnail.
        setThumb(message, image);
        send(activity, "img", message, wxShareSceneType, callback);
    }

    public void shareMusic(Activity activity, int wxShareSceneType, String musicUrl, String musicDataUrl,
                           String title, String description, Bitmap thumb, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicDataUrl;
        // Music, video, web page and mini-program shares all build their title, description and
        // thumbnail through message().
        send(activity, "music", message(music, title, description, thumb), wxShareSceneType, callback);
    }

    public void shareVideo(Activity activity, int wxShareSceneType, String videoUrl, String title,
                           String description, Bitmap thumb, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        send(activity, "video", message(video, title, description, thumb), wxShareSceneType, callback);
    }

    public void shareWebpage(Activity activity, int wxShareSceneType, String webpageUrl, String extInfo,
                             String title, String description, Bitmap thumb, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(webpageUrl);
        webpage.extInfo = extInfo;
        send(activity, "webpage", message(webpage, title, description, thumb), wxShareSceneType, callback);
    }

    /**
     * WeChat shares a mini program only to a chat; webpageUrl opens on older WeChat versions.
     */
    public void shareMiniProgram(Activity activity, int wxShareSceneType, String webpageUrl, String userName,
                                 String path, String title, String description, Bitmap thumb,
                                 ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = userName;
        miniProgram.path = path;
        // Always opens the release build of the mini program.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        send(activity, "miniProgram", message(miniProgram, title, description, thumb), wxShareSceneType, callback);
    }

    /**
     * A null thumb leaves the message without a thumbnail.
     */
    private static WXMediaMessage message(WXMediaMessage.IMediaObject object, String title, String description, Bitmap thumb) {
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = description;
        setThumb(message, thumb);
        return message;
    }

    private static void setThumb(WXMediaMessage message, Bitmap bitmap) {
        if (bitmap != null) {
            // Scales to exactly THUMB_SIZE by THUMB_SIZE with filtering, whatever the source's
            // shape. For example, a 1080x1920 bitmap becomes 150x150.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
    }

    /**
     * Sends the message to WeChat for the scene (0 chat, 1 moments, 2 favourites). A request WeChat
     * cannot take (not installed, not registered, bad message) is an error at once.
     */
    private void send(Activity activity, String type, WXMediaMessage message, int scene, ISDK.Callback<String> callback) {
        if (api == null) {
            init(activity.getApplication());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the key that onResp matches. For example, type "img" and time 1234
        // give "img1234".
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The callback is stored before sendReq, so its entry exists whatever WeChat sends back.
        if (callback != null) {
            synchronized (shareCallbacks) {
                shareCallbacks.put(req.transaction, callback);
            }
        }
        boolean sent = api.sendReq(req);
        BlackLog.showLogD(TAG, "sendReq " + req.transaction + " -> " + sent);
        // False from sendReq means WeChat did not take the request. The entry is dropped so no
        // later onResp can fire it, and the caller gets ERR_SENT_FAILED at once.
        if (!sent && callback != null) {
            synchronized (shareCallbacks) {
                shareCallbacks.remove(req.transaction);
            }
            callback.onError(new ErrorInfo(BaseResp.ErrCode.ERR_SENT_FAILED, "WeChat cannot take the share"));
        }
    }
}
