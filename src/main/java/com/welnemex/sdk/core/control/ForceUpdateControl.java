/*
 * Runs the app update check and keeps its outcome in two static fields, which the update dialog
 * reads later. The check must finish before popUpAppUpdateDialog can do anything: until a
 * successful reply stores a type, the dialog call sees 0 and cancels at once. The request adds the
 * installed version code to the base parameters. The reply's update_type and update_url feed both
 * the game's callback and the dialog's buttons.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

/**
 * The app update check and its dialog. The backend tells, for this channel and version, whether a
 * newer version exists (update type 1) or must be installed (type 2), and where to get it.
 */
public class ForceUpdateControl {

    private static final String TAG = "ForceUpdateControl";

    /**
     * 0 no update, 1 an update is offered, 2 the update is required.
     */
    private static int updateType = 0;
    /**
     * Empty means no address came with the reply; the dialog then falls back to the Google Play
     * page of this package.
     */
    private static String updateUrl = "";

    private static class ChannelVersionRequest extends BaseEntity.Request {

        ChannelVersionRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // If the package info can't be read, the error is only logged and the request goes out
            // without version_code.
            try {
                params.put("version_code", getContext().getPackageManager()
                        .getPackageInfo(getContext().getPackageName(), 0).getLongVersionCode());
            } catch (Exception e) {
                BlackLog.showLogE(TAG, "version_code -> " + e);
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getChannelVersionUrl();
        }
    }

    private static class ChannelVersionResponse extends BaseEntity.Response {

        private int type;
        private String url;

        ChannelVersionResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // Missing keys give type 0 and an empty url, which both read as no update.
            type = data.optInt("update_type", 0);
            url = data.optString("update_url", "");
        }
    }

    /**
     * Asks the backend; a failed check counts as no update.
     */
    public static void init(Activity activity, final ISDK.CheckAppUpdateCallBack callBack) {
        RequestControl.getInstance().doPost(new ChannelVersionRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ChannelVersionResponse response = new ChannelVersionResponse(result);
                // Only a successful reply overwrites the stored values. Otherwise report uses what
                // an earlier check left, which is 0 and empty on the first check.
                if (response.isSuccess()) {
                    updateType = response.type;
                    updateUrl = response.url;
                }
                BlackLog.showLogD(TAG, "init -> updateType:" + updateType);
                report();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "init -> " + errorInfo);
                report();
            }

            @Override
            public void onCancel() {
                report();
            }

            private void report() {
                if (callBack == null) {
                    return;
                }
                // Any type above 0 counts as an update, and only 2 marks it as required: type 1
                // gives onNeedUpdate(false) and type 2 gives onNeedUpdate(true).
                if (updateType > 0) {
                    callBack.onNeedUpdate(updateType == 2);
                } else {
                    callBack.onNoUpdate();
                }
            }
        });
    }

    /**
     * With no update known, onCancel at once (the caller goes on). Otherwise the dialog: updating
     * opens the update page and gives onSuccess; "later", offered only when the update is not
     * required, gives onCancel.
     */
    public static void popUpAppUpdateDialog(final Activity activity, final ISDK.Callback<String> callback) {
        if (updateType == 0) {
            callback.onCancel();
            return;
        }
        // The dialog is not cancelable, so the back key or an outside tap can't close it without
        // one of the callbacks firing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(updateType == 2 ? R.string.vsdk_update_force : R.string.vsdk_update_ask)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Falls back to this package's Google Play page when the backend gave no
                        // url.
                        String url = TextUtils.isEmpty(updateUrl)
                                ? "https://play.google.com/store/apps/details?id=" + activity.getPackageName() : updateUrl;
                        // If no viewer can be started, for example because no app handles the url,
                        // the error is only logged and onSuccess is still given the url.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            BlackLog.showLogE(TAG, "popUpAppUpdateDialog -> " + e);
                        }
                        callback.onSuccess(url);
                    }
                });
        // A required update gets no negative button, so the update button is the only way out.
        if (updateType != 2) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onCancel();
                }
            });
        }
        builder.show();
    }
}
