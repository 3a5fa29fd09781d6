/*
 * Builds the content of the float-ball dialog: a points panel (balance, clear and sign-in
 * countdowns, sign-in, double, detail, inspect, store, help) and a menu of feature entries whose
 * order comes from a server sort list. initView picks a landscape or portrait layout, binds every
 * view, starts the points info request and registers a points broadcast receiver, then
 * restoreState runs updateMenuItems, which leads to refreshMenu and refreshBubbles. Network
 * callbacks, the broadcast receiver and a one-minute runnable all write the shared fields
 * userPoint, signDownTime and clearPointTime. They hand drawing to a main-looper handler through
 * three message codes. onDestroy unregisters the receiver and clears that handler.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.CustomerServiceControl;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.GamControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.control.StrategyStationControl;
import com.welnemex.sdk.core.control.ThirdRechargeControl;
import com.welnemex.sdk.core.data.entity.IntegralEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GamInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IntegralDetailInfo;
import com.welnemex.sdk.core.data.info.IntegralInspectInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.UnpaidOrderInfo;
import com.welnemex.sdk.core.ui.dialog.AccountDelDialog;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.ui.dialog.FloatBallDialog;
import com.welnemex.sdk.core.ui.dialog.IntegralDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.core.util.ToastUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

/**
 * Every button in the layout is given this instance as both click and touch listener, so
 * BaseLayout has to supply those listener interfaces; it also supplies mGameAct and mCtx, which
 * this class uses for requests, resources and inflation.
 */
public class FloatBallLayout extends BaseLayout {
    /**
     * Tag passed to BlackLog for the lifecycle, countdown and sign-in log lines.
     */
    private String logTag = "FloatBallNewLayout";

    /**
     * Red-dot images sit next to menu entries; updateMenuItems shows each one only when its
     * feature state equals 2, and hides it for 0 or 1.
     */
    private ImageView userRedDot,closeBtn, ugCoinRedDot,gamRedDot, facebookRedDot,praiseRedDot, hideRedDot, feedbackRedDot, bulletinRedDot, eventRedDot,integralHelpIv, redBagRedDot, naverGameRedDot, websiteRedDot;
    private ImageView integralDetailIv,signInIv,doubleIv, inspectIv,storeIv;
    /**
     * pointText shows the label and userPoint joined by a colon, countDownTv shows the point-clear
     * countdown, and bubbleText is the text view inside unpayBubble only.
     */
    private TextView pointText, signInTv,doubleTv, countDownTv,bubbleText;
    /**
     * Menu entry containers looked up in initView; updateMenuItems sets their visibility and
     * refreshMenu then moves the visible ones into the two rows.
     */
    private LinearLayout redBagLl, naverGameLl, eventLl, bulletinLl, hideLl,websiteLl, ugCoinLl,feedbackLl,gamLl, userCenterLl, facebookLl, praiseLl;
    private LinearLayout bindAccountLl,thirdRechargeLl,strategyLl,probabilityLl,accountDelLl, unpayOrderLl;
    /**
     * menuFirstRow takes the first firstRowMax visible entries in sort order; menuSecondRow takes
     * the rest and is shown only when there are any.
     */
    private LinearLayout menuSecondRow, menuFirstRow;
    private LinearLayout integralDetailLl,signInLl,doubleLl, inspectLl,storeLl;
    private HorizontalScrollView menuScroll;
    private LinearLayout menuContainer;
    /** Maximum number of items in the first menu row; depends on orientation. **/
    private int firstRowMax = 6;
    /**
     * Reset to 0 at the start of updateMenuItems and raised by markVisibleItem once for each entry
     * made visible; it is then compared with firstRowMax.
     */
    private int visibleCount = 0;
    /**
     * Tip bubbles inflated without a parent; refreshBubbles attaches them to the dialog with
     * addContentView and places them with absolute screen coordinates.
     */
    private View userCenterBubble,strategyBubble, unpayBubble;


    /**
     * Handler message codes: signMsg redraws the balance and the signed-in label, refreshMsg
     * redraws the whole points panel, and countdownMsg redraws only the clear countdown.
     */
    private int signMsg = 101;
    private int refreshMsg = 102;
    private int countdownMsg = 103;



    /**
     * Created in initHandler; after each run it posts itself again one interval later, so one
     * posted copy ticks every minute until removed.
     */
    private Runnable countdownRunnable;
    /**
     * Bound to the main looper so request callbacks can hand UI work to the main thread; set to
     * null in onDestroy, which subtractPoint checks before changing the balance.
     */
    private Handler handler;
    /** [0]: 0 = hours, 1 = minutes; [1]: remaining amount until points are cleared. **/
    private Integer[] clearPointTime = new Integer[]{1, 0};
    /** [0]: 0 = hours, 1 = minutes; [1]: remaining amount until the next sign-in. **/
    private Integer[] signDownTime = new Integer[]{1, 0};
    /**
     * True while a sign-in countdown is running; tapping sign-in then shows the remaining time
     * instead of sending a new sign-in request.
     */
    private boolean hasSignCountdown;
    /**
     * True when the server's pay time falls on the same day as its current time; it selects the
     * double icon and text and which toast the double button shows.
     */
    private boolean isDoubleSigned;
    /**
     * Store items from the last store response; a null list from the server is replaced by an
     * empty one.
     */
    private ArrayList<IntegralStoreInfo> storeList;

    /**
     * Help text from the info response; the help icon opens a dialog only when this is non-empty.
     */
    private String helpText;
    private IntegralPointReceiver pointReceiver;
    /**
     * hotDot is the value in the latest info response and savedHotDot the value read back from
     * shared preferences under the key integral_hot_dot_time; the preference is rewritten only
     * when the two differ.
     */
    private String hotDot;
    private String savedHotDot;


    // Menu keys as delivered in the server-side sort list
    private static final String USER_CENTER_KEY = "user_center";
    /**
     * Each key below is matched in getMenuViewByKey; a key in the sort list that matches none of
     * them yields no view and is skipped.
     */
    private static final String FACEBOOK_PAGE_KEY = "facebook_page";
    private static final String FIVESTAR_PRAISE_KEY = "fivestar_praise";
    private static final String GAM_GIFT_KEY = "gam_gift";
    private static final String CUSTOMER_SERVICE_KEY = "customer_service";
    private static final String HIDE_FLOATBALL_KEY = "hide_floatball";
    private static final String NOTICE_KEY = "notice";
    private static final String GAME_EVENT_KEY = "game_event";
    private static final String NAVER_GAME_KEY = "naver_game";
    private static final String RED_BAG_KEY = "red_bag";

    /**
     * Keys for the account, recharge, strategy, link, deletion and unpaid-order entries, matched
     * the same way as the keys above.
     */
    private static final String USER_BIND_ACCOUNT_KEY = "user_bind_account";
    private static final String THIRD_RECHARGE_KEY = "third_recharge";
    private static final String STRATEGY_KEY = "strategy";
    private static final String JUMP_LINK_KEY = "jump_link";
    private static final String ACCOUNT_DEL_KEY = "account_del";
    private static final String UNPAY_ORDER_KEY = "unpay_order";


    /**
     * Keys for the website and coin entries.
     */
    private static final String GAME_WEBSITE_KEY = "game_website";
    private static final String UG_COIN_KEY = "ug_coin";

