/*
 * A horizontal row holding an EditText and an operation icon, built in code rather than from a
 * layout. The operation field decides what a tap on the icon does: "pwd" switches the password
 * between masked and shown, and "drop" opens an AccountSpinerPopWindow of saved accounts. The drop
 * window exists only after setDropEtTextChangedListener, and picking an account there fills the
 * text and calls the listener. Focus changes of the inner EditText are passed on with this view as
 * the source.
 */
package com.welnemex.sdk.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.window.AccountSpinerPopWindow;

/**
 * An input line with an operation icon at its end: a drop arrow that opens the saved accounts
 * (once {@link #setDropEtTextChangedListener} makes it the account field), or an eye that shows
 * and hides a password.
 */
public class EditInputView extends LinearLayout {
    /**
     * The android namespace, used to read the android:hint given to this view in XML.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText editText;
    private final ImageView operationView;
    /**
     * Starts with "none", so a tap on the hidden icon does nothing until refreshOperation picks a
     * mode.
     */
    private String operation = "none";
    /**
     * True while the password is shown as plain text. setPassword keeps it in step with the input
     * type.
     */
    private boolean passwordShown;
    /**
     * Stays null unless setDropEtTextChangedListener runs with an Activity context; a "drop" tap
     * does nothing while it is null.
     */
    private AccountSpinerPopWindow dropWindow;
    private OnDropTextChangedListener dropTextChangedListener;
    private OnEtFocusChangeListener focusChangeListener;

    public EditInputView(Context context) {
        this(context, null);
    }

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.vsdk_bg_input);
        // 8dp on the left and right; at a density of 3.0 this comes to 24px.
        int padding = dp(8);
        setPadding(padding, 0, padding, 0);

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(context.getResources().getColor(R.color.vsdk_text_dark));
        // Only a resource reference is read; a hint written as literal text in XML yields 0 and is
        // not set.
        int hint = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
        if (hint != 0) {
            editText.setHint(hint);
        }
        // Width 0 with weight 1 lets the text take all the room the icon leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        operationView = new ImageView(context);
        // Hidden until refreshOperation picks "drop" or "pwd".
        operationView.setVisibility(GONE);
        operationView.setOnClickListener(v -> onOperationClick());
        addView(operationView, new LayoutParams(dp(28), dp(28)));

        // Hands this whole view, not the inner EditText, to the listener, so callers can compare
        // it against their EditInputView fields.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusChangeListener != null) {
                focusChangeListener.onEtFocusChange(EditInputView.this, hasFocus);
            }
        });
    }

    private int dp(int value) {
        // Rounds down: 28dp at a density of 1.5 gives 42px, and 8dp at 1.75 gives 14px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputText(String text) {
        editText.setText(text);
        // Moves the cursor after the new text, so typing continues at the end.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Area code typed beside a phone number; this field has none.
     */
    public String getEtAreaCodeValue() {
        return "";
    }

    public void requestEtFocus() {
        editText.requestFocus();
    }

    /**
     * Masked password whose eye is hidden, as for a saved password that must not be revealed.
     */
    public void setPwdOff() {
        setPassword(false);
        refreshOperation("none");
    }

    /**
     * Masked password that the player may reveal with the eye.
     */
    public void setPwdOn() {
        setPassword(false);
        refreshOperation("pwd");
    }

    /**
     * Plain visible text, with the eye to mask it.
     */
    public void setInputTypeText() {
        setPassword(true);
        refreshOperation("pwd");
    }

    private void setPassword(boolean shown) {
        passwordShown = shown;
        // The input type and the transformation method are changed together: the type sets the
        // keyboard variant, and the transformation method does the masking.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (shown
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end after the switch, so toggling the eye does not move the
        // caret to the start.
        editText.setSelection(editText.getText().length());
    }

    /**
     * "drop" shows the arrow to the saved accounts, "pwd" the eye, "none" nothing.
     */
    public void refreshOperation(String operation) {
        // Stored so that onOperationClick can act on the mode later. Any string other than "drop"
        // or "pwd" hides the icon and acts as "none".
        this.operation = operation;
        if ("drop".equals(operation)) {
            operationView.setImageResource(R.drawable.vsdk_ic_drop);
            // Resets the arrow in case it was left turned from an open drop-down.
            operationView.setRotation(0);
            operationView.setVisibility(VISIBLE);
        } else if ("pwd".equals(operation)) {
            operationView.setImageResource(R.drawable.vsdk_ic_eye);
            operationView.setVisibility(VISIBLE);
        } else {
            operationView.setVisibility(GONE);
        }
    }

    /**
     * Turns the arrow back once the drop-down closes.
     */
    public void closeDropOn() {
        operationView.setRotation(0);
    }

    private void onOperationClick() {
        if ("pwd".equals(operation)) {
            // Each tap flips between masked and shown, reusing setPassword.
            setPassword(!passwordShown);
        } else if ("drop".equals(operation) && dropWindow != null) {
            if (dropWindow.isShowing()) {
                // Dismissing here does not turn the arrow back; closeDropOn does that.
                dropWindow.dismiss();
            } else {
                // Binds this view again before each show, then turns the arrow to point up while
                // the list is open.
                dropWindow.bindInputView(this);
                operationView.setRotation(180);
                dropWindow.showAsDropDown(this);
            }
        }
    }

    /**
     * Makes this the account field: the arrow opens the saved accounts, and picking one fills the
     * field and calls the listener.
     */
    public void setDropEtTextChangedListener(OnDropTextChangedListener listener) {
        dropTextChangedListener = listener;
        // Builds the window only once; later calls only replace the listener, which the item
        // listener reads at pick time. A non-Activity context leaves no window, so the drop icon
        // stays inert.
        if (dropWindow == null && getContext() instanceof Activity) {
            dropWindow = new AccountSpinerPopWindow((Activity) getContext());
            dropWindow.setItemSelectListener(account -> {
                setInputText(account);
                if (dropTextChangedListener != null) {
                    dropTextChangedListener.onTextChanged();
                }
            });
            dropWindow.bindInputView(this);
        }
    }

    public void setOnEtFocusChangeListener(OnEtFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public interface OnDropTextChangedListener {
        void onTextChanged();
    }

    public interface OnEtFocusChangeListener {
        void onEtFocusChange(View editText, boolean hasFocus);
    }

    public interface OnEtDropListener {
        void onEtDrop(View view, boolean dropDownWindowHasShowed);
    }
}
