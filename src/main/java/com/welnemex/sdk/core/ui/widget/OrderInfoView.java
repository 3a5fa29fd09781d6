package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnemex.sdk.R;

/**
 * One line of an order: its label (the android:text of the layout) and its value.
 */
public class OrderInfoView extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView valueTv;

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        TextView labelTv = new TextView(context);
        labelTv.setTextColor(context.getResources().getColor(R.color.vsdk_text_gray));
        int label = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (label != 0) {
            labelTv.setText(label);
        }
        addView(labelTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        valueTv = new TextView(context);
        valueTv.setTextColor(context.getResources().getColor(R.color.vsdk_text_dark));
        addView(valueTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValueTvContent(String content) {
        valueTv.setText(content);
    }
}
