// Stand-in for the Facebook SDK's sharing (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.util.ArrayList;

/**
 * Hands the content to the Facebook app by a send intent started for a result: the link and the
 * hashtag as text, photos and videos (a video's preview photo after it) as the uris they were given
 * (content uris the app may read). The app's RESULT_OK is a success, RESULT_CANCELED a cancel;
 * without the app, and for a photo or media share with nothing in it, the share is an error.
 */
public class ShareDialog {

    /** The Facebook SDK's request code of the share dialog (its offset 0xface, plus one). */
    private static final int SHARE_REQUEST_CODE = 0xface + 1;

    private final Activity activity;
    private final String appPackage;
    private final int requestCode;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this(activity, "com.facebook.katana", SHARE_REQUEST_CODE);
    }

    ShareDialog(Activity activity, String appPackage, int requestCode) {
        this.activity = activity;
        this.appPackage = appPackage;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException(appPackage + " answered " + resultCode));
            }
            return true;
        });
    }

    public void show(ShareContent content) {
        // The Facebook SDK reaches the app through its own protocol, not through a plain send
        // intent as here.
        Intent intent = new Intent(Intent.ACTION_SEND);
        ArrayList<Uri> streams = new ArrayList<>();
        String text = null;
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain");
            Uri contentUrl = ((ShareLinkContent) content).getContentUrl();
            text = contentUrl == null ? null : contentUrl.toString();
        } else if (content instanceof SharePhotoContent) {
            intent.setType("image/*");
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                streams.add(photo.getImageUrl());
            }
        } else if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, video.getContentTitle());
            text = video.getContentDescription();
            streams.add(video.getVideo().getLocalUrl());
            if (video.getPreviewPhoto() != null) {
                streams.add(video.getPreviewPhoto().getImageUrl());
            }
        } else if (content instanceof ShareMediaContent) {
            intent.setType("*/*");
            for (ShareMedia medium : ((ShareMediaContent) content).getMedia()) {
                streams.add(medium instanceof SharePhoto ? ((SharePhoto) medium).getImageUrl()
                        : ((ShareVideo) medium).getLocalUrl());
            }
        }
        if (content.getShareHashtag() != null) {
            String hashtag = content.getShareHashtag().getHashtag();
            text = text == null ? hashtag : text + "\n" + hashtag;
        }
        if (streams.isEmpty() && !(content instanceof ShareLinkContent)) {
            if (callback != null) {
                callback.onError(new FacebookException("the share has no photo or video"));
            }
            return;
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (streams.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
        } else if (streams.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(appPackage);
        // Without the app, this stub reports an error for any content. The Facebook SDK's share
        // dialog can instead fall back to a web dialog for a link.
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            activity.startActivityForResult(intent, requestCode);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException(appPackage + " is not installed: " + e));
            }
        }
    }
}
