/*
 * Builds the take-over screen in the dialog and sends its two requests through TakeOverControl
 * instead of a presenter. The register request takes only a password, and the account name it gets
 * back is written into accountText. The import request takes a name and a password, and its
 * success closes the flow through the screen's callback. Both requests use Answer, which turns a
 * refusal into a toast.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.TakeOverControl;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The take-over centre: registers the logged-in guest's take-over account with a password (the
 * server names the account, which the screen then shows), and imports a guest by its take-over
 * account's name and password. The callback gets onSuccess with the imported user's data, onCancel
 * from the close button; a refused request is shown as its message.
 */
public class TakeOverLayout extends BaseLayout {
    private final Dialog dialog;
    /**
     * Gets the imported user's data on import, or onCancel from the close button. Registering does
     * not call it.
     */
    private final ISDK.Callback<String> callback;
    private View closeView;
    private View registerButton;
    private View importButton;
    private TextView accountText;
    private EditText registerPasswordEdit;
    private EditText importNameEdit;
    private EditText importPasswordEdit;

    public TakeOverLayout(Dialog dialog, Activity activity, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_take_over);
        closeView = dialog.findViewById(R.id.layout_take_over_close_iv);
        registerButton = dialog.findViewById(R.id.layout_take_over_register_btn);
        importButton = dialog.findViewById(R.id.layout_take_over_import_btn);
        accountText = dialog.findViewById(R.id.layout_take_over_account_tv);
        registerPasswordEdit = dialog.findViewById(R.id.layout_take_over_register_pwd_et);
        importNameEdit = dialog.findViewById(R.id.layout_take_over_import_name_et);
        importPasswordEdit = dialog.findViewById(R.id.layout_take_over_import_pwd_et);
        closeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            // Close only reports onCancel; it does not detach or cancel anything, because this
            // screen has no presenter.
            callback.onCancel();
        } else if (v == registerButton) {
            // A password made only of spaces is trimmed to empty and refused before any request is
            // sent.
            String password = registerPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                CustomLog.Toast(mCtx, R.string.vsdk_input_empty);
                return;
            }
            TakeOverControl.registerTakeOverAccount(mGameAct, password, new Answer() {
                @Override
                public void onSuccess(String userName) {
                    // The screen stays open after registering, showing the name the server gave to
                    // the new take-over account.
                    accountText.setText(userName);
                }
            });
        } else if (v == importButton) {
            String userName = importNameEdit.getText().toString().trim();
            String password = importPasswordEdit.getText().toString().trim();
            // Both the name and the password must be non-empty after trimming; otherwise the same
            // empty-input message shows and nothing is sent.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                CustomLog.Toast(mCtx, R.string.vsdk_input_empty);
                return;
            }
            TakeOverControl.importTakeOverAccount(mGameAct, userName, password, new Answer() {
                @Override
                public void onSuccess(String userData) {
                    // Forwards the imported user's data unchanged to the screen's callback.
                    callback.onSuccess(userData);
                }
            });
        }
    }

    /**
     * Left empty, because this screen's requests report through Answer and not through the
     * presenter methods.
     */
    @Override
    public void onPresentError(int taskId, ErrorInfo error) {
    }

    @Override
    public void onPresentSuccess(int taskId, BaseEntity.Response response) {
    }

    /**
     * A request of this screen: a refusal is shown as its message, a cancel leaves the screen as it is.
     */
    private abstract class Answer implements ISDK.Callback<String> {
        @Override
        public void onError(ErrorInfo errorInfo) {
            // Shows the refusal's own message; the typed fields stay as they are, so the player
            // can correct them and retry.
            CustomLog.Toast(mCtx, errorInfo.getMsg());
        }

        @Override
        public void onCancel() {
        }
    }
}
