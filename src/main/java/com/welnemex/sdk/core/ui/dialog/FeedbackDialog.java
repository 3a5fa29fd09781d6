/*
 * Builds a borderless dialog that holds either a two-button message or one picker layout, which is
 * given this dialog and the activity. The message modes wrap the caller's runnables so that every
 * button dismisses first and then reports. The picker modes keep the caller's callback in a field,
 * and selectCountry later hands the choice to it. Each with... or set... method only fills the
 * content, so the caller still calls show(). Dismissing hides and destroys whatever picker layout
 * was set.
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
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.CustomerServiceControl;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.data.info.CountryCode;
import com.welnemex.sdk.core.data.info.SecurityQuestionInfo;
import com.welnemex.sdk.core.ui.layout.PhoneCodeListLayout;
import com.welnemex.sdk.core.ui.layout.ScrollPhoneCodeLayout;
import com.welnemex.sdk.core.ui.layout.SecurityQuestionLayout;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;

/**
 * Small questions and pickers: a message with OK and Cancel ("ask_remove_userinfo",
 * "ask_hide_float_ball", or the feedback prompt that leads to customer service), the phone code
 * list and picker, and the security question picker.
 */
public class FeedbackDialog extends Dialog {
    /**
     * These are the type strings a caller passes to withMessage. Only ASK_HIDE_FLOAT_BALL is ever
     * compared, so any other value, null included, gets the remove-userinfo question.
     */
    public static final String ASK_REMOVE_USERINFO = "ask_remove_userinfo";
    public static final String ASK_HIDE_FLOAT_BALL = "ask_hide_float_ball";

    private final Activity activity;
    /**
     * Set only by the picker methods and left null for messages, which is why the dismiss listener
     * checks it before hiding and destroying it.
     */
    private BaseLayout layout;
    /**
     * Read by selectCountry(CountryCode); it stays null unless withPhoneCodeList ran, and a later
     * call replaces it.
     */
    private ISDK.Callback<CountryCode> countryCallback;
    private ISDK.Callback<ScrollPhoneCodeLayout.CountryInfo> countryInfoCallback;

    private FeedbackDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the content's own background show without the
        // default window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(dialog -> {
            if (layout != null) {
                layout.hide();
                layout.onDestroy();
            }
        });
    }

    public static FeedbackDialog newInstance(Activity activity) {
        return new FeedbackDialog(activity);
    }

    public static FeedbackDialog create(Activity activity) {
        return newInstance(activity);
    }

    public static FeedbackDialog with(Activity activity) {
        return newInstance(activity);
    }

    /**
     * Asks the question of the type; OK gives the callback onSuccess with the type (and hides the
     * float ball for "ask_hide_float_ball"), Cancel gives onCancel.
     */
    public FeedbackDialog withMessage(final String type, final ISDK.Callback<String> callback) {
        int message = ASK_HIDE_FLOAT_BALL.equals(type) ? R.string.vsdk_ask_hide_float_ball : R.string.vsdk_ask_remove_userinfo;
        // The float ball is hidden before the callback runs, so on success the caller already
        // finds it hidden.
        showMessage(message, () -> {
            if (ASK_HIDE_FLOAT_BALL.equals(type)) {
                FloatBallControl.hideFloatBall();
            }
            if (callback != null) {
                callback.onSuccess(type);
            }
        }, () -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        return this;
    }

    public FeedbackDialog setType(String type) {
        return withMessage(type, null);
    }

    /**
     * The feedback prompt; OK opens the customer service page, telling it the source.
     */
    public FeedbackDialog setSource(final String source) {
        // No cancel action is passed; the Cancel button allows null and then only closes the
        // dialog.
        showMessage(R.string.vsdk_feedback_content, () -> CustomerServiceControl.openPage(activity, source), null);
        return this;
    }

    /**
     * Replaces the dialog content with the text above a right-aligned Cancel and OK row. onConfirm
     * must not be null because OK runs it unchecked, while onCancel may be null.
     */
    private void showMessage(int message, final Runnable onConfirm, final Runnable onCancel) {
        int padding = dp(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.vsdk_bg_dialog);
        root.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(activity.getResources().getColor(R.color.vsdk_text_dark));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(text);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding, 0, 0);
        Button cancel = new Button(activity);
        cancel.setText(R.string.vsdk_cancel);
        cancel.setBackgroundResource(R.drawable.vsdk_bg_button_plain);
        cancel.setOnClickListener(v -> {
            // Dismissing comes before the action, so the action runs with this dialog already
            // closing.
            dismiss();
            if (onCancel != null) {
                onCancel.run();
            }
        });
        Button confirm = new Button(activity);
        confirm.setText(R.string.vsdk_confirm);
        confirm.setBackgroundResource(R.drawable.vsdk_bg_button);
        confirm.setOnClickListener(v -> {
            dismiss();
            onConfirm.run();
        });
        buttons.addView(cancel);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only OK gets a start margin, which spaces it 8dp from Cancel.
        params.setMarginStart(dp(8));
        buttons.addView(confirm, params);
        root.addView(buttons);
        // The width is fixed at 300dp and the height follows the content.
        setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts density-independent pixels to pixels by the screen density, and the cast truncates.
     * For example, 16 at density 2.75 gives 44, and 8 at density 1.5 gives 12.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * The phone code list; a tapped country goes to the callback.
     */
    public FeedbackDialog withPhoneCodeList(String countryCode, ISDK.Callback<CountryCode> callback) {
        countryCallback = callback;
        // Keeping the layout lets the dismiss listener tear it down. Its show() runs now, before
        // the dialog's own show().
        layout = new PhoneCodeListLayout(this, activity, countryCode);
        layout.show();
        return this;
    }

    /**
     * The phone code picker; the chosen country goes to the callback.
     */
    public FeedbackDialog withScrollPhoneCode(String countryCode, ISDK.Callback<ScrollPhoneCodeLayout.CountryInfo> callback) {
        countryInfoCallback = callback;
        layout = new ScrollPhoneCodeLayout(this, activity, countryCode);
        layout.show();
        return this;
    }

    /**
     * The security question picker, which answers the callback itself.
     */
    public FeedbackDialog withSecurityQuestion(ArrayList<SecurityQuestionInfo.SecurityQuestionData> questions,
                                               ISDK.Callback<SecurityQuestionInfo.SecurityQuestionData> callback) {
        // This picker gets the callback directly, so neither selectCountry overload takes part.
        layout = new SecurityQuestionLayout(this, activity, questions, callback);
        layout.show();
        return this;
    }

    /**
     * Hands a list choice to the callback stored by withPhoneCodeList and does nothing without
     * one. It does not dismiss the dialog.
     */
    public void selectCountry(CountryCode countryCode) {
        if (countryCallback != null) {
            countryCallback.onSuccess(countryCode);
        }
    }

    /**
     * Does the same for a CountryInfo, reaching only a callback set by withScrollPhoneCode.
     */
    public void selectCountry(ScrollPhoneCodeLayout.CountryInfo countryInfo) {
        if (countryInfoCallback != null) {
            countryInfoCallback.onSuccess(countryInfo);
        }
    }
}
