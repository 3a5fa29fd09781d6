/*
 * Turns one kind of points data into plain text lines and shows them in a fixed-size dialog with a
 * title, a scrolling list and a close button. Each set... method formats its items and then calls
 * showLines, which builds the whole view tree in code and sets it as the content. So one set...
 * call is needed before show(), and a second call replaces the first page.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.IntegralDetailInfo;
import com.welnemex.sdk.core.data.info.IntegralInspectInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the points card: the point history, the rules, the store gifts or the help text,
 * as lines of text with a close button. The float ball dialog that opened it stays hidden until
 * this one is dismissed.
 */
public class IntegralDialog extends Dialog {
    private final Activity activity;

    private IntegralDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static IntegralDialog create(Activity activity) {
        return new IntegralDialog(activity);
    }

    /**
     * Each entry becomes time, title and signed points, separated by two spaces. Time 09:00, title
     * Login and 5 points give "09:00  Login  +5". A negative keeps its own minus sign and zero
     * gets no sign.
     */
    public IntegralDialog setDetailList(ArrayList<IntegralDetailInfo> list, FloatBallDialog floatBallDialog) {
        List<String> lines = new ArrayList<>();
        if (list != null) {
            for (IntegralDetailInfo info : list) {
                lines.add(info.getTime() + "  " + info.getTitle() + "  " + (info.getPoint() > 0 ? "+" : "") + info.getPoint());
            }
        }
        showLines(R.string.vsdk_floatball_integral_detail, lines);
        return this;
    }

    public IntegralDialog setInspectList(ArrayList<IntegralInspectInfo> list, FloatBallDialog floatBallDialog) {
        List<String> lines = new ArrayList<>();
        if (list != null) {
            for (IntegralInspectInfo info : list) {
                // Title and content go on two lines of one text view.
                lines.add(info.getTitle() + "\n" + info.getContent());
            }
        }
        showLines(R.string.vsdk_floatball_integral_inspect, lines);
        return this;
    }

    public IntegralDialog setStoreList(ArrayList<IntegralStoreInfo> list, FloatBallDialog floatBallDialog) {
        List<String> lines = new ArrayList<>();
        if (list != null) {
            for (IntegralStoreInfo info : list) {
                // The gift name and its point cost go on the first line, and the description on
                // the second.
                lines.add(info.getGiftName() + "  " + info.getGiftPoint() + "\n" + info.getGiftContent());
            }
        }
        showLines(R.string.vsdk_floatball_integral_store, lines);
        return this;
    }

    public IntegralDialog setHelpContent(String helpContent, FloatBallDialog floatBallDialog) {
        List<String> lines = new ArrayList<>();
        // One line is always added, so the empty message never shows here, even for empty help
        // text.
        lines.add(helpContent);
        showLines(R.string.vsdk_floatball_integral_help, lines);
        return this;
    }

    private void showLines(int title, List<String> lines) {
        int padding = dp(12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.vsdk_bg_dialog);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(activity.getResources().getColor(R.color.vsdk_text_dark));
        root.addView(titleView);

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty list, including one built from a null input, shows a single empty-message line
        // instead. The line is added to the list passed in, which each caller creates itself.
        if (lines.isEmpty()) {
            lines.add(activity.getString(R.string.vsdk_integral_empty));
        }
        for (String line : lines) {
            TextView lineView = new TextView(activity);
            lineView.setText(line);
            // Each line gets half the outer padding above and below. At density 2, padding is 24
            // px, so each line gets 12 px.
            lineView.setPadding(0, padding / 2, 0, padding / 2);
            lineView.setTextColor(activity.getResources().getColor(R.color.vsdk_text_dark));
            list.addView(lineView);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // Zero height with weight 1 lets the scroll take what the 360dp height leaves after the
        // title and close button. A long list then scrolls while the button stays visible.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button close = new Button(activity);
        close.setText(R.string.vsdk_close);
        close.setBackgroundResource(R.drawable.vsdk_bg_button);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        // The size is fixed at 320 by 360 dp, whatever the number of lines.
        setContentView(root, new ViewGroup.LayoutParams(dp(320), dp(360)));
    }

    /**
     * Density conversion, truncated: 12 at density 3 gives 36 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
