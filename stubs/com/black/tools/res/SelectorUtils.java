// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class SelectorUtils {

    /**
     * A text color list that shows pressedColorResId while pressed and normalColorResId otherwise.
     */
    public static ColorStateList getColorSelector(Context context, int normalColorResId, int pressedColorResId) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{
                context.getResources().getColor(pressedColorResId, context.getTheme()),
                context.getResources().getColor(normalColorResId, context.getTheme())
        };
        return new ColorStateList(states, colors);
    }

    /**
     * While the container is touched, the ImageView with imageViewId inside it shows
     * pressedDrawableResId; on release or cancel it goes back to normalDrawableResId. The touch is
     * not consumed, so the container's click listener still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setLayoutImageViewOnTouchImageDrawableSelector(Context context, View container, int imageViewId,
                                                                     final int normalDrawableResId, final int pressedDrawableResId) {
        final ImageView imageView = container.findViewById(imageViewId);
        imageView.setImageResource(normalDrawableResId);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setImageResource(pressedDrawableResId);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        imageView.setImageResource(normalDrawableResId);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
