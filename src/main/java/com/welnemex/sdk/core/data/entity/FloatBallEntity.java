/*
 * Defines the request and response types for the floating ball menu's server calls. Each Request
 * builds its URL from an IConfig host plus a method query string, and several add the current user
 * id and game role fields to the base parameters. Each Response overrides parseDataJSON to read
 * the data object. GetInfoResponse turns flat state flags, URLs, bubble settings and no-pay-order
 * values into fields, then uses those states to filter the server's sort array into an ordered
 * list of menu keys. The five-star responses write into the shared FiveStarPraiseInfo singleton,
 * so whichever of them parses last decides the stored prize code.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.FiveStarPraiseInfo;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only nested static types and shared key constants; it keeps no instance state of its own,
 * so every type below can be used without an enclosing instance.
 */
public class FloatBallEntity {
    /**
     * Fallback for the feature state keys read in GetInfoResponse.parseDataJSON, so a missing
     * state key counts as 0.
     */
    public static final int _STATE_HIDE = 0;
    /**
     * parseSortItemList keeps a key only when its state equals this value 1, so a state of 0, 2, 3
     * or any other number leaves that item out of the server-ordered list.
     */
    public static final int _STATE_SHOW = 1;
    /**
     * Shares the value 1 with _STATE_SHOW, and _STATE_SHOW_RED_DOT below shares 2 with
     * _STATE_SHOW_AFTER_LOGIN, so a raw state number alone does not tell these pairs apart.
     */
    public static final int _STATE_SHOW_BEFORE_LOGIN = 1;
    public static final int _STATE_SHOW_AFTER_LOGIN = 2;
    public static final int _STATE_SHOW_AFTER_ENTER_ROLE = 3;
    public static final int _STATE_SHOW_RED_DOT = 2;
    /**
     * Key of the JSON array that lists menu item keys in display order; parseSortItemList reads it
     * after all state fields are set.
     */
    private static final String _ITEM_SORT = "sort";
    //user_center||user_center_state||user_center_bubble_state
    private static final String _USER_CENTER = "user_center";
    private static final String _USER_CENTER_STATE = "user_center_state";
    private static final String _USER_CENTER_BUBBLE_STATE = "user_center_bubble_state";
    /**
     * The four bubble keys are read from the nested bubble object, not from the top level of the
     * data object.
     */
    private static final String _USER_CENTER_BUBBLE_CONTENT = "user_center_bubble_content";
    //game_website||game_website_state||game_website_url
    private static final String _GAME_WEBSITE = "game_website";
    private static final String _GAME_WEBSITE_STATE = "game_website_state";
    private static final String _GAME_WEBSITE_URL = "game_website_url";
    //ug_coin||ug_coin_state
    private static final String _UG_COIN = "ug_coin";
    private static final String _UG_COIN_STATE = "ug_coin_state";
    //facebook_page||facebook_page_state||facebook_page_url
    private static final String _FACEBOOK_PAGE = "facebook_page";
    private static final String _FACEBOOK_PAGE_STATE = "facebook_page_state";
    private static final String _FACEBOOK_PAGE_URL = "facebook_page_url";
    //fivestar_praise || fivestar_praise_state
    private static final String _FIVESTAR_PRAISE = "fivestar_praise";
    private static final String _FIVESTAR_PRAISE_STATE = "fivestar_praise_state";
    //gam_gift||gam_gift_state
    private static final String _GAM_GIFT = "gam_gift";
    private static final String _GAM_GIFT_STATE = "gam_gift_state";
    //customer_service||customer_service_state||customer_service_bubble_state||customer_service_bubble_content
    private static final String _CUSTOMER_SERVICE = "customer_service";
    private static final String _CUSTOMER_SERVICE_STATE = "customer_service_state";
    private static final String _CUSTOMER_SERVICE_BUBBLE_STATE = "customer_service_bubble_state";
    private static final String _CUSTOMER_SERVICE_BUBBLE_CONTENT = "customer_service_bubble_content";
    //hide_floatball||hide_floatball_state
    private static final String _HIDE_FLOATBALL = "hide_floatball";
    private static final String _HIDE_FLOATBALL_STATE = "hide_floatball_state";
    //notice || notice_state
    private static final String _BULLETIN = "notice";
    private static final String _BULLETIN_STATE = "notice_state";
    //game_event || game_event_state || game_event_url
    private static final String _EVENT = "game_event";
    private static final String _EVENT_STATE = "game_event_state";
    private static final String _EVENT_PAGE_URL = "game_event_url";
    //red_bag || red_bag_state || red_bag_url
    private static final String _RED_BAG = "red_bag";
    private static final String _RED_BAG_STATE = "red_bag_state";
    private static final String _RED_BAG_URL = "red_bag_url";
    //naver_game || naver_game_state || naver_game_url
    private static final String _NAVER_GAME = "naver_game";
    private static final String _NAVER_GAME_STATE = "naver_game_state";
    private static final String _NAVER_GAME_URL = "naver_game_url";
    //point_state
    private static final String _POINT_STATE = "point_state";
    //user_bind_account || user_bind_account_state
    private static final String _USER_BIND_ACCOUNT = "user_bind_account";
    private static final String _USER_BIND_ACCOUNT_STATE = "user_bind_account_state";
    //third_recharge || third_recharge_state
    private static final String _THIRD_RECHARGE = "third_recharge";
    private static final String _THIRD_RECHARGE_STATE = "third_recharge_state";
    //strategy || strategy_state || strategy_bubble_state || strategy_bubble_content
    private static final String _STRATEGY_STATION = "strategy";
    private static final String _STRATEGY_STATION_STATE = "strategy_state";
    private static final String _STRATEGY_BUBBLE_STATE = "strategy_bubble_state";
    private static final String _STRATEGY_BUBBLE_CONTENT = "strategy_bubble_content";
    //jump_link || jump_link_state || jump_link_url
    private static final String _PROBABAILITY = "jump_link";
    private static final String _PROBABILITY_STATE = "jump_link_state";
    private static final String _PROBABILITY_URL = "jump_link_url";
    //unpay_order
    private static final String _UNPAY_ORDER = "unpay_order";
    private static final String _ACCOUNT_DEL = "account_del";
    private static final String _AUTH = "auth";
    private static final String _ACCOUNT_DEL_STATE = "account_del_state";
    private static final String _AUTH_STATE = "auth_state";
    private static final String _BUBBLE = "bubble";
    /**
     * The no-pay-order keys sit at the top level of the data object, and the state key has no
     * _state suffix, unlike the other feature flags.
     */
    private static final String _NO_PAY_ORDER_STATE = "no_pay_order";
    private static final String _NO_PAY_ORDER_TEXT = "no_pay_order_text";
    private static final String _NO_PAY_ORDER_AUTO_SECOND = "no_pay_order_auto_second";
    private static final String _NO_PAY_ORDER_AUTO_SECOND_NUM = "no_pay_order_auto_second_num";
    private static final String _NO_PAY_ORDER_AGAIN_AUTO_SECOND = "no_pay_order_again_auto_second";
    private static final String _NO_PAY_ORDER_AGAIN_AUTO_SECOND_NUM = "no_pay_order_again_auto_second_num";
    /**
     * floatball_show_state falls back to _STATE_HIDE, while the three *_level keys below fall back
     * to -1, so callers can tell a missing level from an explicit level 0.
     */
    private static final String _FLOATBALL_SHOW_STATE = "floatball_show_state";
    private static final String _FLOATBALL_RESTRICT_LEVEL = "floatball_restrict_level";
    private static final String _FIVESTAR_REVIEWS_RESTRICT_LEVEL = "fivestar_reviews_restrict_level";
    private static final String _USER_ACCOUNT_CENTER_POPUP_LEVEL = "user_account_center_popup_level";
    //ug_coin || ug_coin_state || ug_coin_recharge_url || ug_coin_order_list_url || ug_coin_course_url
    private static final String _UG_COIN_RECHARGE_URL = "ug_coin_recharge_url";
    private static final String _UG_COIN_ORDER_LIST_URL = "ug_coin_order_list_url";
    private static final String _UG_COIN_COURSE_URL = "ug_coin_course_url";

