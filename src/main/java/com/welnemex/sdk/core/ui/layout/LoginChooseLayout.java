/*
 * Fills the account dialog with the login choices and sends each tap to the dialog or to
 * LoginControl. The account and register buttons only switch the dialog to another screen. The
 * Google and guest logins share one callback that feeds their outcome into onPresentSuccess or
 * onPresentError, and a success is handed to the dialog's onLoginSuccess.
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
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The main login screen: email/UID login, register, Google sign-in and guest login. A guest or
 * Google login ends the dialog as an account login does.
 */
public class LoginChooseLayout extends BaseLayout {
    private final AccountSelectDialog dialog;

    private View backView;
    private View accountButton;
    private View registerButton;
    private View googleButton;
    private View guestButton;

    /**
     * Shared by the Google and guest logins. It routes results into the presenter methods with
     * task id 0, which those methods ignore.
     */
    private final ISDK.Callback<LoginUserEntity.LoginUserResponse> loginCallback =
            new ISDK.Callback<LoginUserEntity.LoginUserResponse>() {
                @Override
                public void onSuccess(LoginUserEntity.LoginUserResponse response) {
                    onPresentSuccess(0, response);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    onPresentError(0, errorInfo);
                }

                @Override
                public void onCancel() {
                    // A cancelled login is only logged, so the player stays on this screen and can
                    // choose again.
                    BlackLog.showLogD("LoginChooseLayout -> login cancelled");
                }
            };

    public LoginChooseLayout(AccountSelectDialog dialog, Activity act) {
        super(act);
        this.dialog = dialog;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_login_choose);
        backView = dialog.findViewById(R.id.layout_login_choose_back_iv);
        accountButton = dialog.findViewById(R.id.layout_login_choose_account_btn);
        registerButton = dialog.findViewById(R.id.layout_login_choose_register_btn);
        googleButton = dialog.findViewById(R.id.layout_login_choose_google_btn);
        guestButton = dialog.findViewById(R.id.layout_login_choose_guest_btn);
        backView.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (backView == view) {
            // Back is left to the dialog, which decides where the login screen returns to.
            dialog.backFromLoginLayout();
        } else if (accountButton == view) {
            dialog.toUidLogin();
        } else if (registerButton == view) {
            dialog.toRegister();
        } else if (googleButton == view) {
            LoginControl.googleLogin(mGameAct, loginCallback);
        } else if (guestButton == view) {
            // The guest request is built from the game Activity at tap time, so each tap sends a
            // fresh request.
            LoginControl.dialogLogin(mGameAct, new LoginUserEntity.AppGuestRequest(mGameAct), loginCallback);
        }
    }

    @Override
    public void onPresentError(int taskId, ErrorInfo error) {
        BlackLog.showLogE("LoginChooseLayout -> login error: " + error.getMsg());
        // The failure is logged and then shown to the player, who stays on this screen.
        CustomLog.Toast(mCtx, error.getMsg());
    }

    @Override
    public void onPresentSuccess(int taskId, BaseEntity.Response response) {
        // Every success here comes from loginCallback, which only passes LoginUserResponse, so the
        // cast holds.
        dialog.onLoginSuccess((LoginUserEntity.LoginUserResponse) response);
    }
}