    /** Countdown tick interval (one minute). **/
    private static final int COUNTDOWN_INTERVAL_MS = 60000;

    /**
     * Dialog whose content this layout builds; it is hidden while an IntegralDialog is open and
     * dismissed before most pages that leave the menu are opened.
     */
    private FloatBallDialog floatBallDialog;


    /**
     * The points dialog that is currently open; the dismiss listener set in
     * hideDialogUntilDismissed sets it back to null.
     */
    private IntegralDialog integralDialog;
    /**
     * detailList and inspectList hold the last successful detail and inspect responses and are
     * handed to IntegralDialog as they are.
     */
    private ArrayList<IntegralDetailInfo> detailList;
    private ArrayList<IntegralInspectInfo> inspectList;
    /**
     * Balance shown in pointText; the info response sets it, a sign-in response replaces it with
     * the server's value, and point broadcasts subtract from it.
     */
    private int userPoint;

    /**
     * Only stores the dialog; no view exists until initView runs, which is why updateMenuItems
     * checks its views for null.
     */
    public FloatBallLayout(FloatBallDialog d, Activity act) {
        super(act);
        floatBallDialog = d;
    }

    /**
     * The presenter hooks below do nothing here; every request in this layout reports back through
     * its own ISDK.Callback instead.
     */
    @Override
    protected void saveState() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo errorInfo) {

    }

    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {

    }

    /**
     * Sets up the handler first, because the info request's success callback sends messages to it
     * and posts countdownRunnable; the layout views are bound only after that, so the refresh
     * message null-checks them.
     */
    @Override
    protected void initView() {
        initHandler();
        requestIntegralInfo();
        registerPointReceiver();
        // Orientation picks both the content layout and the row capacity: landscape allows 8
        // entries in the first row and portrait allows 6.
        if (mGameAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            floatBallDialog.setContentView(R.layout.vsdk_view_new_floatball_landscape);
            firstRowMax = 8;
        } else {
            floatBallDialog.setContentView(R.layout.vsdk_view_new_floatball_portrait);
            firstRowMax = 6;
        }


        integralHelpIv = floatBallDialog.findViewById(R.id.view_floatball_integral_help_iv);
        pointText = floatBallDialog.findViewById(R.id.view_floatball_integral_count_tv);
        countDownTv = floatBallDialog.findViewById(R.id.view_floatball_integral_count_down_tv);
        // Hidden until a refresh or countdown message finds a clear countdown greater than zero.
        countDownTv.setVisibility(View.GONE);
        integralDetailLl = floatBallDialog.findViewById(R.id.view_floatball_integral_detail_ll);
        integralDetailIv = floatBallDialog.findViewById(R.id.view_floatball_integral_detail_iv);
        signInLl = floatBallDialog.findViewById(R.id.view_floatball_integral_signin_ll);
        signInIv = floatBallDialog.findViewById(R.id.view_floatball_integral_signin_iv);
        signInTv = floatBallDialog.findViewById(R.id.view_floatball_integral_signin_tv);
        doubleLl = floatBallDialog.findViewById(R.id.view_floatball_integral_double_ll);
        doubleIv = floatBallDialog.findViewById(R.id.view_floatball_integral_double_iv);
        doubleTv = floatBallDialog.findViewById(R.id.view_floatball_integral_double_tv);
        inspectLl = floatBallDialog.findViewById(R.id.view_floatball_integral_inspect_ll);
        inspectIv = floatBallDialog.findViewById(R.id.view_floatball_integral_inspect_iv);
        storeLl = floatBallDialog.findViewById(R.id.view_floatball_integral_store_ll);
        storeIv = floatBallDialog.findViewById(R.id.view_floatball_integral_store_iv);
        closeBtn = floatBallDialog.findViewById(R.id.close_iv);

        // Each points control gets both listeners; onClick below tells them apart by object
        // identity.
        integralHelpIv.setOnClickListener(this);
        integralHelpIv.setOnTouchListener(this);
        integralDetailLl.setOnClickListener(this);
        integralDetailLl.setOnTouchListener(this);
        signInLl.setOnClickListener(this);
        signInLl.setOnTouchListener(this);
        doubleLl.setOnClickListener(this);
        doubleLl.setOnTouchListener(this);
        inspectLl.setOnClickListener(this);
        inspectLl.setOnTouchListener(this);
        storeLl.setOnClickListener(this);
        storeLl.setOnTouchListener(this);
        closeBtn.setOnClickListener(this);
        closeBtn.setOnTouchListener(this);

        // The rows are inside a horizontal scroll view, so an entry can be partly or fully
        // scrolled out of sight; the bubble code checks that with getLocalVisibleRect.
        menuScroll = floatBallDialog.findViewById(R.id.view_floatball_menu_hsv);
        menuContainer = floatBallDialog.findViewById(R.id.view_floatball_menu_ll);
        menuSecondRow = floatBallDialog.findViewById(R.id.view_floatball_menu_ll_two);
        menuFirstRow = floatBallDialog.findViewById(R.id.view_floatball_menu_ll_first);
        userCenterLl = floatBallDialog.findViewById(R.id.view_floatball_menu_user_ll);
        gamLl = floatBallDialog.findViewById(R.id.view_floatball_menu_gam_ll);
        feedbackLl = floatBallDialog.findViewById(R.id.view_floatball_menu_feedback_ll);
        hideLl = floatBallDialog.findViewById(R.id.view_floatball_menu_hide_ll);
        websiteLl = floatBallDialog.findViewById(R.id.view_floatball_menu_website_ll);
        ugCoinLl = floatBallDialog.findViewById(R.id.view_floatball_menu_ugcoin_ll);
        bulletinLl = floatBallDialog.findViewById(R.id.view_floatball_menu_bulletin_ll);
        eventLl = floatBallDialog.findViewById(R.id.view_floatball_menu_event_ll);
        redBagLl = floatBallDialog.findViewById(R.id.view_floatball_menu_earnings_ll);
        naverGameLl = floatBallDialog.findViewById(R.id.view_floatball_menu_navergame_ll);
        facebookLl = floatBallDialog.findViewById(R.id.view_floatball_menu_fb_ll);
        praiseLl = floatBallDialog.findViewById(R.id.view_floatball_menu_praise_ll);

        bindAccountLl = floatBallDialog.findViewById(R.id.view_floatball_menu_bind_account_ll);
        thirdRechargeLl = floatBallDialog.findViewById(R.id.view_floatball_menu_third_recharge_ll);
        strategyLl = floatBallDialog.findViewById(R.id.view_floatball_menu_strategy_station_ll);
        probabilityLl = floatBallDialog.findViewById(R.id.view_floatball_menu_probability_ll);
        accountDelLl = floatBallDialog.findViewById(R.id.view_floatball_menu_account_del_ll);
        unpayOrderLl = floatBallDialog.findViewById(R.id.view_floatball_menu_unpay_order_ll);

        ugCoinRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_ugcoin_red_dot_iv);
        facebookRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_fb_red_dot_iv);
        userRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_user_red_dot_iv);
        websiteRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_website_red_dot_iv);
        praiseRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_praise_red_dot_iv);
        gamRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_gam_red_dot_iv);
        bulletinRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_bulletin_red_dot_iv);
        eventRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_event_red_dot_iv);
        feedbackRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_feedback_red_dot_iv);
        hideRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_hide_red_dot_iv);
        redBagRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_earnings_red_dot_iv);
        naverGameRedDot = floatBallDialog.findViewById(R.id.view_floatball_menu_navergame_red_dot_iv);

        // The three bubbles come from the same layout, so each is a separate view with its own
        // text view.
        userCenterBubble = View.inflate(mCtx, R.layout.vsdk_view_floatball_bubble, null);

        unpayBubble = View.inflate(mCtx, R.layout.vsdk_view_floatball_bubble, null);
        strategyBubble = View.inflate(mCtx, R.layout.vsdk_view_floatball_bubble, null);
        // Only the unpaid-order bubble's text view is kept in a field; the other two are looked up
        // locally below.
        bubbleText = unpayBubble.findViewById(R.id.vsdk_view_bubble_txt);

        // Server texts for the user-center and strategy bubbles are applied only when bubble info
        // exists; otherwise those bubbles keep the layout's default text.
        if (FloatBallInfo.getInstance().getBubble() != null) {
            TextView userCenterText = userCenterBubble.findViewById(R.id.vsdk_view_bubble_txt);
            TextView strategyText = strategyBubble.findViewById(R.id.vsdk_view_bubble_txt);
            userCenterText.setText(FloatBallInfo.getInstance().getBubble().getUserCenterBubbleContent());
            strategyText.setText(FloatBallInfo.getInstance().getBubble().getStrategyBubbleContent());
        }
        // The unpaid-order bubble always shows the same string resource, whatever bubble info the
        // server sends.
        bubbleText.setText(R.string.vsdk_unpay_bubble_content);

        websiteLl.setOnClickListener(this);
        websiteLl.setOnTouchListener(this);
        userCenterLl.setOnClickListener(this);
        userCenterLl.setOnTouchListener(this);
        facebookLl.setOnTouchListener(this);
        praiseLl.setOnClickListener(this);
        praiseLl.setOnTouchListener(this);
        ugCoinLl.setOnClickListener(this);
        ugCoinLl.setOnTouchListener(this);
        facebookLl.setOnClickListener(this);
        gamLl.setOnClickListener(this);
        hideLl.setOnClickListener(this);
        bulletinLl.setOnTouchListener(this);
        gamLl.setOnTouchListener(this);
        feedbackLl.setOnClickListener(this);
        feedbackLl.setOnTouchListener(this);
        eventLl.setOnClickListener(this);
        eventLl.setOnTouchListener(this);
        hideLl.setOnTouchListener(this);
        bulletinLl.setOnClickListener(this);
        redBagLl.setOnClickListener(this);
        redBagLl.setOnTouchListener(this);
        naverGameLl.setOnClickListener(this);
        naverGameLl.setOnTouchListener(this);

        bindAccountLl.setOnClickListener(this);
        bindAccountLl.setOnTouchListener(this);
        thirdRechargeLl.setOnClickListener(this);
        thirdRechargeLl.setOnTouchListener(this);
        strategyLl.setOnClickListener(this);
        strategyLl.setOnTouchListener(this);
        probabilityLl.setOnClickListener(this);
        probabilityLl.setOnTouchListener(this);
        accountDelLl.setOnClickListener(this);
        accountDelLl.setOnTouchListener(this);
        unpayOrderLl.setOnClickListener(this);
        unpayOrderLl.setOnTouchListener(this);
        // The unpaid-order bubble only needs a click listener; onClick treats it the same as the
        // unpaid-order entry.
        unpayBubble.setOnClickListener(this);

        // Runs after every view is bound, because restoreState sets the double icon and calls
        // updateMenuItems, which uses the menu views and both rows.
        restoreState();
        // Scrolling moves the entries under the fixed bubbles, so each scroll change moves the
        // bubbles again and hides any whose entry has left the visible area;
        // View.OnScrollChangeListener needs API level 23 or later.
        menuScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateBubblePositions();
            }
        });
    }

    /**
     * Undoes what initView set up: the receiver is unregistered once and the reference cleared, so
     * a repeat call skips it; the handler loses all pending work, which stops the minute
     * countdown.
     */
    @Override
    public void onDestroy() {
        BlackLog.showLogD(logTag, "onDestroy");
        if (mGameAct != null && pointReceiver != null) {
            mGameAct.unregisterReceiver(pointReceiver);
            pointReceiver = null;
        }
        if (handler != null) {
            // A null token removes every pending message and posted runnable, including
            // countdownRunnable.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Loads the current point state and starts the countdown.
     */
    private void requestIntegralInfo() {
        // Loads balance, timers, hot-dot value and help text; failed or cancelled requests leave
        // every field as it was.
        IntegralEntity.IntegralInfoRequest request = new IntegralEntity.IntegralInfoRequest(mGameAct);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                IntegralEntity.IntegralInfoResponse response = new IntegralEntity.IntegralInfoResponse(data);
                if (response.isSuccess()) {
                    try {
                        String curTime = response.getCurTime();
                        // The result follows the [unit, amount] layout noted on clearPointTime,
                        // with unit 0 for hours and 1 for minutes.
                        clearPointTime = DateUtil.getClearPointTime(curTime, response.getClearPointTime());

                        // The hot-dot value is kept in preferences so that it survives later
                        // launches; it is written only when it changes.
                        hotDot = response.getHotDot();
                        savedHotDot = SharedPreferencesControl.getString(mGameAct, "integral_hot_dot_time", "");
                        if (!hotDot.equals(savedHotDot)) {
                            SharedPreferencesControl.putString(mGameAct, "integral_hot_dot_time", hotDot);
                        }
                        // Once the info has loaded, the points red dot on the float ball is
                        // removed.
                        FloatBallInfo.getInstance().removeIntegralStateRedDot();

                        // Server times arrive as seconds and are multiplied by 1000 for isSameday;
                        // an empty or "0" pay time counts as not doubled today without any
                        // parsing.
                        String payTime = response.getPayTime();
                        if (TextUtils.isEmpty(payTime) || payTime.equals("0"))
                            isDoubleSigned = false;
                        else
                            isDoubleSigned = DateUtil.isSameday(Long.parseLong(curTime) * 1000,
                                    Long.parseLong(payTime) * 1000);

                        // The local array shadows the field, so FloatBallLayout.this is needed to
                        // store it; an amount above 0 means a sign-in countdown is running.
                        Integer[] signDownTime = DateUtil.getSignDownTime(curTime, response.getSignTime());
                        hasSignCountdown = (signDownTime[1] > 0);
                        FloatBallLayout.this.signDownTime = signDownTime;
                        // An empty point value shows as 0; a non-numeric one throws and is caught
                        // below, after the earlier fields have already been updated.
                        if (TextUtils.isEmpty(response.getUserPoint()))
                            userPoint = 0;
                        else
                            userPoint = Integer.parseInt(response.getUserPoint());

                        helpText = response.getHelpDes();
                        // Drawing is done by the handler's refresh branch on the main thread, not
                        // inside this callback.
                        Message msg = new Message();
                        msg.what = refreshMsg;
                        handler.sendMessage(msg);

                        // Removing before posting keeps only one copy of the minute tick scheduled
                        // if the info request completes more than once.
                        handler.removeCallbacks(countdownRunnable);
                        handler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL_MS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Loads the point history and shows it.
     */
    private void requestIntegralDetail() {
        // onClick disabled the detail entry before calling this; each of the three outcomes
        // enables it again, so a second tap cannot start a second request meanwhile.
        IntegralEntity.IntegralDetailRequest request =
                new IntegralEntity.IntegralDetailRequest(mGameAct);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                IntegralEntity.IntegralDetailResponse response = new IntegralEntity.IntegralDetailResponse(data);
                if (response.isSuccess()) {
                    detailList = response.getList();

                    // The points dialog is shown first and the float-ball dialog then hidden until
                    // that dialog is dismissed.
                    integralDialog = IntegralDialog.create(mGameAct);
                    integralDialog.setDetailList(detailList, floatBallDialog).show();
                    hideDialogUntilDismissed();
                }
                integralDetailLl.setEnabled(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                integralDetailLl.setEnabled(true);
            }

            @Override
            public void onCancel() {
                integralDetailLl.setEnabled(true);
            }
        });
    }

    /**
     * Sets each entry's visibility from its FloatBallInfo state, plus any extra condition: a state
     * above 0 shows it and exactly 2 also shows its red dot. For example, state 1 gives a visible
     * entry with no dot, state 2 a visible entry with a dot, and 0 a hidden entry. After counting
     * the visible entries it decides on the second row and calls refreshMenu to rebuild both rows.
     */
    public void updateMenuItems() {
            visibleCount = 0;
            // The null checks cover calls made before initView has bound the views.
            if (userCenterLl != null) {
                // markVisibleItem sits in the true branch of each conditional, so visibleCount
                // grows only for entries that really become visible.
                userCenterLl.setVisibility(FloatBallInfo.getInstance().getUserCenterState() > 0 &&
                        !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken())
                        ? markVisibleItem() : View.GONE);
                userRedDot.setVisibility(FloatBallInfo.getInstance().getUserCenterState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (websiteLl != null) {
                // Link entries also need CheckUtil.checkLink to accept their URL; a state above 0
                // with a rejected URL still hides the entry.
                websiteLl.setVisibility(FloatBallInfo.getInstance().getGameWebsiteState() > 0 &&
                        CheckUtil.checkLink(FloatBallInfo.getInstance().getGameWebsiteUrl())
                        ? markVisibleItem() : View.GONE);
                websiteRedDot.setVisibility(FloatBallInfo.getInstance().getGameWebsiteState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (ugCoinLl != null) {
                ugCoinLl.setVisibility(FloatBallInfo.getInstance().getUGCoinState() > 0 &&
                        !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken())
                        ? markVisibleItem() : View.GONE);
                ugCoinRedDot.setVisibility(FloatBallInfo.getInstance().getUGCoinState() == 2 ? View.VISIBLE : View.GONE);
            }

            if (facebookLl != null) {
                facebookLl.setVisibility(FloatBallInfo.getInstance().getFacebookPageState() > 0 &&
                        CheckUtil.checkLink(FloatBallInfo.getInstance().getFacebookPageUrl())
                        ? markVisibleItem() : View.GONE);
                facebookRedDot.setVisibility(FloatBallInfo.getInstance().getFacebookPageState() == 2 ? View.VISIBLE : View.GONE);
            }

            if (praiseLl != null) {
                // Store rating is only offered on the Google channel
                switch (RemoteConfig.defaultChannel) {
                    case "google":
                        praiseLl.setVisibility(FloatBallInfo.getInstance().getFiveStarPraiseState() > 0
                                ? markVisibleItem() : View.GONE);
                        praiseRedDot.setVisibility(FloatBallInfo.getInstance().getFiveStarPraiseState() == 2 ? View.VISIBLE : View.GONE);
                        break;
                    case "web":
                    case "amazon":
                    case "onestore":
                    default:
                        praiseLl.setVisibility(View.GONE);
                        break;
                }
            }
            if (gamLl != null) {
                // The gift entry also needs GamInfo to hold data, so a state above 0 with empty
                // GamInfo hides it.
                gamLl.setVisibility(
                        FloatBallInfo.getInstance().getGamGiftState() > 0 && !GamInfo.getInstance().isEmpty()
                                ? markVisibleItem() : View.GONE);
                gamRedDot.setVisibility(FloatBallInfo.getInstance().getGamGiftState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (feedbackLl != null) {
                // The customer-service entry also needs a non-empty page URL from
                // CustomerServiceControl.
                feedbackLl.setVisibility(FloatBallInfo.getInstance().getCustomerServiceState() > 0 &&
                        !TextUtils.isEmpty(CustomerServiceControl.getGetUrl(mGameAct)) ?
                        markVisibleItem() : View.GONE);
                feedbackRedDot.setVisibility(FloatBallInfo.getInstance().getCustomerServiceState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (hideLl != null) {
                hideLl.setVisibility(FloatBallInfo.getInstance().getHideFloatBallState() > 0
                        ? markVisibleItem() : View.GONE);
                hideRedDot.setVisibility(FloatBallInfo.getInstance().getHideFloatBallState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (bulletinLl != null) {
                bulletinLl.setVisibility(FloatBallInfo.getInstance().getBulletinState() > 0
                        ? markVisibleItem() : View.GONE);
                bulletinRedDot.setVisibility(FloatBallInfo.getInstance().getBulletinState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (eventLl != null) {
                eventLl.setVisibility(FloatBallInfo.getInstance().getEventState() > 0 &&
                        CheckUtil.checkLink(FloatBallInfo.getInstance().getEventPageUrl())
                        ? markVisibleItem() : View.GONE);
                eventRedDot.setVisibility(FloatBallInfo.getInstance().getEventState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (naverGameLl != null) {
                naverGameLl.setVisibility(FloatBallInfo.getInstance().getNaverGameState() > 0 &&
                        CheckUtil.checkLink(FloatBallInfo.getInstance().getNaverGameUrl())
                        ? markVisibleItem() : View.GONE);
                naverGameRedDot.setVisibility(FloatBallInfo.getInstance().getNaverGameState() == 2 ? View.VISIBLE : View.GONE);
            }
            if (redBagLl != null) {
                redBagLl.setVisibility(FloatBallInfo.getInstance().getRedBagState() > 0 &&
                        CheckUtil.checkLink(FloatBallInfo.getInstance().getRedBagPageUrl())
                        ? markVisibleItem() : View.GONE);
                redBagRedDot.setVisibility(FloatBallInfo.getInstance().getRedBagState() == 2 ? View.VISIBLE : View.GONE);
            }
            // This entry is always hidden here, so refreshMenu never places it in a row.
            if (bindAccountLl != null) {
                bindAccountLl.setVisibility(View.GONE);
            }
            if (thirdRechargeLl != null) {
                // Third-party recharge, and the strategy entry below, need both a user token and a
                // game role id in addition to a positive state.
                thirdRechargeLl.setVisibility(FloatBallInfo.getInstance().getThirdRechargeState() > 0 &&
                        !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken()) &&
                        !TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleId()) ?
                        markVisibleItem() : View.GONE);
            }
            // Logs the strategy entry's visibility as it stood before this update.
            BlackLog.showLogD(logTag, "strategyStationLl = " + strategyLl.getVisibility());
            if (strategyLl != null) {
                strategyLl.setVisibility(FloatBallInfo.getInstance().getStrategyStationState() > 0 &&
                        !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken()) &&
                        !TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleId()) ?
                        markVisibleItem() : View.GONE);
            }
            if (probabilityLl != null) {
                probabilityLl.setVisibility(FloatBallInfo.getInstance().getProbabilityState() > 0
                        ? markVisibleItem() : View.GONE);
            }
            if (accountDelLl != null) {
                accountDelLl.setVisibility(FloatBallInfo.getInstance().getAccountDelState() > 0 &&
                        !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken())
                        ? markVisibleItem() : View.GONE);
            }
            if (unpayOrderLl != null) {
                // The unpaid-order entry needs a pending order to notify about and a positive
                // state.
                unpayOrderLl.setVisibility(UnpaidOrderInfo.getInstance().hasNotifyOrder()
                        && FloatBallInfo.getInstance().getNoPayOrderState() > 0
                        ? markVisibleItem() : View.GONE);
            }
            // The second row is shown only when the visible items overflow the first.
            if (visibleCount <= firstRowMax) {
                // For example, in portrait (firstRowMax 6) with 8 visible entries the second row
                // is shown and refreshMenu later gives it the 7th and 8th entries in sort order.
                menuSecondRow.setVisibility(View.GONE);
            } else {
                menuSecondRow.setVisibility(View.VISIBLE);
            }
            // Row contents are rebuilt only after every visibility has been decided, because
            // refreshMenu skips entries that are not VISIBLE.
            refreshMenu();
        }





    /**
     * Hides the float ball dialog while the integral dialog is open and shows it again afterwards.
     */
    private void hideDialogUntilDismissed() {
        // Uses hide rather than dismiss, so the float-ball dialog and its views stay alive and can
        // simply be shown again.
        if (integralDialog != null && floatBallDialog != null) {
            floatBallDialog.hide();
            // On dismiss the float-ball dialog comes back and the reference is cleared, so the
            // next points dialog is tracked afresh.
            integralDialog.setOnDismissListener(dialog -> {
                if (floatBallDialog != null) {
                    floatBallDialog.show();
                }
                integralDialog = null;
            });
        }
    }

    /**
     * Moves the bubbles above their menu items and hides those whose item is scrolled out of view.
     */
    private void updateBubblePositions() {
        // Each bubble is repositioned only while its entry is visible and its bubble state or
        // pending order applies. getLocalVisibleRect returns false once the entry is fully clipped
        // by the scroll view, and the bubble is then hidden.
        if (userCenterLl.getVisibility() == View.VISIBLE && FloatBallInfo.getInstance().getBubble().getUserCenterBubbleState() > 0) {
            Rect userCenterVisibleRect = new Rect();
            boolean userCenterVisible = userCenterLl.getLocalVisibleRect(userCenterVisibleRect);
            userCenterBubble.setVisibility(userCenterVisible ? View.VISIBLE : View.GONE);
            int[] location = new int[2];
            userCenterLl.getLocationOnScreen(location);
            float px =  location[0];
            // Places the bubble at the entry's left edge, a third of its height plus 10 pixels
            // above its top; for example, an entry at y 500 with height 90 gives 500 − 30 − 10 =
            // 460. The division is integer division.
            float py = location[1] - userCenterLl.getHeight() / 3 - 10;
            userCenterBubble.setX(px);
            userCenterBubble.setY(py);
        }
        if (strategyLl.getVisibility() == View.VISIBLE && FloatBallInfo.getInstance().getBubble().getStrategyBubbleState() > 0) {
            Rect strategyVisibleRect = new Rect();
            boolean strategyVisible = strategyLl.getLocalVisibleRect(strategyVisibleRect);
            strategyBubble.setVisibility(strategyVisible ? View.VISIBLE : View.GONE);
            int[] location = new int[2];
            strategyLl.getLocationOnScreen(location);
            float px =  location[0];
            float py = location[1] - strategyLl.getHeight() / 3 - 10;
            strategyBubble.setX(px);
            strategyBubble.setY(py);
        }
        // The unpaid-order bubble depends only on a pending order, not on a server bubble state.
        if (unpayOrderLl.getVisibility() == View.VISIBLE && UnpaidOrderInfo.getInstance().hasNotifyOrder()) {
            Rect unpayVisibleRect = new Rect();
            boolean unpayVisible = unpayOrderLl.getLocalVisibleRect(unpayVisibleRect);
            unpayBubble.setVisibility(unpayVisible ? View.VISIBLE : View.GONE);
            int[] location = new int[2];
            unpayOrderLl.getLocationOnScreen(location);
            float px =  location[0];
            float py = location[1] - unpayOrderLl.getHeight() / 3 - 10;
            unpayBubble.setX(px);
            unpayBubble.setY(py);
        }
    }


    /**
     * Loads the point inspection list and shows it.
     */
    private void requestIntegralInspect() {
        // Same pattern as the detail request: disabled in onClick, enabled again on success, error
        // or cancel, and on success the dialog is shown while the float-ball dialog is hidden.
        IntegralEntity.IntegralInspectRequest request =
                new IntegralEntity.IntegralInspectRequest(mGameAct);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                IntegralEntity.IntegralInspectResponse response =
                        new IntegralEntity.IntegralInspectResponse(data);
                if (response.isSuccess()) {
                    inspectList = response.getList();

                    integralDialog = IntegralDialog.create(mGameAct);
                    integralDialog.setInspectList(inspectList, floatBallDialog).show();
                    hideDialogUntilDismissed();
                }
                inspectLl.setEnabled(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                inspectLl.setEnabled(true);
            }

            @Override
            public void onCancel() {
                inspectLl.setEnabled(true);
            }
        });
    }

    /**
     * Loads the point store; requires a game role.
     */
    private void requestIntegralStore() {
        // The store needs both a role id and a role name; without them a hint toast is shown at
        // the store entry and no request is sent.
        if (TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleId()) || TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleName())) {
            ToastUtil.maskShow(mGameAct, storeLl,
                    mGameAct.getResources().getString(R.string.vsdk_integral_open_store_hint),
                    40);
        } else {
            IntegralEntity.IntegralStoreRequest request = new IntegralEntity.IntegralStoreRequest(mGameAct);
            RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    IntegralEntity.IntegralStoreResponse response = new IntegralEntity.IntegralStoreResponse(data);
                    if (response.isSuccess()) {
                        // A null list becomes an empty one, so setStoreList always gets a list.
                        storeList = response.getList();
                        if (storeList == null)
                            storeList = new ArrayList<>();

                        integralDialog = IntegralDialog.create(mGameAct);
                        integralDialog.setStoreList(storeList, floatBallDialog).show();
                        hideDialogUntilDismissed();
                    }
                    storeLl.setEnabled(true);
                }

                @Override
                public void onError(ErrorInfo t) {
                    storeLl.setEnabled(true);
                }

                @Override
                public void onCancel() {
                    storeLl.setEnabled(true);
                }
            });
        }
    }

    /**
     * Shows or hides the three bubbles and attaches them to the dialog. Positions are read inside
     * post() so that they are taken after the rows just rebuilt by refreshMenu have been laid out;
     * earlier, getLocationOnScreen and getHeight would still report the old values.
     */
    private void refreshBubbles() {
        BlackLog.showLogD("userll  getUserCenterBubbleState x: " + FloatBallInfo.getInstance().getBubble().getUserCenterBubbleState());
        userCenterLl.post(new Runnable() {
            @Override
            public void run() {
                // The user-center bubble needs a positive bubble state, a visible entry and an
                // entry not fully scrolled out; otherwise it is hidden.
                if (FloatBallInfo.getInstance().getBubble().getUserCenterBubbleState() > 0) {
                    userCenterBubble.setVisibility(userCenterLl.getVisibility() == View.VISIBLE && userCenterLl.
                            getLocalVisibleRect(new Rect()) ?
                            View.VISIBLE : View.GONE);
                } else {
                    userCenterBubble.setVisibility(View.GONE);
                }
                int[] location = new int[2];
                userCenterLl.getLocationOnScreen(location);
                BlackLog.showLogD("userll  getLocationOnScreen x: " + location[0]);
                BlackLog.showLogD("userll  getLocationOnScreen y : " + location[1]);
                float x =  location[0];
                float y =  location[1] - userCenterLl.getHeight() / 3 - 10;
                BlackLog.showLogD("userll  x : " + x);
                BlackLog.showLogD("userll  y : " + y);
                userCenterBubble.setX(x);
                userCenterBubble.setY(y);
                // The parent check attaches each bubble once, however often the menu is refreshed.
                if (userCenterBubble.getParent() == null)
                    floatBallDialog.addContentView(userCenterBubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });

        BlackLog.showLogD("unpayLl  isShown  : " + UnpaidOrderInfo.getInstance().hasNotifyOrder());
        // Here the unpaid-order entry's visibility follows only whether a pending order exists,
        // and this replaces the value updateMenuItems set.
        if (UnpaidOrderInfo.getInstance().hasNotifyOrder()) {
            unpayBubble.setVisibility(unpayOrderLl.
                    getLocalVisibleRect(new Rect()) ? View.VISIBLE : View.GONE);
            unpayOrderLl.setVisibility(View.VISIBLE);
            unpayOrderLl.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    unpayOrderLl.getLocationOnScreen(location);
                    BlackLog.showLogD("userll  getLocationOnScreen x: " + location[0]);
                    BlackLog.showLogD("userll  getLocationOnScreen y : " + location[1]);
                    float x = location[0];
                    float y = location[1] - unpayOrderLl.getHeight() / 3 - 10;
                    unpayBubble.setX(x);
                    unpayBubble.setY(y);
                    if (unpayBubble.getParent() == null)
                        floatBallDialog.addContentView(unpayBubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // After the unpaid bubble is placed, all three bubbles are recomputed together
                    // with the settled layout.
                    updateBubblePositions();
                }
            });
        } else {
            unpayOrderLl.setVisibility(View.GONE);
        }

        // When the strategy entry is hidden or its bubble state is 0, the strategy bubble is left
        // as it was.
        if (strategyLl.getVisibility() == View.VISIBLE && FloatBallInfo.getInstance().getBubble().getStrategyBubbleState() > 0) {
            strategyBubble.setVisibility(strategyLl.getLocalVisibleRect(new Rect()) ?
                    View.VISIBLE : View.GONE);
            strategyLl.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    strategyLl.getLocationOnScreen(location);
                    float x = location[0];
                    float y = location[1] - strategyLl.getHeight() / 3 - 10;
                    strategyBubble.setX(x);
                    strategyBubble.setY(y);
                    if (strategyBubble.getParent() == null)
                        floatBallDialog.addContentView(strategyBubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            });
        }
    }




    /**
     * Registers the receiver for point updates.
     */
    private void registerPointReceiver() {
        // The receiver is registered only once and only with an activity present. On API 26 and
        // later the overload with flags is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (pointReceiver == null && mGameAct != null) {
            pointReceiver = new IntegralPointReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.integral.update");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mGameAct.registerReceiver(pointReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mGameAct.registerReceiver(pointReceiver, filter);
            }
        }
    }

    /**
     * Forwards point updates to the layout.
     */
    private static class IntegralPointReceiver extends BroadcastReceiver {
        private FloatBallLayout layout;
        public IntegralPointReceiver(FloatBallLayout layout) {
            this.layout = layout;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing update_point extra reads as 0, which leaves the balance unchanged apart
            // from a redraw.
            if (intent.getAction().equals("com.integral.update") && layout != null) {
                int amount = intent.getIntExtra("update_point", 0);
                layout.subtractPoint(amount);
            }

        }
    }

    /**
     * Subtracts the given amount from the shown points and refreshes the display.
     */
    protected void subtractPoint(int amount) {
        // After onDestroy the handler is null, so late broadcasts change nothing. For example, a
        // balance of 500 with amount 120 becomes 380 and is redrawn through a refresh message; a
        // negative amount raises it.
        if (handler != null) {
            userPoint -= amount;
            Message msg = new Message();
            msg.what = refreshMsg;
            handler.sendMessage(msg);
        }
    }

    /**
     * Rebuilds both menu rows in the server-defined order.
     */
    private void refreshMenu() {
        // A null or empty sort list leaves both rows and the bubbles as they were.
        ArrayList<String> menuKeyList = FloatBallInfo.getInstance().getSortList();
        if (menuKeyList != null && menuKeyList.size() > 0) {
            // Both rows are emptied first so that entries can be added again; ViewGroup.addView
            // rejects a view that still has a parent. For the same reason each key must appear at
            // most once in the sort list.
            menuSecondRow.removeAllViews();
            menuFirstRow.removeAllViews();
            for (int i = 0; i < menuKeyList.size(); i++) {
                View view = getMenuViewByKey(menuKeyList.get(i));
                if (view != null) {
                    // Entries that are not VISIBLE are left out of both rows entirely, even though
                    // they were removed above.
                    if (view.getVisibility() == View.VISIBLE) {
                        // Fills the first row up to firstRowMax and sends every later visible
                        // entry to the second; with firstRowMax 8 and 10 visible entries the rows
                        // get 8 and 2.
                        if (menuFirstRow.getChildCount() >= firstRowMax) {
                            menuSecondRow.addView(view);
                        } else {
                            menuFirstRow.addView(view);
                        }
                    }
                }
            }
            // Bubbles are placed after the rows are rebuilt, because their positions come from
            // where the entries now sit.
            refreshBubbles();
        }

    }

    @Override
    protected void restoreState() {
        // Picks the double icon and text; the refresh message repeats the same choice once the
        // info response has set isDoubleSigned.
        if (isDoubleSigned) {
            doubleIv.setBackgroundResource(R.drawable.vsdk_view_floatball_integral_not_double);
            doubleTv.setText(R.string.vsdk_integral_sign_has_double);
        } else {
            doubleIv.setBackgroundResource(R.drawable.vsdk_view_floatball_integral_double);
            doubleTv.setText(R.string.vsdk_integral_sign_double);
        }
        // Rebuilds the menu from the current FloatBallInfo and login state, which also refreshes
        // the bubbles.
        updateMenuItems();
    }

    @Override
    public void onClick(View view) {
        // Branches are matched by object identity, and every view is a separate object, so at most
        // one branch runs per tap.
        if (view == integralHelpIv) {
            if (!TextUtils.isEmpty(helpText)) {
                // Help opens only after the info response has supplied text; before that the tap
                // does nothing.
                integralDialog = IntegralDialog.create(mGameAct);

                integralDialog.setHelpContent(helpText, floatBallDialog).show();
                hideDialogUntilDismissed();
            }
        } else if (view == integralDetailLl) {
            // The entry stays disabled until the request callback enables it again, which blocks
            // repeated requests from fast taps.
            integralDetailLl.setEnabled(false);
            requestIntegralDetail();
        } else if (view == signInLl) {
            if (hasSignCountdown) { // already signed in, show the remaining time
                // Unit 0 picks the hours message and anything else the minutes message; for
                // example [0, 5] fills the hours string with "5".
                if (signDownTime[0] == 0) {
                    ToastUtil.maskShow(mGameAct, this.signInLl, String.format(
                            mGameAct.getResources().getString(R.string.vsdk_integral_point_sign_hour),
                            "" + signDownTime[1]), 40);
                } else {
                    ToastUtil.maskShow(mGameAct, this.signInLl, String.format(
                            mGameAct.getResources().getString(R.string.vsdk_integral_point_sign_minute),
                            "" + signDownTime[1]), 40);
                }
            } else {
                signInLl.setEnabled(false);
                requestSign();
            }
        } else if (view == doubleLl) {
            // The double button only shows a toast; which one depends on isDoubleSigned.
            if (isDoubleSigned)
                ToastUtil.maskShow(mGameAct, doubleLl,
                        mGameAct.getResources().getString(R.string.vsdk_integral_gain_double_point_got),
                        40);
            else
                ToastUtil.maskShow(mGameAct, doubleLl,
                        mGameAct.getResources().getString(R.string.vsdk_integral_gain_double_point),
                        40);
        } else if (view == inspectLl) {
            inspectLl.setEnabled(false);
            requestIntegralInspect();
        } else if (view == storeLl) {
            storeLl.setEnabled(false);
            requestIntegralStore();
        } else if (view == userCenterLl) {
            // Opening the user center clears its red dot and sets its bubble state to 0, so the
            // bubble stays hidden when the menu is rebuilt by the updateMenuItems call below.
            FloatBallInfo.getInstance().removeUserCenterRedDot();
            floatBallDialog.dismiss();
            AccountDialog.create(mGameAct).toUserCenter().show();
            if (userCenterBubble != null) {
                FloatBallInfo.getInstance().getBubble().setUserCenterBubbleState(0);
                userCenterBubble.setVisibility(View.GONE);
            }
            updateMenuItems();
        } else if (view == websiteLl) {
            FloatBallInfo.getInstance().removeGameWebsiteRedDot();
            OpenUrlControl.openLinks(websiteLl.getContext(), FloatBallInfo.getInstance().getGameWebsiteUrl());
        } else if (view == ugCoinLl) {
            FloatBallInfo.getInstance().removeUGCoinRedDot();
        } else if (view == facebookLl) {
            FloatBallInfo.getInstance().removeFacebookPageRedDot();
            OpenUrlControl.openFacebookPage(mGameAct, FloatBallInfo.getInstance().getFacebookPageUrl());

        } else if (view == praiseLl) {
            FloatBallInfo.getInstance().removeFiveStarPraiseRedDot();
            OpenUrlControl.popUpGooglePlayPraiseDialog(mGameAct);
        } else if (view == gamLl) {
            FloatBallInfo.getInstance().removeGamGiftRedDot();
            GamControl.popUpGamWindow(mGameAct);
        } else if (view == feedbackLl) {
            CustomerServiceControl.openPage(mGameAct);
            FloatBallInfo.getInstance().removeCustomerServiceRedDot();
        // Besides the red dot and the reminder, this clears the customer-service bubble state and
        // hides the unpaid-order bubble view.
        FloatBallInfo.getInstance().removeCustomerServiceRemind();
            if (unpayBubble != null) {
                FloatBallInfo.getInstance().getBubble().setCustomerServiceBubbleState(0);
                unpayBubble.setVisibility(View.GONE);
            }
            updateMenuItems();
        } else if (view == hideLl) {
            // Sets the shared hide flag first, then shows the dialog that asks about hiding the
            // float ball.
            FloatBallControl.isHide = true;
            FloatBallInfo.getInstance().removeHideFloatBallRedDot();
            FeedbackDialog.create(mGameAct).setType(FeedbackDialog.ASK_HIDE_FLOAT_BALL).show();
        } else if (view == bulletinLl) {
            FloatBallInfo.getInstance().removeBulletinRedDot();
            BulletinControl.bulletinDialogPopUp(mGameAct);
        } else if (view == eventLl) {
            FloatBallInfo.getInstance().removeEventRedDot();
            WebDialog.create(mGameAct).openEventPage(FloatBallInfo.getInstance().getEventPageUrl(), null).show();
        } else if (view == redBagLl) {
            WebDialog.create(mGameAct).openRedBagPage(FloatBallInfo.getInstance().getRedBagPageUrl(), null).show();
        } else if (view == naverGameLl) {
            if (!TextUtils.isEmpty(FloatBallInfo.getInstance().getNaverGameUrl()))
                OpenUrlControl.openLinks(mGameAct, FloatBallInfo.getInstance().getNaverGameUrl());
        } else if (view == closeBtn) {
            floatBallDialog.dismiss();
        } else if (view == bindAccountLl) {
            floatBallDialog.dismiss();
            AccountDialog.create(mGameAct).toBindAccount().show();
        } else if (view == thirdRechargeLl) {
            floatBallDialog.dismiss();
            ThirdRechargeControl.getThirdRechargeList(mGameAct);
        } else if (view == strategyLl) {
            // The float-ball dialog is dismissed before the station opens, and the strategy bubble
            // state is set to 0 so that later rebuilds keep it hidden.
            floatBallDialog.dismiss();
            StrategyStationControl.openStation(mGameAct,"flow_ball",false);
            if (strategyBubble != null) {
                FloatBallInfo.getInstance().getBubble().setStrategyBubbleState(0);
                strategyBubble.setVisibility(View.GONE);
            }
            updateMenuItems();
        } else if (view == probabilityLl) {
            // The probability link opens only when its URL is non-empty.
            if (!TextUtils.isEmpty(FloatBallInfo.getInstance().getProbabilityUrl())){
                OpenUrlControl.openLinks(mGameAct,FloatBallInfo.getInstance().getProbabilityUrl());
            }
        } else if (view == accountDelLl) {
            floatBallDialog.dismiss();
            AccountDelDialog.create(mGameAct).setup().show();
        } else if (view == unpayOrderLl || view == unpayBubble) {
            floatBallDialog.dismiss();
            RechargeControl.checkUnpaidOrderStatus(mGameAct);
            LogReportControl.reportUnpaidOrderClickEvent(mGameAct, "1");
        }

    }

    /**
     * Counts a shown menu item and returns View.VISIBLE.
     */
    private int markVisibleItem(){
        // Called only from the true branch of the visibility conditionals in updateMenuItems,
        // which makes the count equal the number of entries shown.
        visibleCount ++;
        return View.VISIBLE;
    }


    /**
     * Creates the UI handler and the minute countdown.
     */
    private void initHandler() {
        // The handler is created only once; countdownRunnable is built again on every call, and
        // that new instance is the one later posted and removed.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Refresh redraws the balance, the double icon and text, and the clear
                    // countdown; it sets the signed-in label only while a countdown runs and never
                    // writes the unsigned text.
                    if (msg.what == refreshMsg)
                    {
                        if (pointText != null) {
                            pointText.setText(mGameAct.getResources().getString(R.string.vsdk_integral_current_point) + ":" + userPoint);
                        }

                        if (doubleTv != null) {
                            if (isDoubleSigned) {
                                doubleIv.setBackgroundResource(R.drawable.vsdk_view_floatball_integral_not_double);
                                doubleTv.setText(R.string.vsdk_integral_sign_has_double);
                            } else {
                                doubleIv.setBackgroundResource(R.drawable.vsdk_view_floatball_integral_double);
                                doubleTv.setText(R.string.vsdk_integral_sign_double);
                            }
                        }

                        // The countdown text is shown only for an amount above 0, with unit 0
                        // using the hours string and unit 1 the minutes string; an amount of 0
                        // hides it.
                        if (countDownTv != null && clearPointTime[1] > 0) {
                            countDownTv.setVisibility(View.VISIBLE);
                            if (clearPointTime[0] == 0) {
                                countDownTv.setText(String.format(mGameAct.getResources().getString(R.string.vsdk_integral_point_clear_hour),
                                        String.valueOf(clearPointTime[1])));
                            } else {
                                countDownTv.setText(String.format(mGameAct.getResources().getString(R.string.vsdk_integral_point_clear_minute),
                                        String.valueOf(clearPointTime[1])));
                            }
                        } else if (countDownTv != null) {
                            countDownTv.setVisibility(View.GONE);
                        }

                        if (hasSignCountdown && signInTv != null) {
                            signInTv.setText(mGameAct.getResources().getString(R.string.vsdk_integral_has_sign));
                        }
                    }

                    // This is a separate if, not an else-if, so a refresh message also passes
                    // through this check before it ends.
                    if (msg.what == signMsg)
                    {
                        if (pointText != null) {
                            pointText.setText(mGameAct.getResources().getString(R.string.vsdk_integral_current_point) + ":" + userPoint);
                        }

                        if (signInTv != null) {
                            signInTv.setText(mGameAct.getResources().getString(R.string.vsdk_integral_has_sign));
                        }
                    } else if (msg.what == countdownMsg)
                    {
                        if (countDownTv != null && clearPointTime[1] > 0) {
                            countDownTv.setVisibility(View.VISIBLE);
                            if (clearPointTime[0] == 0) {
                                countDownTv.setText(String.format(mGameAct.getResources().getString(R.string.vsdk_integral_point_clear_hour),
                                        String.valueOf(clearPointTime[1])));
                            } else {
                                countDownTv.setText(String.format(mGameAct.getResources().getString(R.string.vsdk_integral_point_clear_minute),
                                        String.valueOf(clearPointTime[1])));
                            }
                        } else if (countDownTv != null) {
                            countDownTv.setVisibility(View.GONE);
                        }
                    }
                }
            };
        }
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                BlackLog.showLogD(logTag, " float mDownTimeRunnable");
                // Only counters in minutes tick down here, and an hours value waits for the next
                // info response. For example, [1, 3] becomes [1, 0] after three ticks, which also
                // ends hasSignCountdown, while [0, 5] stays unchanged.
                if (signDownTime[0] == 1) {
                    signDownTime[1] = signDownTime[1] - 1;
                    if (signDownTime[1] <= 0) {
                        signDownTime[1] = 0;
                        hasSignCountdown = false;
                    }
                }

                if (clearPointTime[0] == 1) {
                    clearPointTime[1] = clearPointTime[1] - 1;
                    // The amount is clamped at 0, so the next countdown message hides countDownTv.
                    if (clearPointTime[1] <= 0) {
                        clearPointTime[1] = 0;
                    }
                }
                Message msg = new Message();
                msg.what = countdownMsg;
                handler.sendMessage(msg);
                // Reschedules itself; only the removeCallbacks call in requestIntegralInfo or
                // onDestroy's removeCallbacksAndMessages stops the chain.
                handler.postDelayed(this, COUNTDOWN_INTERVAL_MS);
            }
        };
    }

    /**
     * Sends the daily sign-in.
     */
    private void requestSign() {
        // Started from onClick with signInLl disabled; each callback outcome enables it again.
        IntegralEntity.SignRequest request = new IntegralEntity.SignRequest(mGameAct);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                IntegralEntity.SignResponse response = new IntegralEntity.SignResponse(data);
                // A response with state 2 takes the same path as a success: timers and balance are
                // updated and the success toast is shown.
                if (response.isSuccess() || response.getState() == 2) {
                    try {
                        BlackLog.showLogW(logTag, "point:" + response.getPoint());
                        BlackLog.showLogW(logTag, "signTime:" + response.getSignTime());
                        // Recomputes the sign-in countdown from the server's current and sign
                        // times; an amount above 0 marks the user as signed in.
                        Integer[] signDownTime = DateUtil.getSignDownTime(response.getCurTime(),
                                response.getSignTime());
                        hasSignCountdown = (signDownTime[1] > 0);
                        FloatBallLayout.this.signDownTime = signDownTime;
                        // The balance is replaced with the server's total, not increased by a
                        // reward.
                        userPoint = response.getPoint();
                        Message msg = new Message();
                        msg.what = signMsg;
                        handler.sendMessage(msg);

                        Toast.makeText(mGameAct,
                                mGameAct.getResources().getString(R.string.vsdk_integral_sign_success), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                signInLl.setEnabled(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                signInLl.setEnabled(true);
            }

            @Override
            public void onCancel() {
                signInLl.setEnabled(true);
            }
        });
    }


    /**
     * Returns the menu item for a sort list key, or null for unknown keys.
     */
    private View getMenuViewByKey(String key) {
        // Maps a sort-list key to its entry view; the link key maps to the probability entry, and
        // any unknown key returns null, which refreshMenu skips.
        View view = null;
        switch (key) {
            case USER_CENTER_KEY:
		        view = userCenterLl;
                break;
            case GAME_WEBSITE_KEY:
                view = websiteLl;
                break;
            case UG_COIN_KEY:
                view = ugCoinLl;
                break;
            case FACEBOOK_PAGE_KEY:
                view = facebookLl;
                break;
            case FIVESTAR_PRAISE_KEY:
                view = praiseLl;
                break;
            case GAM_GIFT_KEY:
                view = gamLl;
                break;
            case CUSTOMER_SERVICE_KEY:
                view = feedbackLl;
                break;
            case HIDE_FLOATBALL_KEY:
                view = hideLl;
                break;
            case NOTICE_KEY:
                view = bulletinLl;
                break;
            case GAME_EVENT_KEY:
                view = eventLl;
                break;
            case NAVER_GAME_KEY:
                view = naverGameLl;
                break;
            case RED_BAG_KEY:
                view = redBagLl;
                break;
            case USER_BIND_ACCOUNT_KEY:
                view = bindAccountLl;
                break;
            case THIRD_RECHARGE_KEY:
                view = thirdRechargeLl;
                break;
            case STRATEGY_KEY:
                view = strategyLl;
                break;
            case JUMP_LINK_KEY:
                view = probabilityLl;
                break;
            case ACCOUNT_DEL_KEY:
                view = accountDelLl;
                break;
            case UNPAY_ORDER_KEY:
                view = unpayOrderLl;
                break;
            default:
                break;
        }
    return view;
    }

}
