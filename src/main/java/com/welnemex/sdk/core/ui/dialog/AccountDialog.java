/*
 * Hosts the account centre as one dialog whose content is swapped between layout objects. show
 * picks the starting screen once, either the take-over layout or the account security layout, and
 * records the user type at that moment. Sub-screens opened from the security layout replace each
 * other through switchTo and return to it through backToAccountSafe. Every close runs onClosed,
 * which tears the layouts down and picks the callback outcome: an import first, then a changed
 * user type, else a cancel.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.layout.AccountSafeLayout;
import com.welnemex.sdk.core.ui.layout.BindAccountLayout;
import com.welnemex.sdk.core.ui.layout.BindSecurityQuestionLayout;
import com.welnemex.sdk.core.ui.layout.ChangePasswordLayout;
import com.welnemex.sdk.core.ui.layout.TakeOverLayout;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The user centre: the account security screen with its bindings, and the screens it opens to
 * change the password, bind or change the phone and mail, and bind a security question. With a callback, closing the
 * dialog gives onSuccess with the new user type when a binding changed it, else onCancel. As the
 * take-over centre it shows TakeOverLayout instead, and closing it after an import gives onSuccess
 * with the imported user's data.
 */
public class AccountDialog extends Dialog {
    private final Activity activity;
    /**
     * Opened by the game unless a float ball entry says otherwise.
     */
    private String entryType = AccountSafeLayout.ROLE_ENTER;
    private AccountSafeLayout layout;
    /**
     * The screen opened from the account security screen, if any.
     */
    private BaseLayout screen;
    private ISDK.Callback<String> callback;
    /**
     * Read in show. onClosed compares it with the type at close to detect a binding.
     */
    private int userTypeAtOpen;
    private boolean takeOverCenter;
    /**
     * The user data of the guest that the take-over centre imported, if any.
     */
    private String importedUser;

    private AccountDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close the dialog. Every close, including the back key, runs onClosed
        // through the dismiss listener.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(dialog -> onClosed());
    }

    public static AccountDialog create(Activity activity) {
        return new AccountDialog(activity);
    }

    public static AccountDialog with(Activity activity) {
        return create(activity);
    }

    /**
     * Opened from the float ball; closing it shows the float ball menu again.
     */
    public AccountDialog toUserCenter() {
        entryType = AccountSafeLayout.FLOW_BALL;
        return this;
    }

    public AccountDialog userCenter() {
        return toUserCenter();
    }

    /**
     * The float ball's binding entry: the same screen, whose bind rows are what it is opened for.
     */
    public AccountDialog toBindAccount() {
        // Same as toUserCenter; only the entry type is set.
        return toUserCenter();
    }

    public AccountDialog bindAccount() {
        return toBindAccount();
    }

    /**
     * The take-over centre: registers the current guest's take-over account, or imports a guest by
     * its take-over account.
     */
    public AccountDialog toTakeOverCenter() {
        takeOverCenter = true;
        return this;
    }

    public AccountDialog setCallback(ISDK.Callback<String> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void show() {
        // The null checks make a repeated show reuse what is already built instead of creating a
        // second layout.
        if (takeOverCenter && screen == null) {
            userTypeAtOpen = SdkUserInfo.getInstance().getUserType();
            // Every outcome of the take-over screen closes the dialog. Only onSuccess keeps the
            // user data for onClosed to report.
            switchTo(new TakeOverLayout(this, activity, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String userData) {
                    importedUser = userData;
                    dismiss();
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    dismiss();
                }

                @Override
                public void onCancel() {
                    dismiss();
                }
            }));
        } else if (!takeOverCenter && layout == null) {
            userTypeAtOpen = SdkUserInfo.getInstance().getUserType();
            layout = new AccountSafeLayout(this, activity, entryType);
            layout.show();
        }
        super.show();
    }

    /**
     * The reward is there to take until the server says it was received.
     */
    public static boolean isBindGiftAvailable(Context context) {
        // context is not read. The answer depends only on the remote state: 0 or 1 gives true, and
        // 2 gives false.
        return RemoteConfig.bindGiftReceiveState != 2;
    }

    /**
     * The change password screen; leaving it shows the account security screen again.
     */
    public void showChangePassword() {
        switchTo(new ChangePasswordLayout(this, activity, backToAccountSafe()));
    }

    /**
     * Binds a phone ("bind_phone") or a mail ("bind_mail").
     */
    public void showBind(String bindType) {
        switchTo(new BindAccountLayout(this, activity, bindType, backToAccountSafe()));
    }

    /**
     * Changes the bound phone ("change_bind_phone") or mail ("change_bind_mail").
     */
    public void showChangeBind(String bindType) {
        // Builds the same layout as showBind. Only the bind type tells it which form to show.
        switchTo(new BindAccountLayout(this, activity, bindType, backToAccountSafe()));
    }

    /**
     * Binds a security question; from names the screen it was opened from.
     */
    public void showSecurityQuestion(String from) {
        // from is only logged and does not change the screen.
        BlackLog.showLogD("AccountDialog -> security question from " + from);
        switchTo(new BindSecurityQuestionLayout(this, activity, backToAccountSafe()));
    }

    private void switchTo(BaseLayout screen) {
        // The previous sub-screen is hidden and destroyed before the new one shows, so at most one
        // exists. The security layout itself is never hidden here.
        closeScreen();
        screen.show();
        this.screen = screen;
    }

    private void closeScreen() {
        if (screen != null) {
            screen.hide();
            screen.onDestroy();
            screen = null;
        }
    }

    /**
     * Ends a screen opened from the account security screen, which then shows what changed.
     */
    private <T> ISDK.Callback<T> backToAccountSafe() {
        return new ISDK.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                onCancel();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                onCancel();
            }

            @Override
            public void onCancel() {
                closeScreen();
                // Relies on layout having been built by show.
                layout.show();
            }
        };
    }

    private void onClosed() {
        closeScreen();
        if (layout != null) {
            layout.hide();
            layout.onDestroy();
        }
        // For example, type 0 at open and 1 at close reports "1", while an import reports the
        // imported data whatever the type.
        if (callback != null) {
            int userType = SdkUserInfo.getInstance().getUserType();
            if (importedUser != null) {
                callback.onSuccess(importedUser);
            } else if (userType != userTypeAtOpen) {
                callback.onSuccess(String.valueOf(userType));
            } else {
                callback.onCancel();
            }
        }
    }
}
