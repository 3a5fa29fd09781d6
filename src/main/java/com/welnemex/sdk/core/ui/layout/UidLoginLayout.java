/*
 * Account-and-password login screen inside an AccountSelectDialog, accepting an email or a UID as
 * the account. initView wires the inputs and calls restoreState. restoreState prefills from the
 * last successful login or from the account kept by saveState, then focuses the field recorded by
 * the focus callback. Submitting checks the account format and password locally, then calls
 * LoginPresent.doUidLogin. The response arrives in onPresentSuccess, which hands it to the dialog,
 * or in onPresentError. Editing the account empties the password through onTextChanged.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.LoginPresent;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

public class UidLoginLayout extends BaseLayout implements EditInputView.OnDropTextChangedListener,
        EditInputView.OnEtFocusChangeListener, EditInputView.OnEtDropListener {
    private final AccountSelectDialog dialog;

    /**
     * Passed to LoginControl.logout when a login error is neither a network error, a cancellation
     * nor state 102. No shown code changes it.
     */
    private int loginType = 1;
    private ImageView backView;
    private Button loginButton;
    private EditInputView accountInput;
    private EditInputView pwdInput;
    private LoginPresent presenter;

    // restore state
    private String focusField;

    /**
     * Account text captured by saveState. restoreState compares it with the last successful
     * account to decide whether the stored password is refilled.
     */
    private String savedAccount;

    public UidLoginLayout(AccountSelectDialog dialog, Activity act) {
        super(act);
        this.dialog = dialog;
    }

    private void submitLogin() {
        String account = accountInput.getInputText();
        String pwd = pwdInput.getInputText();
        String accountType = checkAccountType(account);
        // The click is reported before any validation, so it is logged even when the input is then
        // rejected.
        LogReportControl.reportLoginClickEvent(mGameAct,"account",1);
        // Both checks show their own toast on failure. The request is sent only when the account
        // is an email or a UID and the password passes checkLoginPwd. The untrimmed texts are what
        // get sent.
        if (!TextUtils.isEmpty(accountType)) {
            if (isPasswordValid(pwd)) {
                presenter.doUidLogin(account, pwd);
            }
        }
    }

    /**
     * Fills the account with the last successful user id and, when a stored password exists, calls
     * setPwdOff and fills that password. An account without a stored password shows the
     * expired-validation toast. Whenever no password is stored, the field is switched to text
     * input, even if no account was found.
     */
    private void restoreLastAccount() {
        String lastSuccessAccount = AccountInfoControl.getLoginSuccessUserId(mGameAct);
        String lastLoginSuccessPwd = AccountInfoControl.getLastLoginSuccessPwd(mGameAct);
        if (!TextUtils.isEmpty(lastSuccessAccount)) {
            accountInput.setInputText(lastSuccessAccount);
            if (!TextUtils.isEmpty(lastLoginSuccessPwd)) {
                pwdInput.setPwdOff();
                pwdInput.setInputText(lastLoginSuccessPwd);
            } else {
                CustomLog.Toast(mCtx, R.string.vsdk_alidation_information_expired);
            }
        }
        if (TextUtils.isEmpty(lastLoginSuccessPwd)) {
            pwdInput.setInputTypeText();
        }
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_uid_login);

        backView = (ImageView) dialog.findViewById(R.id.layout_uid_login_back_iv);
        loginButton = (Button) dialog.findViewById(R.id.layout_uid_login_btn);
        accountInput = (EditInputView) dialog.findViewById(R.id.layout_uid_login_account_eiv);
        pwdInput = (EditInputView) dialog.findViewById(R.id.layout_uid_login_pwd_eiv);
        backView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        accountInput.setTag("AccountEiv");
        pwdInput.setTag("PwdEiv");

        pwdInput.setPwdOff();

        // Only the password field is registered for focus callbacks, and only the account field
        // for text changes that reach onTextChanged.
        pwdInput.setOnEtFocusChangeListener(this);
        accountInput.setDropEtTextChangedListener(this);

        loginButton.setTextColor(SelectorUtils.getColorSelector(mGameAct,
                R.color.vsdk_white,
                R.color.vsdk_theme_main_pressed));

        // Runs last, so the views and listeners it relies on are already set up.
        restoreState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onLoadingDialogCancel() {
        presenter.cancelTask(LoginPresent.TASK_LOGIN);
    }

    @Override
    public void onPresentError(int tag, ErrorInfo error) {
        if (NetworkUtil.ERROR_NETWORK == error.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (LoginPresent.STATE_CANCELLED == error.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else if (102 == error.getState()){
            CustomLog.Toast(mCtx, error.getMsg());
        } else {
            CustomLog.Toast(mCtx, error.getMsg());
            LoginControl.logout(mGameAct, loginType);
        }
    }

    @Override
    public void onPresentSuccess(int tag, BaseEntity.Response response) {
        BlackLog.showLogD("uid login successfully, so dismiss the dialog");
        presenter.detachView(this);
        // The cast assumes the presenter delivers a LoginUserResponse for the login task.
        dialog.onLoginSuccess((LoginUserEntity.LoginUserResponse) response);
    }

    @Override
    protected void saveState() {
        // Only the account text is kept. The password is reloaded from storage in restoreState.
        savedAccount = accountInput.getInputText();
    }

    @Override
    protected void restoreState() {
        if (!TextUtils.isEmpty(savedAccount)) {
            String lastAccount = AccountInfoControl.getLastLoginSuccessAccount(mGameAct);

            if (lastAccount.equals(savedAccount)) {
                restoreLastAccount();
            } else {
                accountInput.setInputText(savedAccount);
                pwdInput.setInputTypeText();
            }
        } else {
            restoreLastAccount();
        }

        // Any other value, including null before any focus event, puts focus on the account input.
        if ("pwd".equals(focusField)) {
            pwdInput.requestEtFocus();
        } else {
            accountInput.requestEtFocus();
        }
    }

    @Override
    protected void initPresenter() {
        if (presenter == null) {
            presenter = new LoginPresent(mCtx);
        }
        presenter.attachView(this);
    }


    @Override
    public void onClick(final View view) {
        if (backView == view) {
            dialog.showLoginLayout();
        } else if (loginButton == view) {
            submitLogin();
        }
    }

    @Override
    public void onTextChanged() {
        // Any edit to the account empties the password field and calls setPwdOn on it. The null
        // check covers callbacks that arrive before initView assigns pwdInput.
        if (pwdInput != null) {
            pwdInput.setInputText("");
            pwdInput.setPwdOn();
            BlackLog.showLogI("onTextChanged -> mPwdEt != null");
        } else {
            BlackLog.showLogE("onTextChanged -> mPwdEt == null");
        }
    }

    private String checkAccountType(String account) {
        // The text is trimmed only for the format checks. Email is tried before UID, so text
        // matching both is classed as "account". When neither matches, a toast is shown and null
        // is returned, which submitLogin treats as invalid.
        final String trimmedAccount = account.trim();
        if (CheckUtil.checkEmail(trimmedAccount)) {
            return "account";
        }
        if (CheckUtil.checkUID(trimmedAccount)) {
            return "uid";
        }
        CustomLog.Toast(mCtx, R.string.vsdk_account_et_hint);
        return null;
    }

    private boolean isPasswordValid(String pwd) {
        // The trimmed password is checked, but submitLogin sends the original text.
        if (CheckUtil.checkLoginPwd(pwd.trim())) {
            return true;
        }
        CustomLog.Toast(mCtx, R.string.vsdk_login_password_format_error);
        return false;
    }


    @Override
    public void onEtDrop(View view, boolean dropDownWindowHasShowed) {
    }

    @Override
    public void onEtFocusChange(View editText, boolean hasFocus) {
        // Only gaining focus updates focusField, so losing focus keeps the last recorded field.
        if (accountInput == editText) {
            if (hasFocus) {
                focusField = "username";
            }
        } else if (pwdInput == editText) {
            if (hasFocus) {
                focusField = "pwd";
            }
        }
    }
}
