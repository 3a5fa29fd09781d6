/*
 * Decides when the float ball appears over the game Activity, and which kind appears, and keeps it
 * in step with the game's lifecycle. Most entry points first post a configuration request through
 * RequestControl. The reply is stored in the FloatBallInfo singleton and is read by canShow and
 * useNewBall inside showIfAllowed. The two view singletons are driven together: showing one hides
 * the other, and hide, configuration change and destroy go to both. The static isHide flag,
 * cleared in this class only by showFloatBall, stops the automatic paths (role entry, level-up,
 * resume) from bringing back a ball the player hid.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.data.entity.FloatBallEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.naver.NaverGameApi;
import com.welnemex.sdk.core.ui.widget.FloatBallNewView;
import com.welnemex.sdk.core.ui.widget.FloatBallView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The float ball over the game Activity (Core.getGameActivity()). Its configuration comes from the
 * GAM host into FloatBallInfo; with a points card (integral state above 0) the new ball
 * (FloatBallNewView, whose menu is FloatBallDialog) is used, else FloatBallView with its own
 * sliding menu. The server's show state decides when the ball may appear: 1 always, 2 once
 * logged in, 3 once a role entered, and never below the restrict level.
 */
public class FloatBallControl {

    private static final String TAG = "FloatBallControl";

    /**
     * Set when the player asks to hide the ball from its menu; the ball then stays away until
     * the game calls showFloatBall again.
     */
    public static boolean isHide = false;

    /**
     * Loads the configuration and shows the ball over the game Activity when it may be shown.
     * False when there is no Activity to show it on.
     */
    public static boolean showFloatBall() {
        // Cleared first, so an explicit call from the game undoes the player's hide and lets the
        // automatic paths show the ball again later.
        isHide = false;
        final Activity activity = Core.getGameActivity();
        if (activity == null) {
            BlackLog.showLogW(TAG, "showFloatBall -> no game activity");
            return false;
        }
        // The ball is shown only when the reply arrives, so the true returned below means the
        // request was sent, not that the ball is on screen. A cancelled request never runs this
        // callback, so nothing appears.
        requestInfo(activity, new Runnable() {
            @Override
            public void run() {
                showIfAllowed(activity);
            }
        });
        return true;
    }

    public static void hideFloatBall() {
        FloatBallView.getInstance().hideFloatView();
        FloatBallNewView.getInstance().hideFloatView();
    }

    /**
     * True if either kind of ball is on screen, so callers need not know which kind the
     * configuration picked.
     */
    public static boolean isShowFloatBall() {
        return FloatBallView.getInstance().isShowFloatView() || FloatBallNewView.getInstance().isShowFloatView();
    }

    /**
     * Opens the menu of the ball in use again, e.g. after the account dialog opened from it
     * closes.
     */
    public static void showFloatBallMenu() {
        // Picks by the integral state held now, which is the same state showIfAllowed used, so the
        // menu opened belongs to the ball that was created.
        if (useNewBall()) {
            FloatBallNewView.getInstance().showFloatMenu();
        } else {
            FloatBallView.getInstance().showFloatMenu();
        }
    }

    /**
     * A role entered: the configuration is reloaded for it, and the ball appears if it now may.
     */
    public static void afterEnterGameRole() {
        final Activity activity = Core.getGameActivity();
        if (activity == null) {
            return;
        }
        // Reloads because the show state and restrict level can depend on the role just entered.
        // isHide is read when the reply arrives, so a hide made while the request ran still holds.
        requestInfo(activity, new Runnable() {
            @Override
            public void run() {
                if (!isHide) {
                    showIfAllowed(activity);
                }
            }
        });
    }

    /**
     * A level-up may pass the restrict level, so the ball appears if it now may.
     */
    public static void afterLevelUpRole() {
        Activity activity = Core.getGameActivity();
        // Sends no request and reuses the configuration already held; the isShowFloatBall check
        // avoids recreating a ball that is already visible.
        if (activity != null && !isHide && !isShowFloatBall()) {
            showIfAllowed(activity);
        }
    }

