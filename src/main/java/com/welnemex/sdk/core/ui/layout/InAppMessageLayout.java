/*
 * Shows a pushed message on the game's Activity. An important message uses a modal AlertDialog;
 * any other message adds a TextView banner to the top of the window's decor view and removes it
 * after a fixed delay. All view work is moved to the UI thread, so show may be called from any
 * thread.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnemex.sdk.R;

/**
 * A message pushed to the game while it runs: an important notice waits for the player's OK, a
 * plain one shows as a banner at the top for a few seconds.
 */
public class InAppMessageLayout {
    /**
     * The banner stays on screen for 4 seconds.
     */
    private static final long BANNER_MS = 4000;

    public static void show(final Activity activity, final String title, final String content, final boolean important) {
        // Does nothing for a missing or finishing Activity, so no dialog or view is added to a
        // window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (important) {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(content)
                        .setCancelable(false)
                        .setPositiveButton(R.string.vsdk_confirm, null)
                        .show();
            } else {
                showBanner(activity, title, content);
            }
        });
    }

    private static void showBanner(Activity activity, String title, String content) {
        // Converts 12dp to pixels for this screen; at a density of 2.0 this gives 24px of padding
        // on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        final TextView banner = new TextView(activity);
        // With no title, the banner shows only the content; otherwise it shows the title and
        // content on two lines.
        banner.setText(TextUtils.isEmpty(title) ? content : title + "\n" + content);
        banner.setBackgroundResource(R.drawable.vsdk_bg_bubble);
        banner.setTextColor(activity.getResources().getColor(R.color.vsdk_text_dark));
        banner.setPadding(padding, padding, padding, padding);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Full width, as tall as its text, and pinned to the top, so the banner lies over the top
        // of the game's content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        decor.addView(banner, params);
        // The removal is posted on the banner itself, so it runs on the UI thread after BANNER_MS.
        banner.postDelayed(() -> decor.removeView(banner), BANNER_MS);
    }
}
