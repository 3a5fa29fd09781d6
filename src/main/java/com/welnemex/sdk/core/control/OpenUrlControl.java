/*
 * Turns requests to open pages into ACTION_VIEW intents through startView, which returns false
 * instead of throwing when no app takes the intent. Store and Facebook pages are tried first in
 * their own app and then in any app that handles the plain url. Term pages always open in
 * WebDialog, and openLinks falls back to WebDialog when it has an Activity. The praise flow chains
 * two posts: the praise info decides whether the AlertDialog shows, and confirming it opens the
 * store page and posts the gift claim, whose reply is only logged.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.entity.FloatBallEntity;
import com.welnemex.sdk.core.data.info.FiveStarPraiseInfo;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Opens pages: links in the browser (or in the SDK's web dialog when no browser answers), the
 * Google Play and Facebook apps (or their web pages), and the service terms in the web dialog.
 */
public class OpenUrlControl {

    private static final String TAG = "OpenUrlControl";
    /**
     * Package names given to setPackage, so the market and fb uris are tried only in those apps.
     */
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Sends the url to the browser. When no app handles it and the context is an Activity, the
     * page opens in the web dialog instead. An empty url does nothing.
     */
    public static void openLinks(Context context, String url) {
        BlackLog.showLogD(TAG, "openLinks -> " + url);
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Without an Activity the fallback dialog can't be created, so a url that no app handles
        // is dropped when called from a plain Context.
        if (!startView(context, Uri.parse(url), null) && context instanceof Activity) {
            WebDialog.create((Activity) context).openUrl(url, null).show();
        }
    }

    /**
     * Opens the game's website from the float ball configuration, where the maker's other games
     * are listed. False when none is configured.
     */
    public static boolean openMoreGame(Activity activity) {
        String url = FloatBallInfo.getInstance().getGameWebsiteUrl();
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        openLinks(activity, url);
        return true;
    }

    /**
     * The Facebook app shows the page when installed; otherwise the browser does.
     */
    public static boolean openFacebookPage(Activity activity, String facebookUrl) {
        if (activity == null || TextUtils.isEmpty(facebookUrl)) {
            return false;
        }
        // The page url is appended to the fb uri as is, without encoding. If the Facebook app is
        // missing or refuses the uri, the plain url goes to any app.
        if (startView(activity, Uri.parse("fb://facewebmodal/f?href=" + facebookUrl), FACEBOOK_PACKAGE)) {
            return true;
        }
        return startView(activity, Uri.parse(facebookUrl), null);
    }

