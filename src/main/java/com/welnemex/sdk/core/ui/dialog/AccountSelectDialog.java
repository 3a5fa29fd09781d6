/*
 * Runs the login flow in one dialog, swapping layout objects through switchTo. The history,
 * login-choice and UID layouts are kept for reuse, while the others are made fresh each time.
 * Layouts call back into the public methods to move between screens or to finish. A reported login
 * or result sets the finished flag, and onClosed reports a cancel to both callbacks only when
 * nothing else was reported.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.layout.AccountSelectBindLayout;
import com.welnemex.sdk.core.ui.layout.BindAccountLayout;
import com.welnemex.sdk.core.ui.layout.GuestUidPromptLayout;
import com.welnemex.sdk.core.ui.layout.HistoryAccountLayout;
import com.welnemex.sdk.core.ui.layout.LoginChooseLayout;
import com.welnemex.sdk.core.ui.layout.RegisterLayout;
import com.welnemex.sdk.core.ui.layout.UidLoginLayout;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.List;

/**
 * The login dialog: the saved accounts, the main login screen (email/UID login, register, Google,
 * guest) with its email/UID login and register screens, the screen that offers binding after
 * a login, and the guest ID prompt. A login hands its LoginUserResponse to the login callback; the
 * bind and guest screens end with the result callback (onSuccess with the new token, or "" to go on
 * with the current account). Closing it any other way gives onCancel.
 */
public class AccountSelectDialog extends Dialog {
    private final Activity activity;
    /**
     * The layout on screen. onClosed hides and destroys only this one.
     */
    private BaseLayout current;
    private UidLoginLayout uidLoginLayout;
    private LoginChooseLayout loginChooseLayout;
    private HistoryAccountLayout historyLayout;
    private ISDK.Callback<LoginUserEntity.LoginUserResponse> loginCallback;
    private ISDK.Callback<String> resultCallback;
    /**
     * Set by any reported outcome or by markCanceled. Once true, closing reports nothing.
     */
    private boolean finished;

