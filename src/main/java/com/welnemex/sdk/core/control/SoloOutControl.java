/*
 * Fetches this game's login and payment closure flags from the backend into the SoloOutInfo
 * singleton, and shows the notice dialog when one is closed. init posts a request whose response
 * parser writes both flags. The caller reads SoloOutInfo afterwards and passes the matching mode
 * to showSoloOutDialogPopUp.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SoloOutInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

/**
 * Whether login and payment are closed for this game (SoloOutInfo: status 1 closes them), and the
 * notice that tells the player so.
 */
public class SoloOutControl {

    private static final String TAG = "SoloOutControl";

    /**
     * Adds nothing to the base request but its URL; the body is whatever BaseEntity.Request builds
     * from the context.
     */
    private static class SoloOutRequest extends BaseEntity.Request {

        SoloOutRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGuibinConfigUrl();
        }
    }

    private static class SoloOutResponse extends BaseEntity.Response {

        SoloOutResponse(String rawResponse) {
            super(rawResponse);
        }

        /**
         * A missing field reads as 0, so a reply that lacks a flag leaves that feature open; each
         * parse overwrites both values held before.
         */
        @Override
        protected void parseDataJSON(JSONObject data) {
            SoloOutInfo.getInstance().setLoginStatus(data.optInt("login_status", 0));
            SoloOutInfo.getInstance().setPayStatus(data.optInt("pay_status", 0));
        }
    }

    /**
     * Asks the backend for the statuses; a failure leaves login and payment open.
     */
    public static void init(Context context) {
        RequestControl.getInstance().doPost(new SoloOutRequest(context), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response object is used only for its state in the log; the flags themselves
                // are read back from SoloOutInfo.
                SoloOutResponse response = new SoloOutResponse(result);
                BlackLog.showLogD(TAG, "init -> state:" + response.getState() + " login:"
                        + SoloOutInfo.getInstance().getLoginStatus() + " pay:" + SoloOutInfo.getInstance().getPayStatus());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "init -> " + errorInfo);
            }

            // A cancel is ignored like an error, so both flags keep the values they already had.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * @param mode 0 login is closed, 1 payment is closed
     */
    public static void showSoloOutDialogPopUp(Activity activity, int mode) {
        // A null or finishing Activity gets no dialog and no message, because a dialog cannot be
        // attached to a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any mode other than 1, not only 0, shows the login text; the OK button just dismisses
        // the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(mode == 1 ? R.string.vsdk_solo_out_pay : R.string.vsdk_solo_out_login)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
