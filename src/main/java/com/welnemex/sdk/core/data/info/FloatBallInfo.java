/*
 * Holds, in one lazily created shared instance, the float ball setup sent by the server: a state
 * code per menu entry, external links, restriction levels, an ordering list, a Bubble of tip
 * bubbles and unpaid-order notice settings. setFloatBallInfo overwrites these in one call,
 * clearFloatBallInfo puts them back to -1 or null, and isEmpty reports whether any required value
 * is still unset. The add and remove red dot methods move an entry between
 * FloatBallEntity._STATE_SHOW and _STATE_SHOW_RED_DOT, and every add method then asks a float ball
 * view to show its logo dot. Which view is used depends on integralState being positive, and
 * hasRedDot folds entry states, bubble states and UnpaidOrderInfo into one answer.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.FloatBallEntity;
import com.welnemex.sdk.core.ui.widget.FloatBallNewView;
import com.welnemex.sdk.core.ui.widget.FloatBallView;
import com.welnemex.sdk.core.util.CheckUtil;

import java.util.ArrayList;

/**
 * 悬浮球配置相关信息类
 */
public class FloatBallInfo {

    /**
     * Log tag used only by the debug lines in addCustomerServiceRemind.
     */
    private static final String TAG = "FloatBallInfo";

    /**
     * Created on the first getInstance call; clearFloatBallInfo resets its fields but keeps this
     * same object.
     */
    private static FloatBallInfo instance;

    /**
     * -1 means no value has been received yet, and isEmpty treats any negative value as unset.
     */
    private int floatBallShowState = -1;   //控制是否展示悬浮球

    /**
     * Per-entry state codes, -1 until set. The red dot helpers only change a value equal to
     * _STATE_SHOW or _STATE_SHOW_RED_DOT. integralState has a second role: a positive value routes
     * refreshRedDotView to FloatBallNewView and adds the integral entry to hasRedDot.
     */
    private int userCenterState = -1, gameWebsiteState = -1, ugCoinState = -1, facebookPageState = -1,
            fiveStarPraiseState = -1, gamGiftState = -1, customerServiceState = -1, hideFloatBallState = -1,
            bulletinState = -1, eventState = -1, redBagState = -1, integralState = -1, naverGameState = -1,
            userBindAccountState = -1, thirdRechargeState = -1, strategyStationState = -1, probabilityState = -1,
            accountDelState = -1, authState = -1;

    /**
     * These links stay null until a non-empty value arrives; setFloatBallInfo keeps the previous
     * link when given null or "", so a link survives later updates that omit it.
     */
    private String gameWebsiteUrl, facebookPageUrl, eventPageUrl, redBagPageUrl,naverGameUrl,probabilityUrl;   //跳转外链

    /**
     * Stored exactly as received and not checked by isEmpty.
     */
    private int floatBallRestrictLevel = -1, fiveStarReviewsRestrictLevel = -1, userAccountCenterPopupLevel = -1;   //限制级别

    /**
     * Same keep-old-on-empty rule as the other links; the recharge link can also be replaced alone
     * through updateUGCoinRechargeUrl.
     */
    private String ugCoinRechargeUrl, ugCoinOrderListUrl, ugCoinCourseUrl;   //平台币相关跳转外链

    /**
     * Kept by reference from setFloatBallInfo and handed out as the same list by getSortList; null
     * until set, which makes isEmpty true.
     */
    private ArrayList<String> sortList;    //排序列表

    /**
     * Starts as an empty Bubble whose int states are 0; setFloatBallInfo or setBubble may replace
     * it with null, which hasRedDot allows for.
     */
    private Bubble bubble = new Bubble();  //小气泡

    //客服提醒
    private int customerServiceRemindState;

    //未支付通知
    private int noPayOrderState;
    /**
     * Unpaid-order notice text; empty until setFloatBallInfo or setNoPayOrderContent supplies one.
     */
    private String noPayOrderContent;
    /**
     * The constructor starts both second values at -1 and both counters at 0; clearFloatBallInfo
     * resets the seconds to -1 but leaves the two counters as they are.
     */
    private int noPayOrderAutoSecond, noPayOrderAutoSecondNum, noPayOrderAgainAutoSecond, noPayOrderAgainAutoSecondNum;

