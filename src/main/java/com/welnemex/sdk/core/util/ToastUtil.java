package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages on a dark rounded mask.
 */
public class ToastUtil {

    /**
     * Shows the text just above the anchor view.
     *
     * @param offsetDp gap between the message and the anchor, in dp
     */
    public static void maskShow(Activity activity, View anchor, String text, int offsetDp) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int y = Math.max(0, location[1] - dp(activity, offsetDp));
        show(activity, text, Gravity.TOP | Gravity.CENTER_HORIZONTAL, y);
    }

    /**
     * Shows the text in the middle of the screen.
     *
     * @param offsetDp distance above the centre, in dp
     */
    public static void maskShowNormal(Activity activity, String text, int offsetDp) {
        show(activity, text, Gravity.CENTER, -dp(activity, offsetDp));
    }

    private static void show(final Activity activity, final String text, final int gravity, final int y) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(activity);
                view.setText(text);
                view.setTextColor(Color.WHITE);
                int padding = dp(activity, 10);
                view.setPadding(padding, padding / 2, padding, padding / 2);
                GradientDrawable mask = new GradientDrawable();
                mask.setColor(0xB3000000);
                mask.setCornerRadius(dp(activity, 6));
                view.setBackground(mask);
                Toast toast = new Toast(activity.getApplicationContext());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(gravity, 0, y);
                toast.show();
            }
        });
    }

    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }
}
