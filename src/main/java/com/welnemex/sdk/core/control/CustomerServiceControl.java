/*
 * Builds the page url from the game config, the signed-in user and the current role, and opens it
 * in a WebDialog. Opening also resets both stored red-point values to 0 and reports the new state.
 * updateCustomerRedPoint reads the same two stored keys, so whatever writes them must use these
 * names, and it can be called on its own after new values are stored. The game's listener is a
 * static set once.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * The customer-service page (ApiUrls.getFeedbackUrl with the player's ids as GET parameters) in
 * the web dialog, and its red point: the state and unread count that a push
 * message stores (red_point_state, unread_msg_num), passed on to the game's listener.
 */
public class CustomerServiceControl {

    private static final String TAG = "CustomerServiceControl";
    private static final String KEY_RED_POINT_STATE = "red_point_state";
    private static final String KEY_UNREAD_MSG_NUM = "unread_msg_num";

    private static ISDK.CustomerRedPointListener redPointListener;

    public static void setCustomerRedPointListener(ISDK.CustomerRedPointListener listener) {
        redPointListener = listener;
    }

    /**
     * The page url with game, user and role as GET parameters, or "" when no service url is set
     * (the float ball then hides its entry).
     */
    public static String getGetUrl(Context context) {
        String baseUrl = ApiUrls.getFeedbackUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        // Each value goes through appendQueryParameter, which encodes it, so a role name with
        // spaces or symbols stays a single parameter.
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("game_id", GameConfig.getGameId())
                .appendQueryParameter("user_id", SdkUserInfo.getInstance().getUserId())
                .appendQueryParameter("token", SdkUserInfo.getInstance().getUserToken())
                .appendQueryParameter("server_id", GameRoleInfo.getInstance().getServerId())
                .appendQueryParameter("role_id", GameRoleInfo.getInstance().getRoleId())
                .appendQueryParameter("role_name", GameRoleInfo.getInstance().getRoleName());
        // With a null context the url is still built, only without the package name.
        if (context != null) {
            builder.appendQueryParameter("package_name", context.getPackageName());
        }
        return builder.build().toString();
    }

    public static void openPage(Activity activity) {
        openPage(activity, false);
    }

    public static void openPage(Activity activity, boolean fromUnpaidOrder) {
        // false gives an empty source, so no source parameter is added.
        openPage(activity, fromUnpaidOrder ? "unpaid_order" : "");
    }

    /**
     * Opens the page; the url also says where it was opened from when a source is given
     * (source=unpaid_order from the unpaid-order prompt, source=game_feedback from the game's
     * feedback prompt). Opening it reads the messages, so the red point is cleared.
     */
    public static void openPage(Activity activity, String source) {
        // The url is built and logged before the null check; getGetUrl accepts a null Activity.
        String url = getGetUrl(activity);
        BlackLog.showLogD(TAG, "openPage -> " + url);
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(source)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("source", source).build().toString();
        }
        WebDialog.create(activity).openUrl(url, null).show();
        // Reset only after the dialog is asked to show; an empty url returns above without
        // touching the red point, and the update below then reports false.
        SharedPreferencesControl.putInt(activity, KEY_RED_POINT_STATE, 0);
        SharedPreferencesControl.putInt(activity, KEY_UNREAD_MSG_NUM, 0);
        FloatBallInfo.getInstance().removeCustomerServiceRedDot();
        updateCustomerRedPoint(activity);
    }

    /**
     * Passes the stored red point to the game's listener; a positive state also marks the float
     * ball's customer-service entry.
     */
    public static void updateCustomerRedPoint(Context context) {
        if (context == null) {
            return;
        }
        int state = SharedPreferencesControl.getInt(context, KEY_RED_POINT_STATE, 0);
        int unread = SharedPreferencesControl.getInt(context, KEY_UNREAD_MSG_NUM, 0);
        BlackLog.showLogD(TAG, "updateCustomerRedPoint -> state = " + state + " unread = " + unread);
        // Only a positive state adds the float ball dot; a state of 0 does not remove it, which is
        // left to openPage.
        if (state > 0) {
            FloatBallInfo.getInstance().addCustomerServiceRedDot();
        }
        if (redPointListener != null) {
            // The listener gets only a yes or no; the unread count is read but only logged.
            redPointListener.onRedPoint(state > 0);
        }
    }
}
