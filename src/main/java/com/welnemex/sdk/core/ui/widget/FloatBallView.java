/*
 * Shows a draggable floating ball over an activity, with a menu of SDK entries that slides out
 * beside it. One singleton builds the ball window and three bubble hint windows in
 * createFloatView, shows the ball with showFloatView and tears it down with destroyFloatView; the
 * bubble windows are added when the menu opens and removed when it closes. A tap on the logo
 * toggles the menu. refreshMenuState shows or hides the items from FloatBallInfo states and login
 * data, then orders them into one or two rows from a server sort list. A background idle thread
 * counts seconds and, through a main-looper handler, shrinks the ball to a faded half logo at the
 * screen edge; touching the logo pauses that count and releasing restarts it. Item clicks close
 * the menu and hand off to dialogs and controls.
 */
package com.welnemex.sdk.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.res.DensityUtils;
import com.black.tools.runtime.ThreadUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.CustomerServiceControl;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.GamControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.StrategyStationControl;
import com.welnemex.sdk.core.control.ThirdRechargeControl;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GamInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.UnpaidOrderInfo;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.ui.dialog.AccountDelDialog;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.ReboundUtil;

import java.util.ArrayList;

/**
 * Implements the click and touch listeners so that one instance serves every menu item: onClick
 * dispatches by comparing the view against the item fields, and onTouch gives press feedback.
 */
public class FloatBallView implements View.OnClickListener, View.OnTouchListener {

    /**
     * These keys are the strings a server sort list may hold.
     */
    private static final String HIDE_FLOATBALL_KEY = "hide_floatball";

    /**
     * Maps to the bulletin item in findMenuItem.
     */
    private static final String NOTICE_KEY = "notice";

    /**
     * Maps to the event item.
     */
    private static final String GAME_EVENT_KEY = "game_event";

    /**
     * Maps to the red bag item.
     */
    private static final String RED_BAG_KEY = "red_bag";

    /**
     * Maps to the naver game item.
     */
    private static final String NAVER_GAME_KEY = "naver_game";

    /**
     * Maps to the bind account item, which refreshMenuState always hides, so fillMenuItems never
     * places it.
     */
    private static final String USER_BIND_ACCOUNT_KEY = "user_bind_account";
    private static final String THIRD_RECHARGE_KEY = "third_recharge";
    private static final String STRATEGY_KEY = "strategy";
    /**
     * Maps to the probability item.
     */
    private static final String JUMP_LINK_KEY = "jump_link";
    private static final String ACCOUNT_DEL_KEY = "account_del";
    /**
     * Maps to the unpaid-order item.
     */
    private static final String UNPAY_ORDER_KEY = "unpay_order";
    private static final String TAG = "FloatBallView";
    /**
     * Set lazily by getInstance; one object per process holds all the ball state, so every caller
     * shares it.
     */
    private static FloatBallView instance = null;

    private static final String USER_CENTER_KEY = "user_center";
    private static final String GAME_WEBSITE_KEY = "game_website";
    private static final String UG_COIN_KEY = "ug_coin";
    private static final String FACEBOOK_PAGE_KEY = "facebook_page";
    /**
     * Maps to praiseItem, which refreshMenuState only shows when the default channel is google.
     */
    private static final String FIVESTAR_PRAISE_KEY = "fivestar_praise";
    private static final String GAM_GIFT_KEY = "gam_gift";
    /**
     * Maps to the feedback item.
     */
    private static final String CUSTOMER_SERVICE_KEY = "customer_service";
    /**
     * Host activity from the latest building createFloatView; used for dialogs, links and dp
     * conversion, and not cleared by destroyFloatView.
     */
    private Activity activity;
    private LinearLayout accountDelItem;
    private LinearLayout bindAccountItem;
    private LinearLayout bulletinItem;
    private LinearLayout eventItem;
    private LinearLayout facebookItem;
    private LinearLayout feedbackItem;
    /**
     * First menu row; fillMenuItems puts up to five items here.
     */
    private LinearLayout firstMenuLayout;
    private LinearLayout gamGiftItem;
    private LinearLayout gameWebsiteItem;
    private LinearLayout hideItem;
    private LinearLayout naverGameItem;
    private LinearLayout probabilityItem;
    private LinearLayout praiseItem;
    private LinearLayout redBagItem;
    /**
     * Second menu row, which takes the items after the first five and is only visible when more
     * than five items are visible.
     */
    private LinearLayout secondMenuLayout;
    /**
     * The bubble views are not children of floatView; each is a separate window added in
     * showBubbles and removed in closeMenu.
     */
    private View strategyBubble;
    private LinearLayout strategyItem;
    private LinearLayout thirdRechargeItem;

    private LinearLayout ugCoinItem;

    private LinearLayout unpayOrderItem;
    /**
     * Clickable, and onClick gives it the same action as the unpaid-order item.
     */
    private View unpayBubble;
    private LinearLayout userCenterItem;
    private View userCenterBubble;
    /**
     * Text view of the unpay bubble only; its text is fixed from a string resource.
     */
    private TextView bubbleText;
    /**
     * One params object shared by all three bubble windows; x and y are written just before each
     * add or update call.
     */
    private WindowManager.LayoutParams bubbleParams;

    /**
     * Window params of the ball; x, y, height and alpha are edited in place and pushed with
     * updateViewLayout. Null before createFloatView and after destroyFloatView.
     */
    private WindowManager.LayoutParams floatParams;
    private ViewGroup floatView;
    private Handler handler;
    /**
     * Idle counting thread; its identity is also the stop signal for its loop.
     */
    private Thread idleThread;
    /**
     * Set to true by a tap on the right half of the screen and to false by a closed-menu tap on
     * the left. It picks the side for the logo, the menu margins and the open animation. A drag
     * does not change it.
     */
    private boolean docked;
    private HorizontalScrollView menuScrollView;
    private LinearLayout menuLayout;
    private WindowManager windowManager;
    /**
     * MSG_AUTO_HIDE is what the idle thread sends and the handler tests.
     */
    private final int MSG_AUTO_HIDE = 100;
    private final int MSG_RED_DOT = 101;
    /**
     * Sizes of the ball, the tall menu, the menu and a menu item. The logo margin and padding are
     * not read.
     */
    private final int BALL_SIZE_DP = 50;
    /**
     * Window height when more than five items are visible, so that both menu rows fit.
     */
    private final int MENU_HEIGHT_DP = 86;
    /**
     * Full menu width for five or more items; each missing item below five takes ITEM_WIDTH_DP off
     * it.
     */
    private final int MENU_WIDTH_DP = 228;
    private final int ITEM_WIDTH_DP = 40;
    private final int LOGO_MARGIN_DP = 22;
    private final int LOGO_PADDING_DP = 22;
    /**
     * Display size in pixels, read in createFloatView and again in onConfigurationChanged.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * ballSize is the logo width in pixels (50 dp) and stays fixed after create; ballHeight is the
     * window height and switches between 50 dp and 86 dp in refreshMenuState.
     */
    private int ballSize = 0;
    private int ballHeight = 0;
    /**
     * Set when a move passes the 20 px slop; tells ACTION_UP to snap the ball instead of toggling
     * the menu.
     */
    private boolean userDragged = false;
    /**
     * Idle counter. While above zero it grows by one each second in the idle thread, and -2 parks
     * it. ACTION_DOWN and any check on a hidden ball park it; ACTION_UP restarts it at
     * IDLE_TIME_BEGIN.
     */
    private int idleSeconds = IDLE_TIME_BEGIN;
    /**
     * Counted by markItemVisible during refreshMenuState to size the menu.
     */
    private int visibleItemCount = 0;
    private RelativeLayout logoLayout;
    private ImageButton logoButton;
    private ImageView logoRedDot;
    private ImageView gamGiftRedDot;
    private ImageView gameWebsiteRedDot;
    private ImageView ugCoinRedDot;
    private ImageView facebookRedDot;
    private ImageView feedbackRedDot;
    private ImageView hideRedDot;
    private ImageView naverGameRedDot;
    private ImageView praiseRedDot;
    private ImageView strategyDot;
    private ImageView thirdRechargeDot;
    private ImageView userRedDot;
    private ImageView bindAccountDot;
    private ImageView eventRedDot;
    private ImageView bulletinRedDot;
    private ImageView redBagRedDot;
    /**
     * Whether the menu is open. closeMenu only acts while it is true, and showLogoRedDot is
     * skipped while it is true.
     */
    private boolean menuOpen = false;
    /**
     * Starting idle count. Auto-hide fires once the count passes 10, so a start of 1 gives ten
     * one-second ticks first.
     */
    private static final int IDLE_TIME_BEGIN = 1;
    /**
     * Alpha for the auto-hidden ball; any value below 1 makes applyDilute show the half-width edge
     * logo.
     */
    private static final float FIXED_DILUTE_RATIO = 0.6f;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private FloatBallView() {
    }

