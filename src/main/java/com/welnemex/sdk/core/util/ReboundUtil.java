package com.welnemex.sdk.core.util;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Small spring-like animations for touched controls and sliding menus.
 */
public class ReboundUtil {
    private static final float PRESSED_SCALE = 0.9f;

    /**
     * Slides the view from the given horizontal offset to the target one with a slight overshoot.
     */
    public static void showAnimByTranslationX(View view, double fromX, double toX) {
        if (view == null) {
            return;
        }
        view.setTranslationX((float) fromX);
        view.animate().translationX((float) toX).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
    }

    public static void onTouchDownByView(View view) {
        if (view != null) {
            view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
        }
    }

    public static void onTouchUpByView(View view) {
        if (view != null) {
            view.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator(3f)).setDuration(200).start();
        }
    }
}
