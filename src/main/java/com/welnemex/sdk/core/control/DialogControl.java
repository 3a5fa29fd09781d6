/*
 * Every entry point here that has an Activity ends in hideSystemUi on that Activity's window;
 * onStop and onDestroy only log.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.black.tools.log.BlackLog;

/**
 * The SDK dialogs' share of the game Activity's lifecycle: the game runs full screen, so the
 * system bars are hidden again whenever the Activity comes back or regains focus.
 */
public class DialogControl {

    private static final String TAG = "DialogControl";

    /**
     * Immersive sticky full screen: status and navigation bars hidden, content laid out behind
     * them. A null window is ignored.
     */
    public static void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment and hides them again on its
        // own, and the LAYOUT flags keep the content from moving when the bars appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void onResume(Activity activity) {
        BlackLog.showLogD(TAG, "onResume");
        if (activity != null) {
            hideSystemUi(activity.getWindow());
        }
    }

    /**
     * Regaining focus (a dialog or a system panel closed) hides the system bars again.
     */
    public static void onWindowFocusChangedShow(Activity activity, boolean hasFocus) {
        // Losing focus does nothing; the bars are hidden only when focus comes back.
        if (hasFocus && activity != null) {
            hideSystemUi(activity.getWindow());
        }
    }

    /**
     * Pages the dialogs start (a store, a browser) come back here; the bars are hidden again.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes are only logged; the returned data is not read.
        BlackLog.showLogD(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (activity != null) {
            hideSystemUi(activity.getWindow());
        }
    }

    public static void onStop(Activity activity) {
        BlackLog.showLogD(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        BlackLog.showLogD(TAG, "onDestroy");
    }
}
