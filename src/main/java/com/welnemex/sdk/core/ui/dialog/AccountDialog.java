package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.layout.AccountSafeLayout;
import com.welnemex.sdk.frame.ISDK;

/**
 * The user centre: the account security screen with its bindings. With a callback, closing the
 * dialog gives onSuccess with the new user type when a binding changed it, else onCancel.
 */
public class AccountDialog extends Dialog {
    private final Activity activity;
    /**
     * Opened by the game unless a float ball entry says otherwise.
     */
    private String entryType = AccountSafeLayout.ROLE_ENTER;
    private AccountSafeLayout layout;
    private ISDK.Callback<String> callback;
    private int userTypeAtOpen;

    private AccountDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        return toUserCenter();
    }

    public AccountDialog bindAccount() {
        return toBindAccount();
    }

    public AccountDialog setCallback(ISDK.Callback<String> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void show() {
        if (layout == null) {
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
        return RemoteConfig.selectedCountryIndex != 2;
    }

    public void showChangePassword() {
        showMissingScreen("change_password");
    }

    public void showBind(String bindType) {
        showMissingScreen(bindType);
    }

    public void showChangeBind(String bindType) {
        showMissingScreen(bindType);
    }

    public void showSecurityQuestion(String from) {
        showMissingScreen("security_question");
    }

    /**
     * The password, phone, mail and security question screens are not in this version.
     */
    private void showMissingScreen(String screen) {
        BlackLog.showLogW("AccountDialog -> no screen for " + screen);
        CustomLog.Toast(activity, R.string.vsdk_not_available);
    }

    private void onClosed() {
        if (layout != null) {
            layout.hide();
            layout.onDestroy();
        }
        if (callback != null) {
            int userType = SdkUserInfo.getInstance().getUserType();
            if (userType != userTypeAtOpen) {
                callback.onSuccess(String.valueOf(userType));
            } else {
                callback.onCancel();
            }
        }
    }
}