    /**
     * Asks the bulletin host whether this game opens the Naver lounge on server entry (type 1)
     * and opens it.
     */
    public static void openNaverGame(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Only a successful reply with type 1 opens the lounge. The activity is checked again
        // because it may have finished while the request ran; errors are only logged and a cancel
        // does nothing.
        RequestControl.getInstance().doPost(new FloatBallEntity.GetNaverInfoRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                FloatBallEntity.GetNaverInfoResponse response = new FloatBallEntity.GetNaverInfoResponse(data);
                if (response.isSuccess() && response.getType() == 1 && !activity.isFinishing()) {
                    NaverGameApi.getInstance().startHome(activity);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "openNaverGame -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void onActivityResult(Activity activity, int requestCode) {
        BlackLog.showLogD(TAG, "onActivityResult requestCode = " + requestCode);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        // Both views get the new configuration, since either one may be the ball showing.
        FloatBallView.getInstance().onConfigurationChanged(newConfig);
        FloatBallNewView.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onPause() {
        BlackLog.showLogD(TAG, "onPause");
    }

    /**
     * A recreated game Activity gets the ball back when it was allowed before.
     */
    public static void onResume() {
        Activity activity = Core.getGameActivity();
        // The isEmpty check means the ball returns only after at least one configuration load;
        // without it canShow would judge an unloaded FloatBallInfo.
        if (activity != null && !isHide && !FloatBallInfo.getInstance().isEmpty() && !isShowFloatBall()) {
            showIfAllowed(activity);
        }
    }

    public static void onDestroy() {
        // Both views are destroyed; showIfAllowed calls createFloatView again before the next
        // show.
        FloatBallView.getInstance().destroyFloatView();
        FloatBallNewView.getInstance().destroyFloatView();
    }

    /**
     * Whether the configuration lets the ball appear now (see the class comment). For example,
     * show state 3 with restrict level 10 needs an entered role of level 10 or more.
     */
    static boolean canShow() {
        FloatBallInfo info = FloatBallInfo.getInstance();
        boolean stateAllows;
        // Any show state other than these three blocks the ball.
        switch (info.getFloatBallShowState()) {
            case FloatBallEntity._STATE_SHOW_BEFORE_LOGIN:
                stateAllows = true;
                break;
            case FloatBallEntity._STATE_SHOW_AFTER_LOGIN:
                // Logged in is judged by a non-empty user token.
                stateAllows = !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken());
                break;
            case FloatBallEntity._STATE_SHOW_AFTER_ENTER_ROLE:
                // A role counts as entered once GameRoleInfo holds a non-empty role id.
                stateAllows = !TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleId());
                break;
            default:
                stateAllows = false;
                break;
        }
        if (!stateAllows) {
            return false;
        }
        int restrictLevel = info.getFloatBallRestrictLevel();
        // A restrict level of 0 or below means no level limit. Otherwise the role level must reach
        // it: with restrict level 10, role level "12" passes, while "9" or a non-numeric level
        // (parsed as 0) fails.
        return restrictLevel <= 0 || parseLevel(GameRoleInfo.getInstance().getRoleLevel()) >= restrictLevel;
    }

    private static boolean useNewBall() {
        // Any integral state above 0 selects the new ball; 0 or below keeps the old one.
        return FloatBallInfo.getInstance().getIntegralState() > 0;
    }

    private static void showIfAllowed(Activity activity) {
        // The activity may have finished while a configuration request ran, so it is checked
        // before a view is attached to it.
        if (activity.isFinishing() || !canShow()) {
            BlackLog.showLogD(TAG, "float ball not allowed now");
            return;
        }
        if (useNewBall()) {
            // The other kind is hidden first so only one ball is on screen, for example when a
            // reload changed the integral state between two shows.
            FloatBallView.getInstance().hideFloatView();
            FloatBallNewView.getInstance().createFloatView(activity);
            FloatBallNewView.getInstance().showFloatView();
        } else {
            FloatBallNewView.getInstance().hideFloatView();
            FloatBallView.getInstance().createFloatView(activity);
            FloatBallView.getInstance().showFloatView();
        }
    }

    /**
     * Loads the configuration into FloatBallInfo, then runs onLoaded; a failed load keeps the
     * configuration already held.
     */
    private static void requestInfo(final Context context, final Runnable onLoaded) {
        // The reply is handled in callbacks, so this returns before the configuration is loaded;
        // callers act only inside onLoaded.
        RequestControl.getInstance().doPost(new FloatBallEntity.GetInfoRequest(context), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                FloatBallEntity.GetInfoResponse r = new FloatBallEntity.GetInfoResponse(data);
                if (r.isSuccess()) {
                    FloatBallInfo.getInstance().setFloatBallInfo(r.getFloatBallShowState(),
                            r.getUserCenterState(), r.getGameWebsiteState(), r.getUGCoinState(),
                            r.getFacebookPageState(), r.getFiveStarPraiseState(), r.getGamGiftState(),
                            r.getCustomerServiceState(), r.getHideFloatBallState(), r.getGameWebsiteUrl(),
                            r.getFacebookPageUrl(), r.getFloatBallRestrictLevel(),
                            r.getFiveStarReviewsRestrictLevel(), r.getUserAccountCenterPopupLevel(),
                            r.getUGCoinRechargeUrl(), r.getUGCoinOrderListUrl(),
                            r.getUGCoinCourseUrl(), r.getBulletinState(), r.getEventState(), r.getEnentPageUrl(),
                            r.getSortItemList(), r.getRedBagState(), r.getRedBagPageUrl(), r.getIntegralState(),
                            r.getNaverGameState(), r.getNaverGameUrl(), r.getUserBindAccountState(), r.getThirdRechargeState(),
                            r.getStrategyStationState(), r.getProbabilityState(), r.getProbabilityUrl(), r.getAccountDelState(),
                            r.getAuthState(), r.getBubble(), r.getNoPayOrderState(), r.getNoPayOrderContent(),
                            r.getNoPayOrderAutoSecond(), r.getNoPayOrderAutoSecondNum(),
                            r.getNoPayOrderAgainAutoSecond(), r.getNoPayOrderAgainAutoSecondNum());
                } else {
                    BlackLog.showLogW(TAG, "requestInfo -> " + r.getMsg());
                }
                // onLoaded runs whether or not the reply reported success, so a show is still
                // tried with whatever configuration is held.
                onLoaded.run();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "requestInfo -> " + errorInfo);
                // A network error also runs onLoaded, so the ball can still appear from a
                // configuration loaded earlier.
                onLoaded.run();
            }

            // A cancel runs nothing, so no show follows a cancelled request.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range text, because Integer.parseInt
     * throws NumberFormatException for all of them. For example, "15" gives 15 and "Lv15" gives 0.
     */
    static int parseLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