    /**
     * Adds no parameters of its own; only the URL, the gam host with method=floatball.getInfo,
     * differs from the base request.
     */
    public static class GetInfoRequest extends BaseEntity.Request {

        public GetInfoRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getGamHost() + "?method=floatball.getInfo";
        }
    }

    /**
     * Parsed floating ball settings: per-feature state flags, target URLs, bubble hints,
     * no-pay-order values and the filtered item order. parseDataJSON fills every field, and the
     * setters let callers replace the bubble and the no-pay-order values afterwards.
     */
    public static class GetInfoResponse extends BaseEntity.Response {
        private int floatBallShowState;
        private int userCenterState;
        private int gameWebsiteState;
        private int ugCoinState;
        private int facebookPageState;
        private int fiveStarPraiseState;
        private int gamGiftState;
        private int customerServiceState;
        private int hideFloatBallState;
        private int bulletinState;
        private int eventState;
        private int redBagState;
        private int naverGameState;
        /**
         * Read from the point_state key; no sort key maps to this state, so it never affects
         * sortItemList.
         */
        private int integralState;
        private int userBindAccountState;
        private int thirdRechargeState;
        private int strategyStationState;
        private int probabilityState;
        private int accountDelState;
        private int authState;
        private String gameWebsiteUrl;
        private String facebookPageUrl;
        /**
         * Holds the game_event_url value that getEnentPageUrl returns.
         */
        private String enentPageUrl;
        private String redBagPageUrl;
        private String naverGameUrl;
        private String probabilityUrl;
        /**
         * Never null once parseDataJSON has run, even when the reply carries no bubble object.
         */
        private FloatBallInfo.Bubble bubble;
        private int noPayOrderState;
        private String noPayOrderContent;
        /**
         * The two *AutoSecond fields fall back to -1 and the two *Num fields to 0 when their keys
         * are absent.
         */
        private int noPayOrderAutoSecond;
        private int noPayOrderAutoSecondNum;
        private int noPayOrderAgainAutoSecond;
        private int noPayOrderAgainAutoSecondNum;
        private int floatBallRestrictLevel;
        private int fiveStarReviewsRestrictLevel;
        private int userAccountCenterPopupLevel;
        /**
         * Menu keys in display order; null until parseDataJSON runs, then built either from the
         * server's sort array or by initDefaultSortList.
         */
        private ArrayList<String> sortItemList;

        private String ugCoinRechargeUrl;
        private String ugCoinOrderListUrl;
        private String ugCoinCourseUrl;

        public int getAccountDelState() {
            return accountDelState;
        }

        public int getAuthState() {
            return authState;
        }

        public FloatBallInfo.Bubble getBubble() {
            return bubble;
        }

        public int getBulletinState() {
            return bulletinState;
        }

        public int getCustomerServiceState() {
            return customerServiceState;
        }

        public String getEnentPageUrl() {
            return enentPageUrl;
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
         * Returns the list itself, so a caller that adds or removes entries changes what later
         * callers of this response see.
         */
        public ArrayList<String> getSortItemList() {
            return sortItemList;
        }

        public int getStrategyStationState() {
            return strategyStationState;
        }

        public int getThirdRechargeState() {
            return thirdRechargeState;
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
         * The no-pay-order setters replace the parsed values in place; the getters above then
         * return the replaced values, since nothing re-reads the JSON.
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

        public GetInfoResponse(String data) {
            super(data);
        }

        public String getUGCoinRechargeUrl() {
            return ugCoinRechargeUrl;
        }

        public String getUGCoinOrderListUrl() {
            return ugCoinOrderListUrl;
        }

        public String getUGCoinCourseUrl() {
            return ugCoinCourseUrl;
        }

        public void setBubble(FloatBallInfo.Bubble bubble) {
            this.bubble = bubble;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            floatBallShowState = dataJSON.optInt(_FLOATBALL_SHOW_STATE, _STATE_HIDE);
            userCenterState = dataJSON.optInt(_USER_CENTER_STATE, _STATE_HIDE);
            gameWebsiteState = dataJSON.optInt(_GAME_WEBSITE_STATE, _STATE_HIDE);
            ugCoinState = dataJSON.optInt(_UG_COIN_STATE, _STATE_HIDE);
            facebookPageState = dataJSON.optInt(_FACEBOOK_PAGE_STATE, _STATE_HIDE);
            fiveStarPraiseState = dataJSON.optInt(_FIVESTAR_PRAISE_STATE, _STATE_HIDE);
            gamGiftState = dataJSON.optInt(_GAM_GIFT_STATE, _STATE_HIDE);
            customerServiceState = dataJSON.optInt(_CUSTOMER_SERVICE_STATE, _STATE_HIDE);
            hideFloatBallState = dataJSON.optInt(_HIDE_FLOATBALL_STATE, _STATE_HIDE);
            bulletinState = dataJSON.optInt(_BULLETIN_STATE, _STATE_HIDE);
            eventState = dataJSON.optInt(_EVENT_STATE, _STATE_HIDE);
            redBagState = dataJSON.optInt(_RED_BAG_STATE, _STATE_HIDE);
            naverGameState = dataJSON.optInt(_NAVER_GAME_STATE, _STATE_HIDE);
            integralState = dataJSON.optInt(_POINT_STATE, _STATE_HIDE);
            userBindAccountState = dataJSON.optInt(_USER_BIND_ACCOUNT_STATE, _STATE_HIDE);
            thirdRechargeState = dataJSON.optInt(_THIRD_RECHARGE_STATE, _STATE_HIDE);
            strategyStationState = dataJSON.optInt(_STRATEGY_STATION_STATE, _STATE_HIDE);
            probabilityState = dataJSON.optInt(_PROBABILITY_STATE, _STATE_HIDE);
            accountDelState = dataJSON.optInt(_ACCOUNT_DEL_STATE, _STATE_HIDE);
            authState = dataJSON.optInt(_AUTH_STATE, _STATE_HIDE);
            gameWebsiteUrl = dataJSON.optString(_GAME_WEBSITE_URL, "");
            facebookPageUrl = dataJSON.optString(_FACEBOOK_PAGE_URL, "");
            enentPageUrl = dataJSON.optString(_EVENT_PAGE_URL, "");
            redBagPageUrl = dataJSON.optString(_RED_BAG_URL, "");
            naverGameUrl = dataJSON.optString(_NAVER_GAME_URL, "");
            probabilityUrl = dataJSON.optString(_PROBABILITY_URL, "");
            floatBallRestrictLevel = dataJSON.optInt(_FLOATBALL_RESTRICT_LEVEL, -1);
            fiveStarReviewsRestrictLevel = dataJSON.optInt(_FIVESTAR_REVIEWS_RESTRICT_LEVEL, -1);
            userAccountCenterPopupLevel = dataJSON.optInt(_USER_ACCOUNT_CENTER_POPUP_LEVEL, -1);
            ugCoinRechargeUrl = dataJSON.optString(_UG_COIN_RECHARGE_URL, "");
            ugCoinOrderListUrl = dataJSON.optString(_UG_COIN_ORDER_LIST_URL, "");
            ugCoinCourseUrl = dataJSON.optString(_UG_COIN_COURSE_URL, "");
            noPayOrderState = dataJSON.optInt(_NO_PAY_ORDER_STATE, -1);
            noPayOrderContent = dataJSON.optString(_NO_PAY_ORDER_TEXT, "");
            noPayOrderAutoSecond = dataJSON.optInt(_NO_PAY_ORDER_AUTO_SECOND, -1);
            noPayOrderAutoSecondNum = dataJSON.optInt(_NO_PAY_ORDER_AUTO_SECOND_NUM, 0);
            noPayOrderAgainAutoSecond = dataJSON.optInt(_NO_PAY_ORDER_AGAIN_AUTO_SECOND, -1);
            noPayOrderAgainAutoSecondNum = dataJSON.optInt(_NO_PAY_ORDER_AGAIN_AUTO_SECOND_NUM, 0);
            // optJSONObject gives null when bubble is missing or not an object. A new Bubble is
            // created either way, so getBubble never returns null; when the object is missing, the
            // six setters are skipped and its fields keep whatever Bubble's constructor leaves.
            JSONObject bubbleObject = dataJSON.optJSONObject(_BUBBLE);
            bubble = new FloatBallInfo.Bubble();
            if (bubbleObject != null) {
                bubble.setCustomerServiceBubbleState(bubbleObject.optInt(_CUSTOMER_SERVICE_BUBBLE_STATE, _STATE_HIDE));
                bubble.setCustomerServiceBubbleContent(bubbleObject.optString(_CUSTOMER_SERVICE_BUBBLE_CONTENT, ""));
                bubble.setUserCenterBubbleState(bubbleObject.optInt(_USER_CENTER_BUBBLE_STATE, _STATE_HIDE));
                bubble.setUserCenterBubbleContent(bubbleObject.optString(_USER_CENTER_BUBBLE_CONTENT, ""));
                bubble.setStrategyBubbleState(bubbleObject.optInt(_STRATEGY_BUBBLE_STATE, _STATE_HIDE));
                bubble.setStrategyBubbleContent(bubbleObject.optString(_STRATEGY_BUBBLE_CONTENT, ""));
            }
            // Must stay last, because the filter inside compares each sort key against the state
            // fields assigned above.
            parseSortItemList(dataJSON);
        }

        /**
         * Builds sortItemList from the server's sort array, keeping each listed key whose own
         * state equals _STATE_SHOW and then appending unpay_order. It falls back to
         * initDefaultSortList when there is no array. For example, sort
         * ["gam_gift","user_center","x"] with gam_gift_state 1 and user_center_state 0 yields
         * ["gam_gift","unpay_order"].
         */
        private void parseSortItemList(JSONObject dataJSON) {
            if (dataJSON == null) {
                initDefaultSortList();
                return;
            }
            try {
                // optJSONArray yields null both for a missing key and for a value that is not an
                // array, and either case takes the default order.
                JSONArray sortJSON = dataJSON.optJSONArray(_ITEM_SORT);
                if (sortJSON == null) {
                    initDefaultSortList();
                } else {
                    // A new list replaces any earlier one, so parsing again does not pile entries
                    // onto an old list.
                    sortItemList = new ArrayList<>();
                    for (int i = 0; i < sortJSON.length(); i++) {
                        // Any exception thrown while reading an element ends the whole loop
                        // through the catch below.
                        String key = sortJSON.getString(i);
                        BlackLog.showLogI("FloatBallse", key);
                        // Unknown keys, including text from non-string elements, fall to default
                        // and are dropped. A key repeated in the array is added once for each
                        // occurrence whose state passes, so duplicates survive.
                        switch (key) {
                            case _USER_CENTER:
                                if (userCenterState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _GAME_WEBSITE:
                                if (gameWebsiteState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _UG_COIN:
                                if (ugCoinState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _FACEBOOK_PAGE:
                                if (facebookPageState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _FIVESTAR_PRAISE:
                                if (fiveStarPraiseState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _CUSTOMER_SERVICE:
                                if (customerServiceState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _HIDE_FLOATBALL:
                                if (hideFloatBallState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _USER_BIND_ACCOUNT:
                                if (userBindAccountState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _EVENT:
                                if (eventState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _BULLETIN:
                                if (bulletinState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _RED_BAG:
                                if (redBagState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _NAVER_GAME:
                                if (naverGameState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _GAM_GIFT:
                                if (gamGiftState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _AUTH:
                                if (authState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _ACCOUNT_DEL:
                                if (accountDelState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _PROBABAILITY:
                                if (probabilityState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _STRATEGY_STATION:
                                if (strategyStationState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            case _THIRD_RECHARGE:
                                if (thirdRechargeState == _STATE_SHOW) {
                                    sortItemList.add(sortJSON.getString(i));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Appended after the loop without any state check, so even an empty sort array
                    // yields the one-item list ["unpay_order"].
                    sortItemList.add(_UNPAY_ORDER);

                    // Logs each kept key at error level; this only traces the result and does not
                    // change the list.
                    for (int i = 0; i < sortItemList.size(); i++) {
                        BlackLog.showLogE("floatBall:" + sortItemList.get(i));
                    }
                }
            } catch (Exception e) {
                // The error is only logged. sortItemList keeps the entries added before the
                // failure and lacks the trailing unpay_order, and no default list is substituted.
                BlackLog.showLogE("floatBall item sort:" + e.toString());
            }
        }

        /**
         * Adds twelve keys in a fixed order without checking any state and without unpay_order,
         * unlike the server-driven path. A reply lacking sort therefore still lists game_website
         * even when game_website_state is 0.
         */
        private void initDefaultSortList() {
            BlackLog.showLogI("floatBall item sort: initDefaultList");
            sortItemList = new ArrayList<>();
            sortItemList.add(_USER_CENTER);
            sortItemList.add(_GAME_WEBSITE);
            sortItemList.add(_UG_COIN);
            sortItemList.add(_FACEBOOK_PAGE);
            sortItemList.add(_FIVESTAR_PRAISE);
            sortItemList.add(_GAM_GIFT);
            sortItemList.add(_CUSTOMER_SERVICE);
            sortItemList.add(_HIDE_FLOATBALL);
            sortItemList.add(_BULLETIN);
            sortItemList.add(_EVENT);
            sortItemList.add(_RED_BAG);
            sortItemList.add(_NAVER_GAME);
        }
    }

    /**
     * Unlike GetInfoRequest, this targets IConfig.getBulletinHost() and adds no parameters beyond
     * the base request.
     */
    public static class GetNaverInfoRequest extends BaseEntity.Request {

        public GetNaverInfoRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getBulletinHost() + "?method=floatball.getNaverInfo";
        }
    }

    /**
     * Keeps a single integer, type, read from the data object.
     */
    public static class GetNaverInfoResponse extends BaseEntity.Response {
        private int type;

        public GetNaverInfoResponse(String data) {
            super(data);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            BlackLog.showLogD("initNaverGameControl::dataJSON:" + dataJSON);
            // A missing or non-numeric type yields 0; the value is logged before and after
            // parsing.
            type = dataJSON.optInt("type", 0);
            BlackLog.showLogD("initNaverGameControl::dataJSON: type:" + type);
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 五星好评弹出赠送礼包
     */
    public static class GetFiveStartInfoResponse extends BaseEntity.Response {
        /**
         * Keys of the five-star data object; they are read in parseDataJSON and passed on to
         * FiveStarPraiseInfo.
         */
        protected static final String _FIVE_STAR_IMG_PATH = "fivestar_img_path";
        protected static final String _SHOW_LEVEL = "show_level";
        protected static final String _PRIZE_CODE = "prize_code";

        private int type;

        /**
         * This is the only response here built with a Context, and parseDataJSON needs mContext to
         * reach the app cache directory.
         */
        public GetFiveStartInfoResponse(Context context, String data) {
            super(context, data);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            String imgPath = dataJSON.optString(_FIVE_STAR_IMG_PATH, "");
            // show_level falls back to 0 and the two strings to "" when their keys are absent.
            int showLevel = dataJSON.optInt(_SHOW_LEVEL, 0);
            String prizeCode = dataJSON.optString(_PRIZE_CODE, "");
            String imgName = Encryption.encodeMD5(imgPath);
            File ret = new File(mContext.getCacheDir(), imgName);
            // The four calls overwrite whatever an earlier reply stored in the singleton,
            // including a prize code saved by FiveStartRewardReceiveResponse.
            FiveStarPraiseInfo.getInstance().setImgPath(imgPath);
            FiveStarPraiseInfo.getInstance().setShowLevel(showLevel);
            FiveStarPraiseInfo.getInstance().setPrizeCode(prizeCode);
            FiveStarPraiseInfo.getInstance().setTargetFile(ret);
        }
    }

    /**
     * Sends the user id and six role fields to fivestarPraiseNew.getInfo on the bulletin host.
     */
    public static class GetFiveStarInfoRequest extends BaseEntity.Request {
        public GetFiveStarInfoRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // The values are whatever SdkUserInfo and GameRoleInfo hold when this method runs, so
            // role data set afterwards is not sent with this request.
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());// 用户id
            params.put("game_name", GameRoleInfo.getInstance().getGameName());// 当前登录游戏的名称
            params.put("server_id", GameRoleInfo.getInstance().getServerId());// 角色的服务器id
            params.put("server_name", GameRoleInfo.getInstance().getServerName());// 角色的服务器名称
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());// 角色的角色id
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());// 角色名称
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());// 角色等级
            return params;
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getBulletinHost() + "?method=fivestarPraiseNew.getInfo";
        }
    }

    /**
     * Stores prize_code both in its own field and in the FiveStarPraiseInfo singleton, replacing
     * the code the info response stored there; a missing key stores "" in both.
     */
    public static class FiveStartRewardReceiveResponse extends BaseEntity.Response {
        protected static final String _PRIZE_CODE = "prize_code"; //礼包码
        private String prizeCode;

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            prizeCode = dataJSON.optString(_PRIZE_CODE, "");
            FiveStarPraiseInfo.getInstance().setPrizeCode(prizeCode);
        }

        public FiveStartRewardReceiveResponse(String data) {
            super(data);
        }

        public String getPrizeCode() {
            return prizeCode;
        }
    }

    /**
     * Extends GamEntity.GetConfigRequest rather than BaseEntity.Request, so its parameters start
     * from whatever that class's buildRequestParams returns before the role fields are added.
     */
    public static class FiveStartRewardReceiveRequest extends GamEntity.GetConfigRequest {
        public FiveStartRewardReceiveRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // The keys added here replace any same-named entries the parent request put in the
            // map.
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());// 用户id
            params.put("game_name", GameRoleInfo.getInstance().getGameName());// 当前登录游戏的名称
            params.put("server_id", GameRoleInfo.getInstance().getServerId());// 角色的服务器id
            params.put("server_name", GameRoleInfo.getInstance().getServerName());// 角色的服务器名称
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());// 角色的角色id
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());// 角色名称
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());// 角色等级
            return params;
        }

        @Override
        public String getRequestUrl() {
            // Calls getGift in the fivestarPraiseNew method family on the gam host, while
            // GetFiveStarInfoRequest calls getInfo on the bulletin host.
            return IConfig.getGamHost() + "?method=fivestarPraiseNew.getGift";
        }
    }
    /**
     * Sends the same user and role parameters as the five-star requests to
     * activityRedPacket.getReceiveState on the gam host.
     */
    public static class GetReaPacketInfoRequest extends BaseEntity.Request {
        public GetReaPacketInfoRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // As in the five-star requests, the role values are read from the singletons when the
            // parameters are built, not when the request object is created.
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());// 用户id
            params.put("game_name", GameRoleInfo.getInstance().getGameName());// 当前登录游戏的名称
            params.put("server_id", GameRoleInfo.getInstance().getServerId());// 角色的服务器id
            params.put("server_name", GameRoleInfo.getInstance().getServerName());// 角色的服务器名称
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());// 角色的角色id
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());// 角色名称
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());// 角色等级
            return params;
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getGamHost() + "?method=activityRedPacket.getReceiveState";
        }
    }
    public static class GetReaPacketInfoResponse extends BaseEntity.Response {
        public GetReaPacketInfoResponse(String data) {
            super(data);
        }
        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
        }
    }
}