    /**
     * Private so instances come only from getInstance; the remind and unpaid-order fields are set
     * here, while the other ints take -1 from their initializers.
     */
    private FloatBallInfo() {
        customerServiceRemindState = -1;

        noPayOrderState = -1;
        noPayOrderContent = "";
        noPayOrderAutoSecond = -1;
        noPayOrderAutoSecondNum = 0;

        noPayOrderAgainAutoSecond = -1;
        noPayOrderAgainAutoSecondNum = 0;
    }

    /**
     * Turns the bulletin dot on only if the entry is currently _STATE_SHOW; -1 or any other code
     * is left unchanged, yet the logo dot refresh still runs.
     */
    public void addBulletinRedDot() {
        this.bulletinState = markRedDotState(bulletinState);
        this.refreshRedDotView();
    }

    /**
     * Same mark-then-refresh pattern as addBulletinRedDot, applied to the customer service entry.
     */
    public void addCustomerServiceRedDot() {
        this.customerServiceState = markRedDotState(customerServiceState);
        this.refreshRedDotView();
    }

    public void addFacebookPageRedDot() {
        this.facebookPageState = markRedDotState(facebookPageState);
        this.refreshRedDotView();
    }

    public void addFiveStarPraiseRedDot() {
        this.fiveStarPraiseState = markRedDotState(fiveStarPraiseState);
        this.refreshRedDotView();
    }

    public void addGamGiftRedDot() {
        this.gamGiftState = markRedDotState(gamGiftState);
        this.refreshRedDotView();
    }

    public void addGameWebsiteRedDot() {
        this.gameWebsiteState = markRedDotState(gameWebsiteState);
        this.refreshRedDotView();
    }

    public void addHideFloatBallRedDot() {
        this.hideFloatBallState = markRedDotState(hideFloatBallState);
        this.refreshRedDotView();
    }

    /**
     * After marking, refreshRedDotView reads the updated integralState itself, so the view it
     * picks depends on the new code.
     */
    public void addIntegralStateRedDot() {
        this.integralState = markRedDotState(integralState);
        this.refreshRedDotView();
    }

    public void addNaverGameRedDot() {
        this.naverGameState = markRedDotState(naverGameState);
        this.refreshRedDotView();
    }

    /**
     * Marks the red packet entry, stored in redBagState.
     */
    public void addReaPacketRedDot() {
        this.redBagState = markRedDotState(redBagState);
        this.refreshRedDotView();
    }

    public void addUGCoinRedDot() {
        this.ugCoinState = markRedDotState(ugCoinState);
        this.refreshRedDotView();
    }

    public void addUserCenterRedDot() {
        this.userCenterState = markRedDotState(userCenterState);
        this.refreshRedDotView();
    }

    /**
     * Turns the dot off only when it is on; like most remove methods it calls no view refresh.
     */
    public void removeBulletinRedDot() {
        this.bulletinState = unmarkRedDotState(bulletinState);
    }

    public void removeCustomerServiceRedDot() {
        this.customerServiceState = unmarkRedDotState(customerServiceState);
    }

    /**
     * Event is the one entry that can be unmarked but has no add method, and eventState is not
     * part of hasRedDot.
     */
    public void removeEventRedDot() {
        this.eventState = unmarkRedDotState(eventState);
    }

    public void removeFacebookPageRedDot() {
        this.facebookPageState = unmarkRedDotState(facebookPageState);
    }

    public void removeFiveStarPraiseRedDot() {
        this.fiveStarPraiseState = unmarkRedDotState(fiveStarPraiseState);
    }

    public void removeGamGiftRedDot() {
        this.gamGiftState = unmarkRedDotState(gamGiftState);
    }

    public void removeGameWebsiteRedDot() {
        this.gameWebsiteState = unmarkRedDotState(gameWebsiteState);
    }

