/*
 * Keeps one draggable float ball per process, added to the current Activity's WindowManager as an
 * application panel. createFloatView builds the views and layout params, and showFloatView and
 * hideFloatView add and remove them while attached tracks which is the case. The touch listener
 * moves the ball by changing the shared params, and a tap opens FloatBallDialog. The Activity
 * passed to createFloatView is held until destroyFloatView or the next createFloatView.
 */
package com.welnemex.sdk.core.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.FloatBallDialog;

/**
 * The float ball used when the points card is on: a logo over the game that the player can drag,
 * and that opens the FloatBallDialog menu when tapped.
 */
public class FloatBallNewView {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile FloatBallNewView instance;

    private Activity activity;
    private FrameLayout floatView;
    private ImageView redDot;
    private WindowManager.LayoutParams params;
    private boolean attached;

    private FloatBallNewView() {
    }

    public static FloatBallNewView getInstance() {
        if (instance == null) {
            synchronized (FloatBallNewView.class) {
                if (instance == null) {
                    instance = new FloatBallNewView();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the ball for the Activity, replacing one built before.
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean createFloatView(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Removes the old ball from its own Activity's window before the fields point at the new
        // Activity.
        destroyFloatView();
        this.activity = activity;
        // Gives the logo and the window a 48dp square; the red dot is a 10dp square in the top end
        // corner.
        int size = dp(48);
        floatView = new FrameLayout(activity);
        ImageButton logo = new ImageButton(activity);
        logo.setBackgroundResource(R.drawable.vsdk_floatview_logo);
        logo.setContentDescription(activity.getString(R.string.vsdk_floatball_logo));
        floatView.addView(logo, new FrameLayout.LayoutParams(size, size));
        redDot = new ImageView(activity);
        redDot.setImageResource(R.drawable.vsdk_red_dot);
        redDot.setVisibility(View.GONE);
        floatView.addView(redDot, new FrameLayout.LayoutParams(dp(10), dp(10), Gravity.END | Gravity.TOP));

        // An application window attached to the Activity; FLAG_NOT_FOCUSABLE keeps key input going
        // to the game.
        params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With start and top gravity, params.x and params.y are offsets from the top-left corner,
        // so the ball starts at x 0 and 80dp down.
        params.gravity = Gravity.START | Gravity.TOP;
        params.y = dp(80);

        logo.setOnClickListener(v -> showFloatMenu());
        logo.setOnTouchListener(new View.OnTouchListener() {
            // Hold one gesture's state: the finger's start in screen pixels and the ball's start
            // position.
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the ball itself moves under the
                        // finger, which would skew view-relative ones.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        // The finger must travel more than 4dp on either axis before a drag
                        // starts, and once started it stays a drag for the rest of the gesture. At
                        // a density of 2.0, a 6px wobble is a tap and a 9px move is a drag.
                        if (moved || Math.abs(dx) > dp(4) || Math.abs(dy) > dp(4)) {
                            moved = true;
                            params.x = startX + dx;
                            params.y = startY + dy;
                            // Only the shared params change while the ball is hidden, so it shows
                            // at the dragged place when it is added again.
                            if (attached) {
                                FloatBallNewView.this.activity.getWindowManager().updateViewLayout(floatView, params);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // A drag is not a tap.
                return moved;
            }
        });
        return true;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public boolean showFloatView() {
        // Fails without a built ball, or when the Activity is gone or finishing, so nothing is
        // added to a dying window.
        if (floatView == null || activity == null || activity.isFinishing()) {
            return false;
        }
        // The attached flag stops a second addView of the same view while it is already on screen.
        if (!attached) {
            activity.getWindowManager().addView(floatView, params);
            attached = true;
        }
        return true;
    }

    public void hideFloatView() {
        if (attached && floatView != null) {
            // Removes the view at once rather than later, so attached is false only after the view
            // is really gone.
            activity.getWindowManager().removeViewImmediate(floatView);
            attached = false;
        }
    }

    public boolean isShowFloatView() {
        return attached;
    }

    public void destroyFloatView() {
        // Hides first, because hiding needs the Activity's WindowManager, which is cleared on the
        // last line. The params stay and are replaced by the next createFloatView.
        hideFloatView();
        floatView = null;
        redDot = null;
        activity = null;
    }

    /**
     * Puts the ball back at its start place, which lies inside the new screen.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (attached && params != null) {
            // Uses the same start values as createFloatView: x 0 and 80dp from the top.
            params.x = 0;
            params.y = dp(80);
            activity.getWindowManager().updateViewLayout(floatView, params);
        }
    }

    public void showLogoRedDot() {
        if (redDot != null) {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the menu; the dot is cleared as the player has seen what it pointed to.
     */
    public void showFloatMenu() {
        // Without a live Activity there is nothing to show the menu on, so only a warning is
        // logged.
        if (activity == null || activity.isFinishing()) {
            BlackLog.showLogW("FloatBallNewView -> no activity for the menu");
            return;
        }
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
        // Opens a new menu dialog on each tap.
        FloatBallDialog.create(activity).show();
    }
}
