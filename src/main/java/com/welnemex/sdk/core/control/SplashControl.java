/*
 * Covers the game's Activity with a full-screen ImageView for a set time, then tells the game it
 * has ended; it also paints the screen-sized white bitmaps that this view or the game shows. All
 * calls share one static view and one main-thread Handler. show first takes down any earlier
 * splash, adds the new view over the content and posts its removal. splashRecoUp drops every
 * pending post and removes the view at once, so in that case the listener is never told. All three
 * splashPopUp forms end in show and differ only in how the bitmap is made.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

/**
 * The splash screen laid over the game's Activity for a while at start, and the pictures it and
 * the game can show: the app's icon on white, and the storage permission tip.
 */
public class SplashControl {

    private static final String TAG = "SplashControl";
    /**
     * Bound to the main looper, so the delayed removal runs on the UI thread, where views may be
     * touched. Being private, it holds only this class's posts, which lets splashRecoUp clear all
     * of them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The splash now on screen, or null; a second show removes the first before adding its own.
     */
    private static ImageView splashView;

    /**
     * Shows the app's splash picture for duration milliseconds, then the listener hears the end.
     */
    public static void splashPopUp(Activity activity, long duration, ISDK.SplashListener listener) {
        show(activity, duration, makeSplashBitmap(activity), listener);
    }

    public static void splashPopUp(Activity activity, long duration, int bitmapResId, ISDK.SplashListener listener) {
        // getDrawable throws when the id names no drawable; the picture is stretched to the
        // screen's size, not scaled by its aspect ratio.
        show(activity, duration, drawableBitmap(activity, activity.getDrawable(bitmapResId)), listener);
    }

    /**
     * @param bitmapResName the name of a drawable of the game; the app's splash picture when none
     */
    public static void splashPopUp(Activity activity, long duration, String bitmapResName, ISDK.SplashListener listener) {
        // getIdentifier returns 0 for a name with no drawable, such as a misspelt one, and that
        // falls back to the icon splash.
        int resId = activity.getResources().getIdentifier(bitmapResName, "drawable", activity.getPackageName());
        if (resId == 0) {
            splashPopUp(activity, duration, listener);
        } else {
            splashPopUp(activity, duration, resId, listener);
        }
    }

    /**
     * Takes the splash off now (the game came back before it ended).
     */
    public static void splashRecoUp(Activity activity) {
        // The queue is cleared first, so a pending end cannot run later and fire onSplashFinish
        // after the splash is already gone.
        handler.removeCallbacksAndMessages(null);
        removeSplash();
    }

    private static void show(Activity activity, long duration, Bitmap bitmap, final ISDK.SplashListener listener) {
        removeSplash();
        splashView = new ImageView(activity);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splashView.setBackgroundColor(Color.WHITE);
        splashView.setImageBitmap(bitmap);
        // addContentView lays the view over the existing content instead of replacing it, so the
        // game's views stay underneath.
        activity.addContentView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BlackLog.showLogD(TAG, "splash shown for " + duration + " ms");
        // A negative duration is clamped to 0, so the splash then ends on the next pass of the
        // main queue; the removal and the callback run together on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSplash();
                if (listener != null) {
                    listener.onSplashFinish();
                }
            }
        }, Math.max(0, duration));
    }

    private static void removeSplash() {
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        // Cleared even when the view had no parent, so the next call starts fresh.
        splashView = null;
    }

    /**
     * A screen-sized white picture with the app's icon in the middle.
     */
    public static Bitmap makeSplashBitmap(Activity activity) {
        Bitmap bitmap = screenBitmap(activity);
        Canvas canvas = new Canvas(bitmap);
        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        // The icon is a quarter of the shorter side, centred: on a 1080×1920 screen it is 270 px
        // square with its corner at (405, 825).
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4;
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        icon.setBounds(left, top, left + size, top + size);
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * A screen-sized white picture with the storage permission tip written in the middle.
     */
    public static Bitmap makeSplashPermissionTipsBitmap(Activity activity) {
        Bitmap bitmap = screenBitmap(activity);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // 18 times the density gives 18 dp text; at density 3 that is 54 px.
        paint.setTextSize(18 * activity.getResources().getDisplayMetrics().density);
        String tips = activity.getString(R.string.vsdk_splash_permission_tips);
        // The text wraps within four fifths of the width: on a 1080 px screen that is 864 px,
        // which leaves 108 px on each side after the translate below.
        int width = bitmap.getWidth() * 4 / 5;
        StaticLayout layout = StaticLayout.Builder.obtain(tips, 0, tips.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // StaticLayout draws from (0,0), so the origin is moved to centre the wrapped block both
        // across and down.
        canvas.translate((bitmap.getWidth() - width) / 2f, (bitmap.getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        return bitmap;
    }

    private static Bitmap screenBitmap(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Each side is at least 1 px, because createBitmap throws on a zero width or height; every
        // picture starts fully white.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    private static Bitmap drawableBitmap(Activity activity, Drawable drawable) {
        Bitmap bitmap = screenBitmap(activity);
        // The drawable is stretched over the whole bitmap, whatever its own aspect ratio.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