    public void removeHideFloatBallRedDot() {
        this.hideFloatBallState = unmarkRedDotState(hideFloatBallState);
    }

    public void removeIntegralStateRedDot() {
        this.integralState = unmarkRedDotState(integralState);
    }

    /**
     * One of only two remove methods that call refreshRedDotView; that call asks the chosen view
     * to show its logo dot and does not consult hasRedDot.
     */
    public void removeNaverGameRedDot() {
        this.naverGameState = unmarkRedDotState(naverGameState);
        this.refreshRedDotView();
    }

    /**
     * Unmarks redBagState and, like removeNaverGameRedDot, refreshes the logo dot view.
     */
    public void removeReaPacketRedDot() {
        this.redBagState = unmarkRedDotState(this.redBagState);
        this.refreshRedDotView();
    }

    public void removeUGCoinRedDot() {
        this.ugCoinState = unmarkRedDotState(ugCoinState);
    }

    public void removeUserCenterRedDot() {
        this.userCenterState = unmarkRedDotState(userCenterState);
    }

    /**
     * Replaces the recharge link only when CheckUtil.checkLink accepts it; otherwise the old link,
     * possibly null, is kept.
     */
    public void updateUGCoinRechargeUrl(String url) {
        if (CheckUtil.checkLink(url)) {
            this.ugCoinRechargeUrl = url;
        }
    }

    /**
     * 单例性质的信息存储类，将后台返回的信息保存在本类中
     */
    public static FloatBallInfo getInstance() {
        // The first call creates the instance; later calls return the same object, so every caller
        // shares one set of fields.
        if (instance == null) {
            instance = new FloatBallInfo();
        }
        return instance;
    }


    /**
     * 添加客服提醒
     * */
    public void addCustomerServiceRemind() {
        // Sets the remind state directly whatever its previous value, unlike markRedDotState; it
        // is read by neither hasRedDot nor isEmpty, and the log line before it prints
        // integralState, which decides the view refreshed next.
        this.customerServiceRemindState = FloatBallEntity._STATE_SHOW_RED_DOT;
        BlackLog.showLogD(TAG, "addCustomerServiceRemind integralState:" + integralState);
        BlackLog.showLogD(TAG, "addCustomerServiceRemind :" + customerServiceRemindState);
        refreshRedDotView();
    }


    /**
     * Only calls showLogoRedDot on one view; it never hides the dot, whatever hasRedDot would
     * return.
     */
    private void refreshRedDotView() {
        // A positive integralState selects FloatBallNewView; 0, -1 or any negative value selects
        // FloatBallView. After clearFloatBallInfo integralState is -1, so FloatBallView is used.
        if (integralState > 0) {//有积分卡片。更新新悬浮球
            FloatBallNewView.getInstance().showLogoRedDot();
        } else {
            FloatBallView.getInstance().showLogoRedDot();
        }
    }

    /**
     * True when any listed entry equals _STATE_SHOW_RED_DOT, or the bubble is non-null with a
     * positive user center or strategy bubble state, or UnpaidOrderInfo reports an order to
     * notify. eventState, customerServiceRemindState and the customer service bubble are not
     * consulted.
     */
    public boolean hasRedDot() {
        // Both branches negate "no entry dotted, no bubble shown and no unpaid notice"; this
        // branch also counts integralState. Example: integralState 0, every other entry
        // _STATE_SHOW, bubble states 0 and no notify order gives false.
        if (integralState > 0) {//有积分
            return !((userCenterState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && gameWebsiteState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && ugCoinState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && facebookPageState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && fiveStarPraiseState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && gamGiftState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && customerServiceState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && hideFloatBallState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && bulletinState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && redBagState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && integralState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && naverGameState != FloatBallEntity._STATE_SHOW_RED_DOT) && (null == bubble
                    || !(bubble.getUserCenterBubbleState() > 0
                    || bubble.getStrategyBubbleState() > 0)) && !UnpaidOrderInfo.getInstance().hasNotifyOrder());
        } else {
            // Same test without integralState, since that entry is only counted when integralState
            // is positive.
            return !((userCenterState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && gameWebsiteState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && ugCoinState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && facebookPageState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && fiveStarPraiseState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && gamGiftState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && customerServiceState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && hideFloatBallState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && bulletinState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && redBagState != FloatBallEntity._STATE_SHOW_RED_DOT
                    && naverGameState != FloatBallEntity._STATE_SHOW_RED_DOT) && (null == bubble
                    || !(bubble.getUserCenterBubbleState() > 0
                    || bubble.getStrategyBubbleState() > 0)) && !UnpaidOrderInfo.getInstance().hasNotifyOrder());
        }
    }