    private AccountSelectDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setOnDismissListener(dialog -> onClosed());
    }

    public static AccountSelectDialog create(Activity activity) {
        return new AccountSelectDialog(activity);
    }

    public AccountSelectDialog setLoginCallback(ISDK.Callback<LoginUserEntity.LoginUserResponse> callback) {
        loginCallback = callback;
        return this;
    }

    public AccountSelectDialog setResultCallback(ISDK.Callback<String> callback) {
        resultCallback = callback;
        return this;
    }

    /**
     * The saved accounts when there are any, else the main login screen.
     */
    public AccountSelectDialog toLogin() {
        List<SdkUserInfo> accounts = AccountInfoControl.getHistoryAccountInfo(activity);
        // A null history and an empty history both lead to the main login screen.
        if (accounts != null && !accounts.isEmpty()) {
            if (historyLayout == null) {
                historyLayout = new HistoryAccountLayout(this, activity);
            }
            switchTo(historyLayout);
        } else {
            showLoginLayout();
        }
        return this;
    }

    public AccountSelectDialog toUidLogin() {
        if (uidLoginLayout == null) {
            uidLoginLayout = new UidLoginLayout(this, activity);
        }
        switchTo(uidLoginLayout);
        return this;
    }

    /**
     * The binding offer after a login; in continue mode the exit and return buttons report to the
     * switch-account callback instead of the result callback.
     */
    public AccountSelectDialog toSelectBind(ISDK.SwitchAccountCallback switchAccountCallback, boolean continueMode) {
        // A new offer layout is made each time, so its continue mode and callback never carry over
        // from an earlier offer.
        AccountSelectBindLayout layout = new AccountSelectBindLayout(this, activity, switchAccountCallback);
        layout.setContinueMode(continueMode);
        switchTo(layout);
        return this;
    }

    public AccountSelectDialog toGuestUidPrompt() {
        switchTo(new GuestUidPromptLayout(this, activity));
        return this;
    }

    private void switchTo(BaseLayout layout) {
        // The old layout is hidden but not destroyed, since cached layouts are shown again later.
        // Switching to the layout already shown just shows it again.
        if (current != null && current != layout) {
            current.hide();
        }
        current = layout;
        layout.show();
    }

    public AccountSelectDialog toRegister() {
        switchTo(new RegisterLayout(this, activity));
        return this;
    }

    /**
     * The main login screen, from the saved accounts ("other account") and from the back buttons of
     * the email/UID login and the register screen.
     */
    public void showLoginLayout() {
        if (loginChooseLayout == null) {
            loginChooseLayout = new LoginChooseLayout(this, activity);
        }
        switchTo(loginChooseLayout);
    }

    /**
     * The main login screen's back button: back to the saved accounts, or closes when there are none.
     */
    public void backFromLoginLayout() {
        List<SdkUserInfo> accounts = AccountInfoControl.getHistoryAccountInfo(activity);
        if (accounts != null && !accounts.isEmpty()) {
            // With saved accounts, toLogin returns to the history list. Otherwise the dialog
            // closes, and onClosed reports a cancel unless an outcome was already set.
            toLogin();
        } else {
            dismiss();
        }
    }

    /**
     * After a logout from the binding offer: the login screens again.
     */
    public void backToLogin() {
        toLogin();
    }

    public void onLoginSuccess(LoginUserEntity.LoginUserResponse response) {
        // finished is set before dismiss, so the dismiss listener's onClosed does not also report
        // a cancel. The login callback does not wait for that listener.
        finished = true;
        dismiss();
        if (loginCallback != null) {
            loginCallback.onSuccess(response);
        }
    }

    /**
     * Ends the binding offer: code 1 with the token of the newly bound account, 0 with "" to go on
     * with the current one.
     */
    public void finishSelect(int code, String token) {
        // code is only logged in onResult, so the caller learns the outcome from data alone. For
        // example, code 1 with token "abc" gives onSuccess("abc"), and code 0 gives onSuccess("").
        onResult(code, token);
    }

    public void onResult(int code, String data) {
        BlackLog.showLogD("AccountSelectDialog -> result code:" + code);
        // onResult does not close the dialog. When the caller later dismisses it, this flag keeps
        // the close from reporting a cancel.
        finished = true;
        if (resultCallback != null) {
            resultCallback.onSuccess(data);
        }
    }

    /**
     * The caller has already reported the cancel, so closing reports nothing more.
     */
    public void markCanceled() {
        finished = true;
    }

    /**
     * A binding made on the offer screen: goes on with the bound account's token.
     */
    public void onBindSuccess(LoginUserEntity.LoginUserResponse response) {
        // The result is reported before dismiss, so finished is already true when onClosed runs.
        finishSelect(1, response.getToken());
        dismiss();
    }

    /**
     * Opens the screen of the layout type ("bind_phone" from the binding offer); leaving it without
     * a binding goes back to the offer.
     */
    public void switchLayout(String layoutType, final ISDK.SwitchAccountCallback switchAccountCallback) {
        BlackLog.showLogD("AccountSelectDialog -> switch to " + layoutType);
        // An error on the bind screen is handled like leaving it, which goes back to the offer.
        switchTo(new BindAccountLayout(this, activity, layoutType, new ISDK.Callback<LoginUserEntity.LoginUserResponse>() {
            @Override
            public void onSuccess(LoginUserEntity.LoginUserResponse response) {
                onBindSuccess(response);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                onCancel();
            }

            @Override
            public void onCancel() {
                // Continue mode follows from whether a switch-account callback was given. A null
                // callback reopens the offer in normal mode.
                toSelectBind(switchAccountCallback, switchAccountCallback != null);
            }
        }));
    }

    private void onClosed() {
        if (current != null) {
            current.hide();
            current.onDestroy();
        }
        // Layouts are torn down before this check, so a close destroys the current layout even
        // after an outcome.
        if (finished) {
            return;
        }
        // Set before calling out, so a close that re-enters cannot report the cancel twice.
        finished = true;
        if (loginCallback != null) {
            // Each callback that was set hears the cancel, whichever of the two it is.
            loginCallback.onCancel();
        }
        if (resultCallback != null) {
            resultCallback.onCancel();
        }
    }
}
