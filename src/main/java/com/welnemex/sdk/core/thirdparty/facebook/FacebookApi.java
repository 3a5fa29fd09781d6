/*
 * Bridges the Facebook SDK's sign-in and share dialogs to the SDK's ISDK callbacks. init makes one
 * CallbackManager that LoginManager and every share dialog register with. onActivityResult feeds
 * Activity results back into that manager, so the host must forward its results here for any
 * callback to fire. startLogin and each share method call init themselves when the manager is
 * still missing. The share methods build Facebook share content from bitmaps, files or a link, and
 * any file or FileProvider failure is reported through fail before a dialog opens.
 */
package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.type.FBShareSceneType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the Facebook SDK (app events, sign-in and sharing). A share goes through the SDK's share dialog
 * (or Messenger's, for FBShareSceneType.MESSAGE_DIALOG) to the Facebook app; the app's answer comes
 * back through onActivityResult and reaches the share's callback: onSuccess with the post id,
 * onCancel, or onError (also when the app is not installed). Photos and videos go out as content
 * uris of the SDK's FileProvider (authority: package name + ".vsdk.fileprovider"). The app events
 * are only logged. When the SDK's classes are absent, isClassRun answers false and every entry
 * returns quietly.
 */
public class FacebookApi extends BaseThirdPartyApi {

    private static final String TAG = "FacebookApi";
    private static FacebookApi instance;

    /**
     * Null until an init call passes the class check; each such call replaces it with a new
     * manager.
     */
    private CallbackManager callbackManager;

    private FacebookApi() {
    }

    public static FacebookApi getInstance() {
        if (instance == null) {
            synchronized (FacebookApi.class) {
                if (instance == null) {
                    instance = new FacebookApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            // Referencing CallbackManager.class and ShareDialog.class throws NoClassDefFoundError
            // when the Facebook SDK is absent. The catch turns that error, or any exception from
            // the base check, into false.
            return super.isClassRun(stackTraceElement, CallbackManager.class, ShareDialog.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    /**
     * Logs the call when the SDK is there; answers whether it is.
     */
    private boolean run(String method) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[3])) {
            return false;
        }
        BlackLog.showLogD(TAG, method);
        return true;
    }

    /**
     * Makes the callback manager that the shares' results go through.
     */
    public void init(Context context) {
        super.init();
        // When the check fails, the manager stays null and onActivityResult then forwards nothing.
        if (run("init")) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    public void onCreate(Activity activity) {
        run("onCreate");
    }

    public void onStop(Activity activity) {
        run("onStop");
    }

    /**
     * Core hands every Activity result here; the callback manager takes those of the share dialogs and the sign-in.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both conditions must hold: run is false when the SDK is absent, and a null manager means
        // init never succeeded, so in either case the result is dropped.
        if (run("onActivityResult " + requestCode) && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Facebook sign-in; the callback gets the access token, onCancel when the player leaves the
     * sign-in, onError when it fails. Its result comes back through onActivityResult.
     */
    public void startLogin(Activity activity, final ISDK.Callback<String> callback) {
        if (!run("startLogin")) {
            return;
        }
        // Makes the manager lazily when sign-in is the first call; init only has to pass the class
        // check.
        if (callbackManager == null) {
            init(activity.getApplication());
        }
        // The callback is registered on the shared LoginManager before the sign-in starts, so the
        // result that arrives through onActivityResult finds it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                callback.onSuccess(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                BlackLog.showLogD(TAG, "login onCancel");
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                fail(callback, error.getMessage());
            }
        });
        // Asks only for the public_profile read permission; the sign-in UI runs on the given
        // Activity.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void shareLink(Activity activity, int shareSceneType, String contentUrl, String hashTag, ISDK.Callback<String> callback) {
        if (!run("shareLink " + contentUrl)) {
            return;
        }
        // An empty or null link fails at once through fail, and no dialog opens.
        if (TextUtils.isEmpty(contentUrl)) {
            fail(callback, "link is empty");
            return;
        }
        show(activity, shareSceneType, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl))
                .setShareHashtag(hashtag(hashTag))
                .build(), callback);
    }

    public void shareMedia(Activity activity, int shareSceneType, List<Bitmap> imageList, List<File> videoFileList,
                           String hashTag, ISDK.Callback<String> callback) {
        if (!run("shareMedia")) {
            return;
        }
        // Order is kept within each list, and all images come before all videos.
        ShareMediaContent.Builder content = new ShareMediaContent.Builder().setShareHashtag(hashtag(hashTag));
        try {
            // A null list is treated as empty. Each bitmap i is written to the cache as
            // photo<i>.png, so two bitmaps give photo0.png and photo1.png.
            for (int i = 0; imageList != null && i < imageList.size(); i++) {
                content.addMedium(photo(activity, save(activity, imageList.get(i), i)));
            }
            for (int i = 0; videoFileList != null && i < videoFileList.size(); i++) {
                // Videos are not copied: each file must already be readable and sit under a path
                // the FileProvider serves.
                content.addMedium(new ShareVideo.Builder().setLocalUrl(contentUri(activity, videoFileList.get(i))).build());
            }
        } catch (IOException | IllegalArgumentException e) {
            fail(callback, e.toString());
            return;
        }
        show(activity, shareSceneType, content.build(), callback);
    }

    public void sharePhoto(Activity activity, int shareSceneType, String hashTag, List<Bitmap> imageList, ISDK.Callback<String> callback) {
        if (!run("sharePhoto")) {
            return;
        }
        SharePhotoContent.Builder content = new SharePhotoContent.Builder().setShareHashtag(hashtag(hashTag));
        try {
            for (int i = 0; imageList != null && i < imageList.size(); i++) {
                // Same naming as in shareMedia: bitmap i overwrites the cache file photo<i>.png.
                content.addPhoto(photo(activity, save(activity, imageList.get(i), i)));
            }
        } catch (IOException | IllegalArgumentException e) {
            fail(callback, e.toString());
            return;
        }
        show(activity, shareSceneType, content.build(), callback);
    }

    public void sharePhoto(Activity activity, int shareSceneType, List<File> imageList, String hashTag, ISDK.Callback<String> callback) {
        if (!run("sharePhoto files")) {
            return;
        }
        SharePhotoContent.Builder content = new SharePhotoContent.Builder().setShareHashtag(hashtag(hashTag));
        try {
            for (int i = 0; imageList != null && i < imageList.size(); i++) {
                // Files are shared where they are; a missing or unreadable file throws
                // FileNotFoundException before any dialog opens.
                content.addPhoto(photo(activity, imageList.get(i)));
            }
        } catch (IOException | IllegalArgumentException e) {
            fail(callback, e.toString());
            return;
        }
        show(activity, shareSceneType, content.build(), callback);
    }

    /**
     * A previewPhoto goes along as the video's preview.
     */
    public void shareVideo(Activity activity, int shareSceneType, String contentTitle, String contentDescription,
                           Bitmap previewPhoto, File videoFile, String hashTag, ISDK.Callback<String> callback) {
        if (!run("shareVideo")) {
            return;
        }
        ShareVideo video;
        SharePhoto preview;
        try {
            // videoFile is required: a null or unreadable file throws FileNotFoundException, which
            // is caught below.
            video = new ShareVideo.Builder().setLocalUrl(contentUri(activity, videoFile)).build();
            // The preview is saved as photo0.png, the same name the first bitmap of a photo share
            // uses.
            preview = previewPhoto == null ? null : photo(activity, save(activity, previewPhoto, 0));
        } catch (IOException | IllegalArgumentException e) {
            fail(callback, e.toString());
            return;
        }
        show(activity, shareSceneType, new ShareVideoContent.Builder()
                .setContentTitle(contentTitle)
                .setContentDescription(contentDescription)
                .setPreviewPhoto(preview)
                .setVideo(video)
                .setShareHashtag(hashtag(hashTag))
                .build(), callback);
    }

    /**
     * The purchase event of a payment made outside Google Play.
     */
    public void eventsLogger_PAY_IN_SDK(Context context, double amount, Currency currency, Bundle parameters) {
        // Only writes a log line and sends nothing to Facebook. For example, amount 4.99 with
        // currency USD logs eventsLogger_PAY_IN_SDK 4.99 USD.
        run("eventsLogger_PAY_IN_SDK " + amount + " " + currency);
    }

    /**
     * Opens the dialog of the scene with the content; its result goes to the callback.
     */
    private void show(Activity activity, int shareSceneType, ShareContent content, final ISDK.Callback<String> callback) {
        // Same lazy set-up as startLogin, so a share works even when init was skipped, as long as
        // the class check passes.
        if (callbackManager == null) {
            init(activity.getApplication());
        }
        // A null callback is allowed: success and cancel skip it, and fail only logs.
        FacebookCallback<Sharer.Result> answer = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // The post id is passed on exactly as it comes, with no check for null or empty.
                BlackLog.showLogD(TAG, "share onSuccess " + result.getPostId());
                if (callback != null) {
                    callback.onSuccess(result.getPostId());
                }
            }

            @Override
            public void onCancel() {
                BlackLog.showLogD(TAG, "share onCancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                fail(callback, error.getMessage());
            }
        };
        // Only MESSAGE_DIALOG selects Messenger; any other scene value, including unknown ones,
        // falls back to the Facebook share dialog.
        ShareDialog dialog = shareSceneType == FBShareSceneType.MESSAGE_DIALOG
                ? new MessageDialog(activity) : new ShareDialog(activity);
        dialog.registerCallback(callbackManager, answer);
        dialog.show(content);
    }

    private static ShareHashtag hashtag(String hashTag) {
        // A null or empty tag gives null; any other tag passes unchanged, whether or not it starts
        // with #.
        return TextUtils.isEmpty(hashTag) ? null : new ShareHashtag.Builder().setHashtag(hashTag).build();
    }

    private static SharePhoto photo(Activity activity, File file) throws FileNotFoundException {
        return new SharePhoto.Builder().setImageUrl(contentUri(activity, file)).build();
    }

    /**
     * The content uri of a readable file, which the Facebook app is allowed to read.
     */
    private static Uri contentUri(Activity activity, File file) throws FileNotFoundException {
        // Checked here so that a missing file becomes a FileNotFoundException the share methods
        // catch, rather than a failure inside FileProvider or the Facebook app.
        if (file == null || !file.canRead()) {
            throw new FileNotFoundException("file not found: " + file);
        }
        // The authority must match a FileProvider declared under that name; for example, package
        // x.y gives x.y.vsdk.fileprovider. A file outside the provider's paths makes getUriForFile
        // throw IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".vsdk.fileprovider", file);
    }

    /**
     * Writes the bitmap as a PNG in the cache, under its place in the list (a later share reuses the name).
     */
    private static File save(Activity activity, Bitmap bitmap, int index) throws IOException {
        File dir = new File(activity.getCacheDir(), "facebook_share");
        // Makes the folder only when it is missing; a failed mkdirs becomes an IOException that
        // the caller reports through fail.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, "photo" + index + ".png");
        // try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality value of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void fail(ISDK.Callback<String> callback, String msg) {
        BlackLog.showLogE(TAG, msg);
        if (callback != null) {
            // Every failure here uses code -1, with the message as its text.
            callback.onError(new ErrorInfo(-1, msg));
        }
    }
}