    /**
     * The game's own store page: in the Play Store app when present, else on the web.
     */
    public static boolean openGooglePlayStore(Activity activity) {
        if (activity == null) {
            return false;
        }
        String packageName = activity.getPackageName();
        if (startView(activity, Uri.parse("market://details?id=" + packageName), GOOGLE_PLAY_PACKAGE)) {
            return true;
        }
        return startView(activity, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName), null);
    }

    /**
     * No in-app review service runs here, so the review goes through the store page.
     */
    public static void openInAppGooglePlayReviews(Activity activity) {
        openGooglePlayStore(activity);
    }

    /**
     * Google Play's subscription page for this game, on the given product when one is named.
     */
    public static boolean jumpGooglePlaySubsPage(Activity activity, String subsProductId) {
        if (activity == null) {
            return false;
        }
        String url = "https://play.google.com/store/account/subscriptions";
        if (!TextUtils.isEmpty(subsProductId)) {
            // Example: product gold_monthly gives ...subscriptions?sku=gold_monthly&package=<this
            // package>. Only the product id is encoded; the package name is appended as is.
            url += "?sku=" + Uri.encode(subsProductId) + "&package=" + activity.getPackageName();
        }
        // The same url is tried in the Play Store app first, then in any app that takes it.
        if (startView(activity, Uri.parse(url), GOOGLE_PLAY_PACKAGE)) {
            return true;
        }
        return startView(activity, Uri.parse(url), null);
    }

    /**
     * The user terms from the config init, else from ApiUrls; onSuccess gets the url shown.
     */
    public static void openUserServiceTerm(Activity activity, ISDK.Callback<String> callback) {
        // A null or empty remote url falls back to the ApiUrls default.
        String url = TextUtils.isEmpty(RemoteConfig.userTermUrl) ? ApiUrls.getUserServiceTermUrl() : RemoteConfig.userTermUrl;
        openTerm(activity, url, callback);
    }

    /**
     * Same as openUserServiceTerm, but for the subscription terms: RemoteConfig.subsTermUrl, else
     * the ApiUrls default.
     */
    public static void openSubsServiceTerm(Activity activity, ISDK.Callback<String> callback) {
        String url = TextUtils.isEmpty(RemoteConfig.subsTermUrl) ? ApiUrls.getSubUserServiceTermUrl() : RemoteConfig.subsTermUrl;
        openTerm(activity, url, callback);
    }

    /**
     * Asks for five stars once the praise info (FiveStarPraiseInfo) is loaded for the role, and
     * only from its show level; the message names the gift code. Agreeing opens the store page
     * and claims the praise gift at the GAM host.
     */
    public static void popUpGooglePlayPraiseDialog(final Activity activity) {
        // The activity is checked here and again in the reply, because it can finish while the
        // request is pending.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RequestControl.getInstance().doPost(new FloatBallEntity.GetFiveStarInfoRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                FloatBallEntity.GetFiveStartInfoResponse response = new FloatBallEntity.GetFiveStartInfoResponse(activity, data);
                FiveStarPraiseInfo info = FiveStarPraiseInfo.getInstance();
                // Example: with show level 10, a role whose parsed level is 9 gets only a warning
                // in the log and no dialog; at level 10 or more the dialog shows.
                if (!response.isSuccess() || activity.isFinishing()
                        || FloatBallControl.parseLevel(GameRoleInfo.getInstance().getRoleLevel()) < info.getShowLevel()) {
                    BlackLog.showLogW(TAG, "praise info -> " + response.getMsg() + " show level " + info.getShowLevel());
                    return;
                }
                String message = activity.getString(R.string.vsdk_praise_message);
                // When a prize code is present, it goes on its own line under the message.
                showPraiseDialog(activity, TextUtils.isEmpty(info.getPrizeCode()) ? message : message + "\n" + info.getPrizeCode());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Failures are only logged; the game is never told whether the prompt appeared.
                BlackLog.showLogW(TAG, "praise info -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void showPraiseDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.vsdk_praise_title)
                .setMessage(message)
                .setPositiveButton(R.string.vsdk_praise_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store page opens and the gift claim is posted on the same tap,
                        // without waiting to learn whether a review was left.
                        dialog.dismiss();
                        openGooglePlayStore(activity);
                        receivePraiseGift(activity);
                    }
                })
                .setNegativeButton(R.string.vsdk_praise_cancel, null)
                .show();
    }

    private static void receivePraiseGift(Activity activity) {
        // The claim reply is only logged; its prize code is not passed to the game here.
        RequestControl.getInstance().doPost(new FloatBallEntity.FiveStartRewardReceiveRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                FloatBallEntity.FiveStartRewardReceiveResponse response = new FloatBallEntity.FiveStartRewardReceiveResponse(data);
                BlackLog.showLogD(TAG, "praise gift -> " + response.isSuccess() + " " + response.getPrizeCode());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "praise gift -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void openTerm(Activity activity, String url, ISDK.Callback<String> callback) {
        // A missing activity and an empty url both end in error -1 when a callback is given; a
        // null callback is accepted on both paths.
        if (activity == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new ErrorInfo(-1, "no activity or term url"));
            }
            return;
        }
        WebDialog.create(activity).openUrl(url, null).show();
        // onSuccess fires as soon as the dialog is shown, not when the page has loaded.
        if (callback != null) {
            callback.onSuccess(url);
        }
    }

    /**
     * Starts ACTION_VIEW on the uri, in the given app when a package is named. False when no app
     * takes it (ActivityNotFoundException); no package query is needed for that.
     */
    private static boolean startView(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            BlackLog.showLogW(TAG, "startView -> " + e);
            return false;
        }
    }
}
