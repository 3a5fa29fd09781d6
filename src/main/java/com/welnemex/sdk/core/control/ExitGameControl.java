/*
 * Runs in three steps: the resources request, a background thread that downloads the picture when
 * the response gives a url, and the dialog built back on the main thread. Every outcome of the
 * request, whether success, error or cancel, ends in the dialog, so the game gets an answer unless
 * the Activity is finishing. Each call downloads the picture again into the same cache file, with
 * no check for an existing copy.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.data.entity.AdsControlEntity;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

/**
 * The exit dialog: fetches the exit resources, keeps their picture in the cache directory under
 * StoragePaths.exitDialogImageName and shows it in the dialog (without one, or when the fetch
 * fails, the dialog has none), asks the player whether to leave and hands the answer to the
 * game's ExitGameCallback. Leaving the game itself is the game's job.
 */
public class ExitGameControl {

    private static final String TAG = "ExitGameControl";

    public static void exitGameDialogPopUp(final Activity activity, final ISDK.ExitGameCallback callback) {
        BlackLog.showLogD(TAG, "exitGameDialogPopUp");
        // A missing or finishing Activity returns without calling the callback at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RequestControl.getInstance().doPost(new AdsControlEntity.ExitResourcesRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                final AdsControlEntity.ExitResourcesResponse response = new AdsControlEntity.ExitResourcesResponse(data);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A one-slot array lets the download callback hand back the file, since
                        // the inner class can only capture final locals.
                        final File[] picture = new File[1];
                        // A failed response, or one without a url, skips the download and leaves
                        // the slot null.
                        if (response.isSuccess() && !TextUtils.isEmpty(response.getImageUrl())) {
                            NetworkUtil.downloadFile(response.getImageUrl(), new File(activity.getCacheDir(),
                                    StoragePaths.exitDialogImageName), new DownloadFileCallback() {
                                @Override
                                public void onSuccess(File downFile, long fileSize) {
                                    picture[0] = downFile;
                                }

                                @Override
                                public void onError(ErrorInfo error) {
                                    BlackLog.showLogW(TAG, "exit picture -> " + error);
                                }
                            });
                        }
                        // Posted after downloadFile returns; a download that failed leaves the
                        // slot null, and the dialog shows without a picture.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(activity, picture[0], callback);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "exit resources -> " + errorInfo);
                // A failed or cancelled request still shows the dialog, only without a picture.
                showDialog(activity, null, callback);
            }

            @Override
            public void onCancel() {
                showDialog(activity, null, callback);
            }
        });
    }

    private static void showDialog(Activity activity, File picture, final ISDK.ExitGameCallback callback) {
        // Checked again because the Activity may have started finishing while the request and
        // download ran.
        if (activity.isFinishing()) {
            return;
        }
        ImageView image = null;
        if (picture != null) {
            image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(picture.getAbsolutePath()));
        }
        // Not cancelable, so back and outside taps do nothing and the player must pick a button; a
        // null image adds no custom view, leaving only the title and message.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.vsdk_exit_game_title)
                .setMessage(R.string.vsdk_exit_game_message)
                .setView(image)
                .setPositiveButton(R.string.vsdk_exit_game_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Each button dismisses the dialog and calls exactly one of onExitGame or
                        // onCancel, and only when a callback was given.
                        if (callback != null) {
                            callback.onExitGame();
                        }
                    }
                })
                .setNegativeButton(R.string.vsdk_exit_game_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        // The dialog's window does not take on the game's full screen, so the bars are hidden on
        // it right after it is shown.
        DialogControl.hideSystemUi(dialog.getWindow());
    }
}