    /**
     * 更新FloatBallInfo对象值，最后进行字符串非空验证
     */
    public void setFloatBallInfo(int floatBallShowState,
                                 int userCenterState, int gameWebsiteState, int ugCoinState,
                                 int facebookPageState, int fiveStarPraiseState, int gamGiftState,
                                 int customerServiceState, int hideFloatBallState, String gameWebsiteUrl,
                                 String facebookPageUrl, int floatBallRestrictLevel,
                                 int fiveStarReviewsRestrictLevel, int userAccountCenterPopupLevel,
                                 String ugCoinRechargeUrl, String ugCoinOrderListUrl,
                                 String ugCoinCourseUrl, int bulletinState, int eventState, String eventPageUrl,
                                 ArrayList<String> sortList, int redBagState, String redBagPageUrl, int integralState,
                                 int naverGameState,String naverGameUrl,int userBindAccountState,int thirdRechargeState,
                                 int strategyStationState,int probabilityState ,String probabilityUrl,int accountDelState,
                                 int authState,Bubble bubble,int noPayOrderState,String noPayOrderContent,int
                                         noPayOrderAutoSecond, int noPayOrderAutoSecondNum,
                                 int noPayOrderAgainAutoSecond, int noPayOrderAgainAutoSecondNum) {
        // Every int, sortList and bubble are overwritten unconditionally, even with -1 or null;
        // only the links below are guarded.
        this.floatBallShowState = floatBallShowState;
        this.userCenterState = userCenterState;
        this.gameWebsiteState = gameWebsiteState;
        this.ugCoinState = ugCoinState;
        this.facebookPageState = facebookPageState;
        this.fiveStarPraiseState = fiveStarPraiseState;
        this.gamGiftState = gamGiftState;
        this.customerServiceState = customerServiceState;
        this.hideFloatBallState = hideFloatBallState;
        this.bulletinState = bulletinState;
        this.eventState = eventState;
        this.sortList = sortList;
        this.redBagState = redBagState;
        this.integralState = integralState;
        this.naverGameState = naverGameState;
        this.userBindAccountState = userBindAccountState;
        this.thirdRechargeState= thirdRechargeState;
        this.strategyStationState=strategyStationState;
        this.probabilityState = probabilityState;
        this.accountDelState =  accountDelState;
        this.authState = authState;
        // A null bubble is accepted here; hasRedDot then skips the bubble checks and getBubble
        // returns null.
        this.bubble = bubble;
        this.noPayOrderState = noPayOrderState;
        this.noPayOrderContent = noPayOrderContent;
        this.noPayOrderAutoSecond = noPayOrderAutoSecond;
        this.noPayOrderAutoSecondNum = noPayOrderAutoSecondNum;
        this.noPayOrderAgainAutoSecond = noPayOrderAgainAutoSecond;
        this.noPayOrderAgainAutoSecondNum = noPayOrderAgainAutoSecondNum;

        // Null or "" keeps the previously stored link instead of clearing it.
        if (!TextUtils.isEmpty(gameWebsiteUrl)) {
            this.gameWebsiteUrl = gameWebsiteUrl;
        }

        if (!TextUtils.isEmpty(facebookPageUrl)) {
            this.facebookPageUrl = facebookPageUrl;
        }

        if (!TextUtils.isEmpty(eventPageUrl)) {
            this.eventPageUrl = eventPageUrl;
        }

        if (!TextUtils.isEmpty(naverGameUrl)) {
            this.naverGameUrl = naverGameUrl;
        }

        // The red packet link must also be non-blank: a value such as "   " passes the isEmpty
        // check but fails trim, so the old link stays.
        if (!TextUtils.isEmpty(redBagPageUrl) && redBagPageUrl.trim().length()>0) {
            this.redBagPageUrl = redBagPageUrl;
        }

        // Restriction levels are overwritten unconditionally, unlike the links around them.
        this.floatBallRestrictLevel = floatBallRestrictLevel;
        this.fiveStarReviewsRestrictLevel = fiveStarReviewsRestrictLevel;
        this.userAccountCenterPopupLevel = userAccountCenterPopupLevel;

        if (!TextUtils.isEmpty(ugCoinRechargeUrl)) {
            this.ugCoinRechargeUrl = ugCoinRechargeUrl;
        }

        if (!TextUtils.isEmpty(ugCoinOrderListUrl)) {
            this.ugCoinOrderListUrl = ugCoinOrderListUrl;
        }

        if (!TextUtils.isEmpty(ugCoinCourseUrl)) {
            this.ugCoinCourseUrl = ugCoinCourseUrl;
        }

        // Same guard for the probability link, which isEmpty also requires to be non-null.
        if (!TextUtils.isEmpty(probabilityUrl)) {
            this.probabilityUrl = probabilityUrl;
        }

    }

