/*
 * Builds share intents for photos, videos, text and links, and opens the system chooser through
 * NativeShareUtils. Each public method checks its input, fills the ACTION_SEND extras with text
 * joined by joinText, and passes the intent and any files to share. share turns the files into
 * FileProvider content uris, grants read access and starts the chooser. Bad input, a missing
 * Activity, a file outside the provider's paths or no matching app all end in onError through
 * fail, without opening anything.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Native sharing: each call builds an ACTION_SEND intent and hands it to the system share sheet.
 * Files go out as content uris of the SDK's FileProvider (authority: package name +
 * ".vsdk.fileprovider"). The sheet is started for a result (NativeShareUtils.REQUEST_CODE_SHARE),
 * which answers the callback: onSuccess with the shared type on RESULT_OK, else onCancel.
 */
public class ShareControl {

    private static final String TAG = "ShareControl";

    public static void sharePhotoDialogPopUp(Activity activity, File imgFile, String caption, String hashTag,
                                             ISDK.Callback<String> callback) {
        // A null, missing or unreadable image ends in onError before any intent is built.
        if (!isReadable(imgFile)) {
            fail(callback, "image file not found");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Caption and hashtag go on separate lines; when both are empty the text extra is "".
        intent.putExtra(Intent.EXTRA_TEXT, joinText(caption, hashTag));
        share(activity, intent, callback, imgFile);
    }

    /**
     * A readable cover picture goes along with the video, both as streams of any type.
     */
    public static void shareVedioDialogPopUp(Activity activity, File videoFile, File imgFile, String title,
                                             String description, String hashTag, ISDK.Callback<String> callback) {
        if (!isReadable(videoFile)) {
            fail(callback, "video file not found");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // With a cover, the stream holds both a video and an image, so only the wildcard type fits
        // both.
        intent.setType(isReadable(imgFile) ? "*/*" : "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, joinText(description, hashTag));
        // The video always comes first in the file list.
        share(activity, intent, callback, isReadable(imgFile) ? new File[]{videoFile, imgFile} : new File[]{videoFile});
    }

    public static void shareTextDialogPopUp(Activity activity, String text, String hashTag,
                                            ISDK.Callback<String> callback) {
        if (TextUtils.isEmpty(text)) {
            fail(callback, "text is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, joinText(text, hashTag));
        // With no files, share adds no stream and keeps ACTION_SEND.
        share(activity, intent, callback);
    }

    /**
     * The link goes in the text after the title and description; a readable image goes along as
     * the preview.
     */
    public static void shareLinkDialogPopUp(Activity activity, String linkUrl, File imgFile, String title,
                                            String desc, String hashTag, String extData,
                                            ISDK.Callback<String> callback) {
        if (TextUtils.isEmpty(linkUrl)) {
            fail(callback, "link is empty");
            return;
        }
        // extData goes only to the log; it is not put into the intent.
        BlackLog.showLogD(TAG, "shareLink extData = " + extData);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The nested joins put title, description, link and hashtag on their own lines in that
        // order, skipping empty parts. Title "T", no description and link "L" give "T\nL".
        intent.putExtra(Intent.EXTRA_TEXT, joinText(joinText(joinText(title, desc), linkUrl), hashTag));
        if (isReadable(imgFile)) {
            intent.setType("image/*");
            share(activity, intent, callback, imgFile);
        } else {
            intent.setType("text/plain");
            share(activity, intent, callback);
        }
    }

    /**
     * One file goes as EXTRA_STREAM, more as the list of an ACTION_SEND_MULTIPLE.
     */
    private static void share(Activity activity, Intent intent, ISDK.Callback<String> callback, File... files) {
        if (activity == null) {
            fail(callback, "activity is null");
            return;
        }
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {
                // The authority must match the FileProvider declared in the manifest; a file
                // outside its configured paths throws IllegalArgumentException, which is caught
                // below.
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".vsdk.fileprovider", file));
                // The read grant lets the receiving app open the content uri; the same flag is
                // added once per file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else if (uris.size() > 1) {
                // Several streams need ACTION_SEND_MULTIPLE with a list extra instead of a single
                // EXTRA_STREAM.
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            // The chooser wraps the intent, and the inner intent's MIME type is passed on as the
            // shared type reported on success.
            NativeShareUtils.startShare(activity, Intent.createChooser(intent, activity.getString(R.string.vsdk_share_title)),
                    intent.getType(), callback);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            BlackLog.showLogE(TAG, "share -> " + e);
            fail(callback, e.toString());
        }
    }

    /**
     * Joins the non-empty parts with a line break; for example "Hi" and "#game" give "Hi\n#game".
     */
    private static String joinText(String first, String second) {
        // Two empty parts give "" rather than null, so the text extra is never null.
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }

    private static boolean isReadable(File file) {
        return file != null && file.exists() && file.canRead();
    }

    /**
     * A null callback is allowed; the failure is then only logged.
     */
    private static void fail(ISDK.Callback<String> callback, String msg) {
        BlackLog.showLogE(TAG, msg);
        if (callback != null) {
            callback.onError(new ErrorInfo(-1, msg));
        }
    }
}