    /**
     * Params for the bubble windows. A panel window is tied to the activity's window, the flags let
     * touches outside reach the game, and x and y count from the top-left corner.
     */
    private WindowManager.LayoutParams createBubbleParams() {
        // A new object on each call; createFloatView keeps one, and all three bubbles share it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    /**
     * Params for the ball window, with the same type and flags as the bubbles so that touches
     * outside the ball still reach the activity.
     */
    private WindowManager.LayoutParams createFloatParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Height starts at ballHeight, which is 50 dp here; refreshMenuState raises it to 86 dp
        // for two rows.
        layoutParams.height = this.ballHeight;
        layoutParams.x = 0;
        // Starts at the left edge, one ball size above mid-height. A 1920 px high screen at
        // density 3 gives ballSize 150 and y = 960 - 150 = 810. showFloatView later overwrites
        // both x and y.
        layoutParams.y = (this.screenHeight / 2) - this.ballSize;
        return layoutParams;
    }

    /**
     * True only when the ball view exists and has been added to the window manager; a view added
     * through WindowManager has a non-null parent until it is removed.
     */
    private boolean isFloatViewAttached() {
        if (this.windowManager == null || this.floatView == null || this.floatView.getParent() == null) {
            return false;
        }
        return true;
    }

    /**
     * Opens the menu: hides the logo dot, recomputes the items and size, slides the menu in from
     * the ball's side, then places the bubbles.
     */
    private void openMenu() {
        hideLogoRedDot();
        if (this.menuScrollView != null) {
            // Refreshes before showing, so visibility, the row split and the width match the
            // current FloatBallInfo and login state.
            refreshMenuState();
            this.menuScrollView.setVisibility(View.VISIBLE);
            // Docked on the right, the animation gets a start offset of +50 and an end of 0; on
            // the left the start is -50, the mirror.
            if (this.docked) {
                ReboundUtil.showAnimByTranslationX(this.menuScrollView, 50.0d, 0.0d);
            } else {
                ReboundUtil.showAnimByTranslationX(this.menuScrollView, -50.0d, 0.0d);
            }
            // Bubbles are placed after the menu is visible, since their positions come from the
            // items' screen locations.
            showBubbles();
        }
        // Set even when there is no menu view, so the next toggle closes.
        this.menuOpen = true;
    }

    /**
     * Called on each menu scroll. It moves bubbles that are already attached to follow their
     * items, and hides one whose item has scrolled out of view (getLocalVisibleRect returns
     * false). It never adds a bubble window.
     */
    private void refreshBubbles() {
        BlackLog.showLogD("refreshBubble");
        float x;
        float y;
        if (userCenterItem.getVisibility() == View.VISIBLE && FloatBallInfo.getInstance().getBubble().getUserCenterBubbleState() > 0) {
            this.userCenterBubble.setVisibility(userCenterItem.getLocalVisibleRect(new Rect()) ? View.VISIBLE : View.GONE);
            int[] userCenterLocation = new int[2];
            userCenterItem.getLocationOnScreen(userCenterLocation);
            // The bubble sits a fifth of the item width left of the item and half its height plus
            // 10 px above it. An item at (300, 800) sized 120 x 120 gives x = 300 - 24 = 276 and y
            // = 800 - 60 - 10 = 730.
            x = userCenterLocation[0] - (userCenterItem.getWidth() / 5);
            y = (userCenterLocation[1] - (userCenterItem.getHeight() / 2)) - 10;
            this.bubbleParams.x = (int) x;
            this.bubbleParams.y = (int) y;
            // Only attached bubbles are updated, because updateViewLayout on a view the window
            // manager does not hold throws.
            if (userCenterBubble.isAttachedToWindow()) {
                this.windowManager.updateViewLayout(this.userCenterBubble, this.bubbleParams);
            }
        }
        if (strategyItem.getVisibility() == View.VISIBLE && FloatBallInfo.getInstance().getBubble().getStrategyBubbleState() > 0) {
            this.strategyBubble.setVisibility(strategyItem.getLocalVisibleRect(new Rect()) ? View.VISIBLE : View.GONE);
            int[] strategyLocation = new int[2];
            strategyItem.getLocationOnScreen(strategyLocation);
            float strategyX = strategyLocation[0] - (strategyItem.getWidth() / 5);
            float strategyY = (strategyLocation[1] - (strategyItem.getHeight() / 2)) - 10;
            this.bubbleParams.x = (int) strategyX;
            this.bubbleParams.y = (int) strategyY;
            if (strategyBubble.isAttachedToWindow()) {
                this.windowManager.updateViewLayout(this.strategyBubble, this.bubbleParams);
            }
        }
        // The unpaid-order bubble follows hasNotifyOrder rather than a bubble state.
        if (this.unpayOrderItem.getVisibility() == View.VISIBLE && UnpaidOrderInfo.getInstance().hasNotifyOrder()) {
            unpayBubble.setVisibility(unpayOrderItem.getLocalVisibleRect(new Rect()) ? View.VISIBLE : View.GONE);
            int[] unpayLocation = new int[2];
            unpayOrderItem.getLocationOnScreen(unpayLocation);
            x = unpayLocation[0] - (unpayOrderItem.getWidth() / 5);
            y = (unpayLocation[1] - (unpayOrderItem.getHeight() / 2)) - 10;
            this.bubbleParams.x = (int) x;
            this.bubbleParams.y = (int) y;
            if (unpayBubble.isAttachedToWindow()) {
                this.windowManager.updateViewLayout(this.unpayBubble, this.bubbleParams);
            }
        }
    }