    /**
     * 重置FloatBallInfo对象
     */
    public void clearFloatBallInfo() {
        // Returns every value isEmpty checks to -1 or null, so isEmpty is true afterwards;
        // customerServiceRemindState and the two counters are left untouched.
        this.floatBallShowState = -1;
        this.userCenterState = -1;
        this.gameWebsiteState = -1;
        this.ugCoinState = -1;
        this.facebookPageState = -1;
        this.fiveStarPraiseState = -1;
        this.gamGiftState = -1;
        this.customerServiceState = -1;
        this.hideFloatBallState = -1;
        this.bulletinState = -1;
        this.eventState = -1;
        this.redBagState = -1;
        this.integralState = -1;
        this.naverGameState = -1;
        this.userBindAccountState = -1;
        this.thirdRechargeState= -1;
        this.strategyStationState=-1;
        this.probabilityState = -1;
        this.accountDelState =  -1;
        this.authState = -1;
        this.gameWebsiteUrl = null;
        this.facebookPageUrl = null;
        this.eventPageUrl = null;
        this.redBagPageUrl = null;
        this.naverGameUrl = null;
        this.probabilityUrl = null;
        this.floatBallRestrictLevel = -1;
        this.fiveStarReviewsRestrictLevel = -1;
        this.userAccountCenterPopupLevel = -1;
        this.ugCoinRechargeUrl = null;
        this.ugCoinOrderListUrl = null;
        this.ugCoinCourseUrl = null;
        this.sortList = null;
        // A fresh Bubble rather than null, so getBubble returns an object with states 0 after a
        // clear.
        this.bubble = new Bubble();
        this.noPayOrderState = -1;
        this.noPayOrderContent = "";
        this.noPayOrderAutoSecond = -1;
        this.noPayOrderAgainAutoSecond = -1;

        BlackLog.showLogI("clearFloatBallInfo success!");
    }

    /**
     * Only _STATE_SHOW becomes _STATE_SHOW_RED_DOT; every other value, including -1 and an already
     * dotted code, is returned as is, so marking twice changes nothing more.
     */
    private static int markRedDotState(int state) {
        if (state == FloatBallEntity._STATE_SHOW) {
            state = FloatBallEntity._STATE_SHOW_RED_DOT;
        }
        return state;
    }

    /**
     * The inverse: only _STATE_SHOW_RED_DOT becomes _STATE_SHOW, and -1 stays -1, so removing from
     * an unset entry does not make it look configured.
     */
    private static int unmarkRedDotState(int state) {
        if (state == FloatBallEntity._STATE_SHOW_RED_DOT) {
            state = FloatBallEntity._STATE_SHOW;
        }
        return state;
    }

