/*
 * Builds the register screen in the account dialog, checks the email and password on the spot, and
 * sends a register request through LoginControl. The request's callback feeds the result into
 * onPresentSuccess or onPresentError. A success is handed to the dialog's onLoginSuccess, so a new
 * account ends the dialog in the same way as a login.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Registers an account with an email and a password; the new account is logged in and ends the
 * dialog as an account login does.
 */
public class RegisterLayout extends BaseLayout {
    private final AccountSelectDialog dialog;

    private View backView;
    private View registerButton;
    private EditInputView accountInput;
    private EditInputView pwdInput;

    public RegisterLayout(AccountSelectDialog dialog, Activity act) {
        super(act);
        this.dialog = dialog;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_register);
        backView = dialog.findViewById(R.id.layout_register_back_iv);
        registerButton = dialog.findViewById(R.id.layout_register_btn);
        // These casts hold only if the layout declares EditInputView for both ids.
        accountInput = (EditInputView) dialog.findViewById(R.id.layout_register_account_eiv);
        pwdInput = (EditInputView) dialog.findViewById(R.id.layout_register_pwd_eiv);
        // The password is masked, and its eye lets the player show it.
        pwdInput.setPwdOn();
        backView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (backView == view) {
            // Back returns to the dialog's login screen rather than closing the dialog.
            dialog.showLoginLayout();
        } else if (registerButton == view) {
            submitRegister();
        }
    }

    /**
     * Checks run in order, email first and then password. The first one that fails shows its
     * message and returns, so at most one message shows per tap and nothing is sent.
     */
    private void submitRegister() {
        String account = accountInput.getInputText().trim();
        // Both values are trimmed, so spaces around the email or password are never sent.
        String pwd = pwdInput.getInputText().trim();
        if (!CheckUtil.checkEmail(account)) {
            CustomLog.Toast(mCtx, R.string.vsdk_register_account_hint);
            return;
        }
        if (!CheckUtil.checkLoginPwd(pwd)) {
            CustomLog.Toast(mCtx, R.string.vsdk_login_password_format_error);
            return;
        }
        LoginControl.dialogLogin(mGameAct, new LoginUserEntity.RegisterRequest(mGameAct, account, pwd),
                new ISDK.Callback<LoginUserEntity.LoginUserResponse>() {
                    @Override
                    public void onSuccess(LoginUserEntity.LoginUserResponse response) {
                        // Task id 0 only fills the parameter; the presenter methods here do not
                        // read it.
                        onPresentSuccess(0, response);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        onPresentError(0, errorInfo);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled register is only logged; the typed values stay in the
                        // fields.
                        BlackLog.showLogD("RegisterLayout -> register cancelled");
                    }
                });
    }

    @Override
    public void onPresentError(int taskId, ErrorInfo error) {
        BlackLog.showLogE("RegisterLayout -> register error: " + error.getMsg());
        CustomLog.Toast(mCtx, error.getMsg());
    }

    @Override
    public void onPresentSuccess(int taskId, BaseEntity.Response response) {
        // Only the register callback calls this, with a LoginUserResponse, so the cast holds.
        dialog.onLoginSuccess((LoginUserEntity.LoginUserResponse) response);
    }
}