    /**
     * Adds or moves the three bubble windows above their items once the menu is laid out.
     */
    private void showBubbles() {
        BlackLog.showLogD("showBubble");
        // Posted so that it runs after layout, when getLocationOnScreen returns the item's final
        // position. The runnables run in turn on the main thread, so each one writes bubbleParams
        // just before its own add or update.
        userCenterItem.post(new Runnable() {
            public void run() {
                // The user-center bubble window is always added. The view is hidden when its
                // bubble state is not positive, when its item is gone or when the item is scrolled
                // out of view.
                userCenterBubble.setVisibility((FloatBallInfo.getInstance().getBubble().getUserCenterBubbleState() <= 0 || userCenterItem.getVisibility() != View.VISIBLE || !userCenterItem.getLocalVisibleRect(new Rect())) ? View.GONE : View.VISIBLE);
                int[] location = new int[2];
                userCenterItem.getLocationOnScreen(location);
                // Here the bubble is offset a third of the item width to the right of the item's
                // left edge: width 120 at x 300 gives 340. refreshBubbles uses the minus-a-fifth
                // offset instead.
                float x = location[0] + (userCenterItem.getWidth() / 3);
                float y = (location[1] - (userCenterItem.getHeight() / 2)) - 10;
                bubbleParams.x = (int) x;
                bubbleParams.y = (int) y;
                if (userCenterBubble.isAttachedToWindow()) {
                    windowManager.updateViewLayout(userCenterBubble, bubbleParams);
                } else {
                    windowManager.addView(userCenterBubble, bubbleParams);
                }
            }
        });
        // The strategy bubble is only added when its item shows and its bubble state is positive.
        if (strategyItem.getVisibility() == View.VISIBLE && FloatBallInfo.getInstance().getBubble().getStrategyBubbleState() > 0) {
            this.strategyBubble.setVisibility(strategyItem.getLocalVisibleRect(new Rect()) ? View.VISIBLE : View.GONE);
            strategyItem.post(new Runnable() {
                public void run() {
                    int[] location = new int[2];
                    strategyItem.getLocationOnScreen(location);
                    float x = location[0] + (strategyItem.getWidth() / 3);
                    float y = (location[1] - (strategyItem.getHeight() / 2)) - 10;
                    bubbleParams.x = (int) x;
                    bubbleParams.y = (int) y;
                    if (strategyBubble.isAttachedToWindow()) {
                        windowManager.updateViewLayout(strategyBubble, bubbleParams);
                    } else {
                        windowManager.addView(strategyBubble, bubbleParams);
                    }
                }
            });
        }
        BlackLog.showLogD("unpayLl  isShown  : " + UnpaidOrderInfo.getInstance().hasNotifyOrder());
        // A pending notify order forces the unpaid-order item visible here, even if
        // refreshMenuState hid it for a non-positive NoPayOrderState; without such an order the
        // item is hidden.
        if (UnpaidOrderInfo.getInstance().hasNotifyOrder()) {
            unpayOrderItem.setVisibility(View.VISIBLE);
            unpayOrderItem.post(new Runnable() {
                public void run() {
                    unpayBubble.setVisibility(unpayOrderItem.getLocalVisibleRect(new Rect()) ? View.VISIBLE : View.GONE);
                    int[] location = new int[2];
                    unpayOrderItem.getLocationOnScreen(location);
                    float x = location[0] + (unpayOrderItem.getWidth() / 3);
                    float y = (location[1] - (unpayOrderItem.getHeight() / 2)) - 10;
                    bubbleParams.x = (int) x;
                    bubbleParams.y = (int) y;
                    if (unpayBubble.isAttachedToWindow()) {
                        windowManager.updateViewLayout(unpayBubble, bubbleParams);
                    } else {
                        windowManager.addView(unpayBubble, bubbleParams);
                    }
                }
            });
            // Returns so that the hide below is skipped.
            return;
        }
        unpayOrderItem.setVisibility(View.GONE);
    }

    /**
     * Orders the menu by the server sort list. Both rows are cleared, then each visible item found
     * for a key is appended: the first five go to the first row and the rest to the second.
     */
    private void fillMenuItems() {
        ArrayList<String> sortList = FloatBallInfo.getInstance().getSortList();
        // With a null or empty list nothing is cleared, so the rows keep their current children
        // and order.
        if (sortList != null && sortList.size() > 0) {
            this.secondMenuLayout.removeAllViews();
            this.firstMenuLayout.removeAllViews();
            // Items whose key is missing from the list, unknown keys and hidden items are left out
            // of both rows until the next fill. Each key must appear only once, because adding a
            // view that already has a parent throws.
            for (int i = 0; i < sortList.size(); i++) {
                View menuItem = findMenuItem(sortList.get(i));
                BlackLog.showLogD(TAG, "sortList::get::" + sortList.get(i));
                BlackLog.showLogD(TAG, "sortItem::childView::" + menuItem);
                if (menuItem != null && menuItem.getVisibility() == View.VISIBLE) {
                    // The test uses the first row's count, so seven visible items split as five
                    // and two.
                    if (this.firstMenuLayout.getChildCount() >= 5) {
                        this.secondMenuLayout.addView(menuItem);
                    } else {
                        this.firstMenuLayout.addView(menuItem);
                    }
                }
            }
        }
    }

    /**
     * Starts the idle thread if the ball shows and none is running; the thread ticks once a second
     * for as long as the field holds it.
     */
    private void startIdleTimer() {
        if (isShowFloatView()) {
            if (this.idleThread == null) {
                this.idleThread = new Thread(new Runnable() {
                    public void run() {
                        BlackLog.showLogD(TAG, "floatViewIdelTime = " + idleSeconds);
                        while (true) {
                            try {
                                Thread.sleep(1000);
                                // destroyFloatView drops the thread, so the loop exits within one
                                // tick after destroy, and a newer thread takes over.
                                if (idleThread != Thread.currentThread()) {
                                    break;
                                } else if (idleSeconds > 0 && isShowFloatView()) {
                                    idleSeconds = idleSeconds + 1;
                                    // From a start of 1 this fires on the tenth tick, when the
                                    // value reaches 11; -2 then holds until ACTION_UP restarts it.
                                    if (idleSeconds > 10) {
                                        handler.sendEmptyMessage(MSG_AUTO_HIDE);
                                        idleSeconds = -2;
                                    }
                                }
                            } catch (InterruptedException e) {
                                BlackLog.showLogE(TAG, e.toString());
                            }
                        }
                    }
                });
                this.idleThread.start();
            }
        }
    }