    public int getAccountDelState() {
        return accountDelState;
    }

    public int getAuthState() {
        return authState;
    }

    /**
     * May be null if setFloatBallInfo or setBubble was given null.
     */
    public Bubble getBubble() {
        return bubble;
    }

    public int getBulletinState() {
        return bulletinState;
    }

    public int getCustomerServiceRemindState() {
        return customerServiceRemindState;
    }

    public int getCustomerServiceState() {
        return customerServiceState;
    }

    public String getEventPageUrl() {
        return eventPageUrl;
    }

    public int getEventState() {
        return eventState;
    }

    public int getFacebookPageState() {
        return facebookPageState;
    }

    public String getFacebookPageUrl() {
        return facebookPageUrl;
    }

    public int getFiveStarPraiseState() {
        return fiveStarPraiseState;
    }

    public int getFiveStarReviewsRestrictLevel() {
        return fiveStarReviewsRestrictLevel;
    }

    public int getFloatBallRestrictLevel() {
        return floatBallRestrictLevel;
    }

    public int getFloatBallShowState() {
        return floatBallShowState;
    }

    public int getGamGiftState() {
        return gamGiftState;
    }

    public int getGameWebsiteState() {
        return gameWebsiteState;
    }

    public String getGameWebsiteUrl() {
        return gameWebsiteUrl;
    }

    public int getHideFloatBallState() {
        return hideFloatBallState;
    }

    public int getIntegralState() {
        return integralState;
    }

    public int getNaverGameState() {
        return naverGameState;
    }

    public String getNaverGameUrl() {
        return naverGameUrl;
    }

    public int getNoPayOrderAgainAutoSecond() {
        return noPayOrderAgainAutoSecond;
    }

    public int getNoPayOrderAgainAutoSecondNum() {
        return noPayOrderAgainAutoSecondNum;
    }

    public int getNoPayOrderAutoSecond() {
        return noPayOrderAutoSecond;
    }

    public int getNoPayOrderAutoSecondNum() {
        return noPayOrderAutoSecondNum;
    }

    public String getNoPayOrderContent() {
        return noPayOrderContent;
    }

    public int getNoPayOrderState() {
        return noPayOrderState;
    }

    public int getProbabilityState() {
        return probabilityState;
    }

    public String getProbabilityUrl() {
        return probabilityUrl;
    }

    public String getRedBagPageUrl() {
        return redBagPageUrl;
    }

