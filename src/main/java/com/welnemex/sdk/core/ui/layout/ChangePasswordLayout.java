/*
 * Builds the change-password screen in the dialog and sends the old and new password through a
 * UserPresent bound to this layout. The new password is checked locally first, and the server's
 * answer comes back through onPresentSuccess or onPresentError. As in the other presenter screens,
 * initPresenter creates the presenter that onClick and onLoadingDialogCancel use.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The user centre's change password screen: the current and the new password. The callback gets
 * onSuccess once the server changed it, onCancel from the back button.
 */
public class ChangePasswordLayout extends BaseLayout {
    private final Dialog dialog;
    private final ISDK.Callback<String> callback;
    private View backView;
    private View confirmButton;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private UserPresent userPresent;

    public ChangePasswordLayout(Dialog dialog, Activity activity, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_change_password);
        backView = dialog.findViewById(R.id.layout_change_pwd_back_iv);
        confirmButton = dialog.findViewById(R.id.layout_change_pwd_confirm_btn);
        oldPasswordEdit = dialog.findViewById(R.id.layout_change_pwd_old_et);
        newPasswordEdit = dialog.findViewById(R.id.layout_change_pwd_new_et);
        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Reuses the presenter on a repeated call and only attaches this layout to it again.
        if (userPresent == null) {
            userPresent = new UserPresent(mCtx, true);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void onLoadingDialogCancel() {
        // TASK_EDIT_PASSWORD is the only task this screen starts, so it is the only one cancelled.
        userPresent.cancelTask(UserPresent.TASK_EDIT_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            // Detaches before calling back, so a request still running cannot reach this screen
            // afterwards.
            userPresent.detachView(this);
            callback.onCancel();
        } else if (v == confirmButton) {
            String oldPassword = oldPasswordEdit.getText().toString().trim();
            String newPassword = newPasswordEdit.getText().toString().trim();
            // Both fields are trimmed before this check, so fields holding only spaces count as
            // empty. Only the new password is checked for format; the old one goes to the server
            // as typed, minus surrounding spaces.
            if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                CustomLog.Toast(mCtx, R.string.vsdk_input_empty);
            } else if (!CheckUtil.checkLoginPwd(newPassword)) {
                CustomLog.Toast(mCtx, R.string.vsdk_login_password_format_error);
            } else {
                userPresent.doEditPassword(oldPassword, newPassword);
            }
        }
    }

    @Override
    public void onPresentError(int taskId, ErrorInfo error) {
        // The network error and the cancelled state are told apart by error.getState(). Anything
        // else shows the server's message to the player.
        if (NetworkUtil.ERROR_NETWORK == error.getState()) {
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (UserPresent.STATE_CANCELLED == error.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int taskId, BaseEntity.Response response) {
        // The only task is the password change, so every success is that one. The callback gets an
        // empty string because there is no value to hand back.
        CustomLog.Toast(mCtx, R.string.vsdk_change_password_success);
        userPresent.detachView(this);
        callback.onSuccess("");
    }
}