    /**
     * Builds and attaches the ball window. When a view is already attached it returns at once and
     * keeps the first activity. The ball stays GONE until showFloatView. Every path returns true.
     */
    public boolean createFloatView(Activity activity) {
        if (this.floatView == null || this.windowManager == null || this.floatView.getParent() == null) {
            this.activity = activity;
            // The window manager of this activity, through which the ball and the bubble windows
            // are added.
            this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            this.screenHeight = displayMetrics.heightPixels;
            this.screenWidth = displayMetrics.widthPixels;
            // 50 dp in pixels, 150 at density 3; the cast drops any fraction.
            this.ballHeight = (int) (BALL_SIZE_DP * displayMetrics.density);
            this.ballSize = this.ballHeight;
            this.floatView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.vsdk_view_floatball, null);
            this.menuScrollView = (HorizontalScrollView) this.floatView.findViewById(R.id.view_floatball_menu_hsv);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.menuScrollView.getLayoutParams();
            // The menu starts half a ball from the left, under the logo's centre; refreshMenuState
            // mirrors this margin to the right when docked.
            layoutParams.leftMargin = this.ballSize / 2;
            this.menuScrollView.setLayoutParams(layoutParams);
            this.menuScrollView.setVisibility(View.GONE);
            this.menuScrollView.setAlpha(0.9f);
            this.menuLayout = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_ll);
            // The same half-ball left padding inside the row keeps the first item clear of the
            // logo.
            this.menuLayout.setPadding(layoutParams.leftMargin, this.menuLayout.getPaddingTop(), this.menuLayout.getPaddingRight(), this.menuLayout.getPaddingBottom());
            this.secondMenuLayout = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_ll_two);
            this.firstMenuLayout = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_ll_first);
            this.logoLayout = (RelativeLayout) this.floatView.findViewById(R.id.view_floatball_logo_rl);
            this.logoButton = (ImageButton) this.floatView.findViewById(R.id.view_floatball_logo_ib);
            this.logoRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_logo_red_dot_iv);
            this.userCenterItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_user_ll);
            this.gameWebsiteItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_website_ll);
            this.ugCoinItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_ugcoin_ll);
            this.facebookItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_fb_ll);
            this.praiseItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_praise_ll);
            this.gamGiftItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_gam_ll);
            this.feedbackItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_feedback_ll);
            this.hideItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_hide_ll);
            this.bulletinItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_bulletin_ll);
            this.eventItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_event_ll);
            this.redBagItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_earnings_ll);
            this.naverGameItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_navergame_ll);
            this.bindAccountItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_bind_account_ll);
            this.thirdRechargeItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_third_recharge_ll);
            this.strategyItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_strategy_station_ll);
            this.probabilityItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_probability_ll);
            this.accountDelItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_account_del_ll);
            this.unpayOrderItem = (LinearLayout) this.floatView.findViewById(R.id.view_floatball_menu_unpay_order_ll);
            this.userRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_user_red_dot_iv);
            this.gameWebsiteRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_website_red_dot_iv);
            this.ugCoinRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_ugcoin_red_dot_iv);
            this.facebookRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_fb_red_dot_iv);
            this.praiseRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_praise_red_dot_iv);
            this.gamGiftRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_gam_red_dot_iv);
            this.feedbackRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_feedback_red_dot_iv);
            this.hideRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_hide_red_dot_iv);
            this.bulletinRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_bulletin_red_dot_iv);
            this.eventRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_event_red_dot_iv);
            this.redBagRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_earnings_red_dot_iv);
            this.naverGameRedDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_navergame_red_dot_iv);
            this.bindAccountDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_bind_account_dot_iv);
            this.thirdRechargeDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_third_recharge_dot_iv);
            this.strategyDot = (ImageView) this.floatView.findViewById(R.id.view_floatball_menu_strategy_station_dot_iv);
            // Three bubbles from one layout; they are separate windows, not children of floatView.
            this.userCenterBubble = View.inflate(this.floatView.getContext(), R.layout.vsdk_view_floatball_bubble, null);
            this.unpayBubble = View.inflate(this.floatView.getContext(), R.layout.vsdk_view_floatball_bubble, null);
            this.strategyBubble = View.inflate(this.floatView.getContext(), R.layout.vsdk_view_floatball_bubble, null);
            this.bubbleText = (TextView) this.unpayBubble.findViewById(R.id.vsdk_view_bubble_txt);
            // The user-center and strategy bubble texts come from the server bubble config when it
            // exists; the unpay text is a fixed string.
            if (FloatBallInfo.getInstance().getBubble() != null) {
                ((TextView) this.userCenterBubble.findViewById(R.id.vsdk_view_bubble_txt)).setText(FloatBallInfo.getInstance().getBubble().getUserCenterBubbleContent());
                ((TextView) this.strategyBubble.findViewById(R.id.vsdk_view_bubble_txt)).setText(FloatBallInfo.getInstance().getBubble().getStrategyBubbleContent());
            }
            this.bubbleText.setText(R.string.vsdk_unpay_bubble_content);
            this.userCenterBubble.setVisibility(View.GONE);
            this.unpayBubble.setVisibility(View.GONE);
            this.strategyBubble.setVisibility(View.GONE);
            // Each item gets onClick and the press-feedback onTouch; the unpaid-order item and its
            // bubble get only the click.
            this.userCenterItem.setOnClickListener(this);
            this.userCenterItem.setOnTouchListener(this);
            this.gameWebsiteItem.setOnClickListener(this);
            this.gameWebsiteItem.setOnTouchListener(this);
            this.ugCoinItem.setOnClickListener(this);
            this.ugCoinItem.setOnTouchListener(this);
            this.facebookItem.setOnClickListener(this);
            this.facebookItem.setOnTouchListener(this);
            this.praiseItem.setOnClickListener(this);
            this.praiseItem.setOnTouchListener(this);
            this.gamGiftItem.setOnClickListener(this);
            this.gamGiftItem.setOnTouchListener(this);
            this.feedbackItem.setOnClickListener(this);
            this.feedbackItem.setOnTouchListener(this);
            this.hideItem.setOnClickListener(this);
            this.hideItem.setOnTouchListener(this);
            this.bulletinItem.setOnClickListener(this);
            this.bulletinItem.setOnTouchListener(this);
            this.eventItem.setOnClickListener(this);
            this.eventItem.setOnTouchListener(this);
            this.redBagItem.setOnClickListener(this);
            this.redBagItem.setOnTouchListener(this);
            this.naverGameItem.setOnClickListener(this);
            this.naverGameItem.setOnTouchListener(this);
            this.bindAccountItem.setOnClickListener(this);
            this.bindAccountItem.setOnTouchListener(this);
            this.thirdRechargeItem.setOnClickListener(this);
            this.thirdRechargeItem.setOnTouchListener(this);
            this.strategyItem.setOnClickListener(this);
            this.strategyItem.setOnTouchListener(this);
            this.probabilityItem.setOnClickListener(this);
            this.probabilityItem.setOnTouchListener(this);
            this.accountDelItem.setOnClickListener(this);
            this.accountDelItem.setOnTouchListener(this);
            this.unpayOrderItem.setOnClickListener(this);
            this.unpayBubble.setOnClickListener(this);
            // Hidden until showFloatView, so attaching does not show the ball yet.
            this.floatView.setVisibility(View.GONE);
            // Bound to the main looper. MSG_AUTO_HIDE dims the ball to the half-width edge logo and
            // closes the menu. MSG_RED_DOT syncs the logo dot with FloatBallInfo.hasRedDot. The
            // isShowFloatView check stops a hidden ball from being dimmed.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    BlackLog.showLogI(TAG, "Thread Name:" + Thread.currentThread().getName());
                    BlackLog.showLogI(TAG, "Thread MSG:" + msg.what);
                    BlackLog.showLogI(TAG, "Thread hasRedDot:" + FloatBallInfo.getInstance().hasRedDot());
                    try {
                        // Both branches handle the same two messages; the second reposts them
                        // through runOnUiThread.
                        if (ThreadUtils.isMainThread()) {
                            BlackLog.showLogI(TAG, "Thread handler:");
                            if (msg.what == MSG_AUTO_HIDE && floatParams != null && windowManager != null && isShowFloatView()) {
                                applyDilute(FIXED_DILUTE_RATIO);
                                windowManager.updateViewLayout(floatView, floatParams);
                                closeMenu();
                                BlackLog.showLogI(TAG, "Thread handler Name:" + Thread.currentThread().getName());
                            } else if (msg.what == MSG_RED_DOT) {
                                logoRedDot.setVisibility(FloatBallInfo.getInstance().hasRedDot() ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            BlackLog.showLogI(TAG, "Thread runOnUi:");
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (msg.what == MSG_AUTO_HIDE && floatParams != null && windowManager != null && isShowFloatView()) {
                                            applyDilute(FIXED_DILUTE_RATIO);
                                            windowManager.updateViewLayout(floatView, floatParams);
                                            closeMenu();
                                        } else if (msg.what == MSG_RED_DOT) {
                                            logoRedDot.setVisibility(FloatBallInfo.getInstance().hasRedDot() ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Drag-and-tap handling for the logo. It returns false so the view's own touch handling
            // still runs.
            this.logoButton.setOnTouchListener(new View.OnTouchListener() {
                // Smallest window move in pixels, summed over x and y, that is worth a layout
                // update during a drag.
                final int MIN_MOVE_PX = 5;
                private float downX = 0.0f;
                private float downY = 0.0f;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    BlackLog.showLogE("onTouch -> action:" + action);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Touching parks the idle counter so that the ball is not dimmed under
                            // the finger.
                            idleSeconds = -2;
                            userDragged = false;
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Release restarts idle counting from the start value.
                            idleSeconds = IDLE_TIME_BEGIN;
                            if (userDragged) {
                                // After a drag the ball centres on the release height and snaps to
                                // the nearer side. With screenHeight 1920 and ballSize 150, a
                                // release at y 1900 gives 1825, which is too close to the bottom,
                                // so it becomes 1920 - 225 = 1695. A release above 225 puts it at
                                // 50.
                                floatParams.y = ((int) motionEvent.getRawY()) - (ballSize / 2);
                                if (screenHeight - floatParams.y < ballSize) {
                                    floatParams.y = screenHeight - ((ballSize * 3) / 2);
                                }
                                if (((int) motionEvent.getRawY()) < (ballSize * 3) / 2) {
                                    floatParams.y = ballSize / 3;
                                }
                                // The red dot aligns to the logo's inner edge: its left edge on
                                // the right side, its right edge on the left side. A rule anchor
                                // of 0 removes the opposite rule.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(logoRedDot.getLayoutParams());
                                if (((int) motionEvent.getRawX()) > screenWidth / 2) {
                                    floatParams.x = screenWidth - ballSize;
                                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, logoButton.getId());
                                } else {
                                    floatParams.x = 0;
                                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, logoButton.getId());
                                }
                                logoRedDot.setLayoutParams(layoutParams);
                                showLogoRedDot();
                                windowManager.updateViewLayout(floatView, floatParams);
                            } else if (menuOpen && docked) {
                                if (((int) motionEvent.getRawX()) + DensityUtils.dip2px(activity, 178.0f) > screenWidth / 2) {
                                    floatParams.x = screenWidth - ballSize;
                                    docked = true;
                                }
                                toggleMenu();
                            } else if (((int) motionEvent.getRawX()) > screenWidth / 2) {
                                if (floatParams.x > screenWidth - ballSize) {
                                    floatParams.x = screenWidth - ballSize;
                                }
                                docked = true;
                                toggleMenu();
                            } else {
                                if (floatParams.x < 0) {
                                    floatParams.x = 0;
                                }
                                docked = false;
                                toggleMenu();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            userDragged = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves within 20 px of the down point on both axes count as a tap,
                            // not a drag.
                            if (Math.abs(motionEvent.getX() - downX) <= 20.0f) {
                                if (Math.abs(motionEvent.getY() - downY) <= 20.0f) {
                                    break;
                                }
                            }
                            userDragged = true;
                            // The window follows the finger, a quarter ball to its left and half a
                            // ball above it. With ballSize 150, a raw x of 500 gives 463, since 75
                            // / 2 = 37 by integer division.
                            int rawX = ((int) motionEvent.getRawX()) - ((ballSize / 2) / 2);
                            int rawY = ((int) motionEvent.getRawY()) - (ballSize / 2);
                            if (Math.abs(floatParams.x - rawX) + Math.abs(floatParams.y - rawY) > MIN_MOVE_PX) {
                                floatParams.x = rawX;
                                floatParams.y = rawY;
                                // Dragging restores the full logo and closes the menu.
                                applyDilute(1.0f);
                                windowManager.updateViewLayout(floatView, floatParams);
                                closeMenu();
                                break;
                            }
                            break;
                    }
                    return false;
                }
            });
            // Params are made after the handler and before addView; bubbleParams must exist before
            // the first openMenu.
            this.bubbleParams = createBubbleParams();
            this.floatParams = createFloatParams();
            this.windowManager.addView(this.floatView, this.floatParams);
            // Scrolling the menu moves the bubbles with their items.
            this.menuScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    refreshBubbles();
                }
            });
            return true;
        }
        return true;
    }

    /**
     * Closes the menu with its bubble windows, removes the window when attached and stops the idle
     * thread. Nulling the fields lets the next createFloatView build a fresh view and idle thread.
     */
    public void destroyFloatView() {
        // Runs first, while windowManager is still set, because closing removes the bubble windows
        // through it.
        closeMenu();
        if (isFloatViewAttached()) {
            this.windowManager.removeView(this.floatView);
        }
        this.idleThread = null;
        // The handler stays; its floatParams and windowManager checks make a late auto-hide
        // message do nothing.
        this.floatView = null;
        this.windowManager = null;
        this.floatParams = null;
    }

    /**
     * Only sets GONE. The window stays attached, so showFloatView can bring the ball back without
     * createFloatView.
     */
    public void hideFloatView() {
        if (isFloatViewAttached()) {
            this.floatView.setVisibility(View.GONE);
        }
    }

    public boolean isShowFloatView() {
        // isShown is true only when the view and all its ancestors are visible and the view is
        // attached.
        if (this.floatView != null && this.floatView.isShown()) {
            return true;
        }
        // Side effect: any query on a hidden or missing ball parks idle counting. showFloatView
        // does not reset the counter, so counting may resume only after the next logo release.
        this.idleSeconds = -2;
        return false;
    }

    /**
     * Rereads the display size, for example after a rotation. It keeps a right-docked ball on the
     * right by setting x to the new width and leaves y as it is. Nothing in this class calls it.
     */
    public void onConfigurationChanged(Configuration configuration) {
        BlackLog.showLogD(TAG, "onConfigurationChanged called~");
        if (this.windowManager != null && this.floatView != null && this.floatParams != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
            if (this.docked) {
                this.floatParams.x = this.screenWidth;
            }
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ReboundUtil.onTouchDownByView(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ReboundUtil.onTouchUpByView(view);
                break;
        }
        return false;
    }

    /**
     * Created lazily, with a second check inside a lock on the class, so that concurrent first
     * calls get one instance.
     */
    public static FloatBallView getInstance() {
        if (instance == null) {
            synchronized (FloatBallView.class) {
                if (instance == null) {
                    instance = new FloatBallView();
                }
            }
        }
        return instance;
    }

    @Override
    public void onClick(View view) {
        if (view == userCenterItem) {
            FloatBallInfo.getInstance().removeUserCenterRedDot();
            if (this.userCenterBubble != null) {
                // Zeroing the state keeps the user-center bubble off on later opens.
                FloatBallInfo.getInstance().getBubble().setUserCenterBubbleState(0);
            }
            closeMenu();
            AccountDialog.with(activity).userCenter().show();
        } else if (view == gameWebsiteItem) {
            FloatBallInfo.getInstance().removeGameWebsiteRedDot();
            closeMenu();
            OpenUrlControl.openLinks(gameWebsiteItem.getContext(), FloatBallInfo.getInstance().getGameWebsiteUrl());
        } else if (view == ugCoinItem) {
            // The UG coin item only clears its dot and closes the menu.
            FloatBallInfo.getInstance().removeUGCoinRedDot();
            closeMenu();
        } else if (view == facebookItem) {
            FloatBallInfo.getInstance().removeFacebookPageRedDot();
            closeMenu();
            OpenUrlControl.openFacebookPage(this.activity, FloatBallInfo.getInstance().getFacebookPageUrl());
        } else if (view == praiseItem) {
            FloatBallInfo.getInstance().removeFiveStarPraiseRedDot();
            closeMenu();
            OpenUrlControl.popUpGooglePlayPraiseDialog(this.activity);
        } else if (view == gamGiftItem) {
            FloatBallInfo.getInstance().removeGamGiftRedDot();
            closeMenu();
            GamControl.popUpGamWindow(this.activity);
        } else if (view == feedbackItem) {
            CustomerServiceControl.openPage(this.activity);
            FloatBallInfo.getInstance().removeCustomerServiceRedDot();
            closeMenu();
        } else if (view == hideItem) {
            // Sets the shared hide flag in FloatBallControl before showing the ask-to-hide dialog.
            FloatBallControl.isHide = true;
            FloatBallInfo.getInstance().removeHideFloatBallRedDot();
            closeMenu();
            FeedbackDialog.with(this.activity).setType(FeedbackDialog.ASK_HIDE_FLOAT_BALL).show();
        } else if (view == bulletinItem) {
            FloatBallInfo.getInstance().removeBulletinRedDot();
            BulletinControl.bulletinDialogPopUp(this.activity);
            closeMenu();
        } else if (view == eventItem) {
            FloatBallInfo.getInstance().removeEventRedDot();
            WebDialog.with(this.activity).loadUrl(FloatBallInfo.getInstance().getEventPageUrl(), null).show();
            closeMenu();
        } else if (view == naverGameItem) {
            // Naver game and probability links open only when the url is non-empty, and both leave
            // the menu open.
            if (!TextUtils.isEmpty(FloatBallInfo.getInstance().getNaverGameUrl())) {
                OpenUrlControl.openLinks(activity, FloatBallInfo.getInstance().getNaverGameUrl());
            }
        } else if (view == redBagItem) {
            WebDialog.with(activity).loadRedBagUrl(FloatBallInfo.getInstance().getRedBagPageUrl(), null).show();
            closeMenu();
        } else if (view == bindAccountItem) {
            closeMenu();
            AccountDialog.with(activity).bindAccount().show();
        } else if (view == thirdRechargeItem) {
            closeMenu();
            ThirdRechargeControl.getThirdRechargeList(activity);
        } else if (view == strategyItem) {
            closeMenu();
            // Passes the source string "flow_ball" and false, then zeroes the strategy bubble
            // state so that bubble stays off on later opens.
            StrategyStationControl.openStation(activity, "flow_ball",false);
            if (this.strategyBubble != null) {
                FloatBallInfo.getInstance().getBubble().setStrategyBubbleState(0);
            }
        } else if (view == probabilityItem) {
            if (!TextUtils.isEmpty(FloatBallInfo.getInstance().getProbabilityUrl())) {
                OpenUrlControl.openLinks(activity, FloatBallInfo.getInstance().getProbabilityUrl());
            }
        } else if (view == accountDelItem) {
            closeMenu();
            AccountDelDialog.with(activity).create().show();
        } else if (view == unpayBubble || view == unpayOrderItem) {
            // The unpaid-order item and its bubble share one action: close the menu, check the
            // order status, report the click.
            closeMenu();
            RechargeControl.checkUnpaidOrderStatus(activity);
            LogReportControl.reportUnpaidOrderClickEvent(activity, "1");
        }
    }

    /**
     * Shows an attached ball at an edge and a height. x only selects the edge: 0 means the left
     * edge, and any other value means the right edge at screenWidth - ballSize. yRatio scales the
     * screen height, so 0.4 on 1920 px gives 768. Returns false and logs when createFloatView has
     * not attached the ball.
     */
    public boolean showFloatView(int x, double yRatio) {
        if (isFloatViewAttached()) {
            // Visibility is set first, because startIdleTimer checks isShowFloatView, which is
            // false while the view is GONE.
            this.floatView.setVisibility(View.VISIBLE);
            if (x == 0) {
                this.floatParams.x = x;
            } else {
                this.floatParams.x = this.screenWidth - this.ballSize;
            }
            // docked is not changed here, so a ball shown on the right keeps its previous menu
            // side until a tap.
            refreshMenuState();
            startIdleTimer();
            this.floatParams.y = (int) (((double) this.screenHeight) * yRatio);
            // Restores the full logo and alpha 1 in case the ball was auto-hidden.
            applyDilute(1.0f);
            showLogoRedDot();
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
            return true;
        }
        BlackLog.showLogE(TAG, "ShowFloatView Error : show_floatviwe_before_create");
        return false;
    }

    public boolean showFloatView() {
        // Left edge at 40 % of the screen height.
        return showFloatView(0, 0.4d);
    }

    /**
     * Opens or closes the menu, then always restores the full logo at alpha 1 and pushes the
     * window params, so any tap undoes an auto-hide.
     */
    private void toggleMenu() {
        if (this.menuScrollView != null) {
            if (this.menuOpen) {
                closeMenu();
            } else {
                openMenu();
            }
        }
        if (this.floatParams != null) {
            applyDilute(1.0f);
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
        }
    }

    /**
     * Does nothing when the menu is closed. Otherwise hides the menu and removes every attached
     * bubble window.
     */
    private void closeMenu() {
        if (this.menuOpen) {
            if (this.menuScrollView != null) {
                this.menuScrollView.setVisibility(View.GONE);
            }
            // Cleared before showLogoRedDot, which is skipped while the menu is open.
            this.menuOpen = false;
            showLogoRedDot();
            // Only attached bubbles are removed, because removing a view the window manager does
            // not hold throws.
            if (this.userCenterBubble.isAttachedToWindow()) {
                this.windowManager.removeView(this.userCenterBubble);
            }
            if (this.unpayBubble.isAttachedToWindow()) {
                this.windowManager.removeView(this.unpayBubble);
            }
            if (this.strategyBubble.isAttachedToWindow()) {
                this.windowManager.removeView(this.strategyBubble);
            }

        }
    }

    /**
     * Sets the logo look for an alpha and writes that alpha into floatParams; the caller must call
     * updateViewLayout for the window to change.
     */
    private void applyDilute(float alpha) {
        try {
            ViewGroup.LayoutParams layoutParams = logoButton.getLayoutParams();
            // Below 1 the logo shrinks to half width and snaps to the nearer edge. An x under half
            // the screen goes to 0; otherwise, with ballSize 150, x goes to screenWidth - 75,
            // which is 1005 on a 1080 px screen.
            if (alpha < 1.0f) {
                layoutParams.width = this.ballSize / 2;
                if (floatParams.x < screenWidth / 2) {
                    BlackLog.showLogI(TAG, "changeDiluteState alpha left Thread Name:" + Thread.currentThread().getName());
                    logoButton.setBackgroundResource(R.drawable.vsdk_floatview_logo_right);
                    floatParams.x = 0;
                } else {
                    BlackLog.showLogI(TAG, "changeDiluteState alpha right Thread Name:" + Thread.currentThread().getName());
                    logoButton.setBackgroundResource(R.drawable.vsdk_floatview_logo_left);
                    floatParams.x = screenWidth - layoutParams.width;
                }
            } else {
                // At full alpha only the width and the image are restored, and x is left
                // unchanged.
                layoutParams.width = this.ballSize;
                BlackLog.showLogI(TAG, "changeDiluteState logo Thread Name:" + Thread.currentThread().getName());
                logoButton.setBackgroundResource(R.drawable.vsdk_floatview_logo);
            }
            logoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logoButton.setLayoutParams(layoutParams);
            this.floatParams.alpha = alpha;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each server sort key to its item view, and unknown keys to null. A null key throws
     * NullPointerException, as a switch on a null String does.
     */
    private View findMenuItem(String sortKey) {
        View view;
        switch (sortKey) {
            case GAM_GIFT_KEY:
                view = gamGiftItem;
                break;
            case NAVER_GAME_KEY:
                view = naverGameItem;
                break;
            case NOTICE_KEY:
                view = bulletinItem;
                break;
            case FIVESTAR_PRAISE_KEY:
                view = praiseItem;
                break;
            case USER_CENTER_KEY:
                view = userCenterItem;
                break;
            case GAME_WEBSITE_KEY:
                view = gameWebsiteItem;
                break;
            case UG_COIN_KEY:
                view = ugCoinItem;
                break;
            case UNPAY_ORDER_KEY:
                view = unpayOrderItem;
                break;
            case USER_BIND_ACCOUNT_KEY:
                view = bindAccountItem;
                break;
            case THIRD_RECHARGE_KEY:
                view = thirdRechargeItem;
                break;
            case CUSTOMER_SERVICE_KEY:
                view = feedbackItem;
                break;
            case JUMP_LINK_KEY:
                view = probabilityItem;
                break;
            case ACCOUNT_DEL_KEY:
                view = accountDelItem;
                break;
            case GAME_EVENT_KEY:
                view = eventItem;
                break;
            case RED_BAG_KEY:
                view = redBagItem;
                break;
            case FACEBOOK_PAGE_KEY:
                view = facebookItem;
                break;
            case STRATEGY_KEY:
                view = strategyItem;
                break;
            case HIDE_FLOATBALL_KEY:
                view = hideItem;
                break;
            default:
                view = null;
        }
        return view;
    }

    /**
     * Recomputes which items show and the menu size. An item shows when its FloatBallInfo state is
     * positive and any extra condition holds; its dot shows when the state equals 2. Call only
     * after createFloatView, since it dereferences the views, windowManager and floatParams.
     */
    public void refreshMenuState() {
        boolean showNaverGame;
        boolean showFacebook;
        boolean showUgCoin;
        boolean showWebsite;
        boolean showUserCenter;
        boolean showThirdRecharge;
        boolean showStrategy;
        boolean showEvent;
        boolean showAccountDel = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.menuScrollView.getLayoutParams();
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) this.logoLayout.getLayoutParams();
        // Docked on the right, the logo goes to the end and the half-ball margin moves to the
        // menu's right side; on the left it is the mirror.
        if (this.docked) {
            logoLayoutParams.gravity = Gravity.END;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = this.ballSize / 2;
        } else {
            logoLayoutParams.gravity = Gravity.START;
            layoutParams.leftMargin = this.ballSize / 2;
            layoutParams.rightMargin = 0;
        }
        this.menuLayout.setPadding(layoutParams.leftMargin, this.menuLayout.getPaddingTop(), layoutParams.rightMargin, this.menuLayout.getPaddingBottom());
        this.logoLayout.setLayoutParams(logoLayoutParams);
        // Reset so that the markItemVisible calls below count only this pass.
        this.visibleItemCount = 0;
        if (this.userCenterItem != null) {
            // User center also needs a login token.
            if (FloatBallInfo.getInstance().getUserCenterState() <= 0 || TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken())) {
                showUserCenter = false;
            } else {
                showUserCenter = true;
            }
            this.userCenterItem.setVisibility(showUserCenter ? markItemVisible() : View.GONE);
            this.userRedDot.setVisibility(FloatBallInfo.getInstance().getUserCenterState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.gameWebsiteItem != null) {
            // Link items also need CheckUtil.checkLink to accept their url.
            if (FloatBallInfo.getInstance().getGameWebsiteState() <= 0 || !CheckUtil.checkLink(FloatBallInfo.getInstance().getGameWebsiteUrl())) {
                showWebsite = false;
            } else {
                showWebsite = true;
            }
            this.gameWebsiteItem.setVisibility(showWebsite ? markItemVisible() : View.GONE);
            this.gameWebsiteRedDot.setVisibility(FloatBallInfo.getInstance().getGameWebsiteState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.ugCoinItem != null) {
            if (FloatBallInfo.getInstance().getUGCoinState() <= 0 || TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken())) {
                showUgCoin = false;
            } else {
                showUgCoin = true;
            }
            this.ugCoinItem.setVisibility(showUgCoin ? markItemVisible() : View.GONE);
            this.ugCoinRedDot.setVisibility(FloatBallInfo.getInstance().getUGCoinState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.facebookItem != null) {
            if (FloatBallInfo.getInstance().getFacebookPageState() <= 0 || !CheckUtil.checkLink(FloatBallInfo.getInstance().getFacebookPageUrl())) {
                showFacebook = false;
            } else {
                showFacebook = true;
            }
            this.facebookItem.setVisibility(showFacebook ? markItemVisible() : View.GONE);
            this.facebookRedDot.setVisibility(FloatBallInfo.getInstance().getFacebookPageState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.naverGameItem != null) {
            if (FloatBallInfo.getInstance().getNaverGameState() <= 0 || !CheckUtil.checkLink(FloatBallInfo.getInstance().getNaverGameUrl())) {
                showNaverGame = false;
            } else {
                showNaverGame = true;
            }
            this.naverGameItem.setVisibility(showNaverGame ? markItemVisible() : View.GONE);
            this.naverGameRedDot.setVisibility(FloatBallInfo.getInstance().getNaverGameState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.bindAccountItem != null) {
            // Bind account is always hidden here, whatever its state.
            this.bindAccountItem.setVisibility(View.GONE);
        }
        if (this.thirdRechargeItem != null) {
            // Third recharge and strategy station also need a login token and a game role id.
            if (FloatBallInfo.getInstance().getThirdRechargeState() <= 0 || TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken()) || TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleId())) {
                showThirdRecharge = false;
            } else {
                showThirdRecharge = true;
            }
            this.thirdRechargeItem.setVisibility(showThirdRecharge ? markItemVisible() : View.GONE);
            BlackLog.showLogD(TAG, "thirdRechargeLl = " + this.thirdRechargeItem.getVisibility());
            this.thirdRechargeDot.setVisibility(FloatBallInfo.getInstance().getThirdRechargeState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.strategyItem != null) {
            if (FloatBallInfo.getInstance().getStrategyStationState() <= 0 || TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken()) || TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleId())) {
                showStrategy = false;
            } else {
                showStrategy = true;
            }
            this.strategyItem.setVisibility(showStrategy ? markItemVisible() : View.GONE);
            BlackLog.showLogD(TAG, "strategyStationLl = " + this.strategyItem.getVisibility());
            this.strategyDot.setVisibility(FloatBallInfo.getInstance().getStrategyStationState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.probabilityItem != null) {
            // Probability shows on its state alone and has no dot.
            this.probabilityItem.setVisibility(FloatBallInfo.getInstance().getProbabilityState() > 0 ? markItemVisible() : View.GONE);
            BlackLog.showLogD(TAG, "probabilityLl = " + this.probabilityItem.getVisibility());
        }
        if (this.accountDelItem != null) {
            // Account deletion needs a positive state and a login token, and has no dot.
            if (FloatBallInfo.getInstance().getAccountDelState() > 0 && !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserToken())) {
                showAccountDel = true;
            }
            this.accountDelItem.setVisibility(showAccountDel ? markItemVisible() : View.GONE);
        }
        if (this.praiseItem != null) {
            String channel = RemoteConfig.defaultChannel;
            // The rating entry is only offered on the Google channel
            switch (channel) {
                case "google":
                    this.praiseItem.setVisibility(FloatBallInfo.getInstance().getFiveStarPraiseState() <= 0 ? View.GONE : markItemVisible());
                    this.praiseRedDot.setVisibility(FloatBallInfo.getInstance().getFiveStarPraiseState() == 2 ? View.VISIBLE : View.GONE);
                    break;
                default:
                    this.praiseItem.setVisibility(View.GONE);
                    break;
            }
        }
        if (this.gamGiftItem != null) {
            // Gam gift also needs GamInfo to be non-empty.
            this.gamGiftItem.setVisibility(FloatBallInfo.getInstance().getGamGiftState() <= 0 || GamInfo.getInstance().isEmpty() ? View.GONE : markItemVisible());
            this.gamGiftRedDot.setVisibility(FloatBallInfo.getInstance().getGamGiftState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.feedbackItem != null) {
            // Feedback also needs a non-empty customer service url.
            this.feedbackItem.setVisibility(FloatBallInfo.getInstance().getCustomerServiceState() <= 0 || TextUtils.isEmpty(CustomerServiceControl.getGetUrl(this.activity)) ? View.GONE : markItemVisible());
            this.feedbackRedDot.setVisibility(FloatBallInfo.getInstance().getCustomerServiceState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.hideItem != null) {
            this.hideItem.setVisibility(FloatBallInfo.getInstance().getHideFloatBallState() <= 0 ? View.GONE : markItemVisible());
            this.hideRedDot.setVisibility(FloatBallInfo.getInstance().getHideFloatBallState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.bulletinItem != null) {
            this.bulletinItem.setVisibility(FloatBallInfo.getInstance().getBulletinState() <= 0 ? View.GONE : markItemVisible());
            this.bulletinRedDot.setVisibility(FloatBallInfo.getInstance().getBulletinState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.eventItem != null) {
            if (FloatBallInfo.getInstance().getEventState() <= 0 || !CheckUtil.checkLink(FloatBallInfo.getInstance().getEventPageUrl())) {
                showEvent = false;
            } else {
                showEvent = true;
            }
            this.eventItem.setVisibility(showEvent ? markItemVisible() : View.GONE);
            this.eventRedDot.setVisibility(FloatBallInfo.getInstance().getEventState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.redBagItem != null) {
            this.redBagItem.setVisibility(FloatBallInfo.getInstance().getRedBagState() <= 0 || !CheckUtil.checkLink(FloatBallInfo.getInstance().getRedBagPageUrl()) ? View.GONE : markItemVisible());
            this.redBagRedDot.setVisibility(FloatBallInfo.getInstance().getRedBagState() == 2 ? View.VISIBLE : View.GONE);
        }
        if (this.unpayOrderItem != null) {
            // Unpaid order needs a notify order and a positive state; showBubbles can override
            // this when the menu opens.
            this.unpayOrderItem.setVisibility(!UnpaidOrderInfo.getInstance().hasNotifyOrder() || FloatBallInfo.getInstance().getNoPayOrderState() <= 0 ? View.GONE : markItemVisible());
        }
        // One row: the width shrinks by 40 dp per item under five, so 3 items give 228 - 80 = 148
        // dp and 0 items give 28 dp; the window and the menu are 50 dp high.
        if (this.visibleItemCount <= 5) {
            layoutParams.width = DensityUtils.dip2px(this.activity, (float) (MENU_WIDTH_DP - ((5 - this.visibleItemCount) * ITEM_WIDTH_DP)));
            logoLayoutParams.topMargin = 0;
            this.logoLayout.setLayoutParams(logoLayoutParams);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            this.ballHeight = (int) (BALL_SIZE_DP * displayMetrics.density);
            this.floatParams.height = this.ballHeight;
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
            layoutParams.height = this.ballHeight;
            this.secondMenuLayout.setVisibility(View.GONE);
        } else {
            // Two rows: full 228 dp width, window and menu 86 dp high, and the logo moved down 18
            // dp, which is 54 px at density 3.
            layoutParams.width = DensityUtils.dip2px(this.activity, (float) MENU_WIDTH_DP);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            logoLayoutParams.topMargin = (int) (displayMetrics.density * 18.0f);
            this.logoLayout.setLayoutParams(logoLayoutParams);
            this.ballHeight = (int) (MENU_HEIGHT_DP * displayMetrics.density);
            this.floatParams.height = this.ballHeight;
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
            layoutParams.height = this.ballHeight;
            this.secondMenuLayout.setVisibility(View.VISIBLE);
        }
        // Reorders once visibility is final, since fillMenuItems only places visible items.
        fillMenuItems();
        this.menuScrollView.setLayoutParams(layoutParams);
    }

    // Counts a visible menu item and returns View.VISIBLE
    private int markItemVisible() {
        this.visibleItemCount = this.visibleItemCount + 1;
        return View.VISIBLE;
    }

    /**
     * Asks the handler to sync the logo dot with hasRedDot on the main looper, but only while the
     * ball shows and the menu is closed. The logging lines call isShowFloatView too, which parks
     * the idle counter when the ball is hidden.
     */
    public void showLogoRedDot() {
        BlackLog.showLogI(TAG, "showLogoRedDot isShowFloatView:" + isShowFloatView());
        BlackLog.showLogI(TAG, "showLogoRedDot isOpen:" + !this.menuOpen);
        BlackLog.showLogI(TAG, "showLogoRedDot logoRedDotIv:" + (this.logoRedDot != null));
        // Before createFloatView or after destroyFloatView, floatView is null, so the check fails
        // before the handler is used.
        if (isShowFloatView() && this.logoRedDot != null && !this.menuOpen) {
            this.handler.sendEmptyMessage(MSG_RED_DOT);
        }
    }

    /**
     * Hides the dot directly, without the handler; openMenu uses it as the menu opens.
     */
    private void hideLogoRedDot() {
        if (this.logoRedDot != null) {
            this.logoRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * A public entry that toggles, so it closes an open menu; like a tap, it restores the full
     * logo.
     */
    public void showFloatMenu() {
        toggleMenu();
    }
}