    public int getRedBagState() {
        return redBagState;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by later readers.
     */
    public ArrayList<String> getSortList() {
        return sortList;
    }

    public int getStrategyStationState() {
        return strategyStationState;
    }

    public int getThirdRechargeState() {
        return thirdRechargeState;
    }


    public String getUGCoinCourseUrl() {
        return ugCoinCourseUrl;
    }

    public String getUGCoinOrderListUrl() {
        return ugCoinOrderListUrl;
    }

    /**
     * Comes from setFloatBallInfo or updateUGCoinRechargeUrl, whichever ran last with an accepted
     * value.
     */
    public String getUGCoinRechargeUrl() {
        return ugCoinRechargeUrl;
    }

    public int getUGCoinState() {
        return ugCoinState;
    }

    public int getUserAccountCenterPopupLevel() {
        return userAccountCenterPopupLevel;
    }

    public int getUserBindAccountState() {
        return userBindAccountState;
    }

    public int getUserCenterState() {
        return userCenterState;
    }

    /**
     * True as soon as one listed state is negative or one listed link or the list is null.
     * Restriction levels, bubble, remind state and unpaid-order fields are not checked. Example:
     * all states set but probabilityUrl never received non-empty, so it stays null and this
     * returns true.
     */
    public boolean isEmpty() {
        return (floatBallShowState < 0
                || userCenterState < 0
                || gameWebsiteState < 0
                || ugCoinState < 0
                || facebookPageState < 0
                || fiveStarPraiseState < 0
                || gamGiftState < 0
                || customerServiceState < 0
                || hideFloatBallState < 0
                || bulletinState < 0
                || integralState < 0
                || eventState < 0
                || redBagState < 0
                || naverGameState < 0
                || userBindAccountState < 0
                || thirdRechargeState < 0
                || strategyStationState <0
                || probabilityState <0
                || accountDelState < 0
                || authState <0
                || gameWebsiteUrl == null
                || facebookPageUrl == null
                || eventPageUrl == null
                || ugCoinRechargeUrl == null
                || ugCoinOrderListUrl == null
                || ugCoinCourseUrl == null
                || redBagPageUrl == null
                || naverGameUrl == null
                || probabilityUrl ==null
                || sortList == null);
    }

    /**
     * Back to -1, the same value the constructor uses.
     */
    public void removeCustomerServiceRemind() {
        this.customerServiceRemindState = -1;
    }

    /**
     * Accepts null; hasRedDot then ignores bubble states.
     */
    public void setBubble(Bubble bubble) {
        this.bubble = bubble;
    }

    public void setCustomerServiceRemindState(int customerServiceRemindState) {
        this.customerServiceRemindState = customerServiceRemindState;
    }

    /**
     * Unpaid-order setters store values as given, with no range checks.
     */
    public void setNoPayOrderAgainAutoSecond(int noPayOrderAgainAutoSecond) {
        this.noPayOrderAgainAutoSecond = noPayOrderAgainAutoSecond;
    }

    public void setNoPayOrderAgainAutoSecondNum(int noPayOrderAgainAutoSecondNum) {
        this.noPayOrderAgainAutoSecondNum = noPayOrderAgainAutoSecondNum;
    }

    public void setNoPayOrderAutoSecond(int noPayOrderAutoSecond) {
        this.noPayOrderAutoSecond = noPayOrderAutoSecond;
    }

    public void setNoPayOrderAutoSecondNum(int noPayOrderAutoSecondNum) {
        this.noPayOrderAutoSecondNum = noPayOrderAutoSecondNum;
    }

    public void setNoPayOrderContent(String noPayOrderContent) {
        this.noPayOrderContent = noPayOrderContent;
    }

    public void setNoPayOrderState(int noPayOrderState) {
        this.noPayOrderState = noPayOrderState;
    }

    /**
     * Holds content and state for three tip bubbles; states default to 0 and content to null.
     * hasRedDot treats a positive user center or strategy state as needing a dot, while the
     * customer service pair is only stored and returned here.
     */
    public static class Bubble {
        private String customerServiceBubbleContent;
        private int customerServiceBubbleState;

        private String strategyBubbleContent;
        private int strategyBubbleState;

        private String userCenterBubbleContent;
        private int userCenterBubbleState;

        public String getCustomerServiceBubbleContent() {
            return customerServiceBubbleContent;
        }

        public int getCustomerServiceBubbleState() {
            return customerServiceBubbleState;
        }

        public String getStrategyBubbleContent() {
            return strategyBubbleContent;
        }

        public int getStrategyBubbleState() {
            return strategyBubbleState;
        }

        public String getUserCenterBubbleContent() {
            return userCenterBubbleContent;
        }

        public int getUserCenterBubbleState() {
            return userCenterBubbleState;
        }

        public void setCustomerServiceBubbleContent(String customerServiceBubbleContent) {
            this.customerServiceBubbleContent = customerServiceBubbleContent;
        }

        public void setCustomerServiceBubbleState(int customerServiceBubbleState) {
            this.customerServiceBubbleState = customerServiceBubbleState;
        }

        public void setStrategyBubbleContent(String strategyBubbleContent) {
            this.strategyBubbleContent = strategyBubbleContent;
        }

        public void setStrategyBubbleState(int strategyBubbleState) {
            this.strategyBubbleState = strategyBubbleState;
        }

        public void setUserCenterBubbleContent(String userCenterBubbleContent) {
            this.userCenterBubbleContent = userCenterBubbleContent;
        }

        public void setUserCenterBubbleState(int userCenterBubbleState) {
            this.userCenterBubbleState = userCenterBubbleState;
        }
    }
}
