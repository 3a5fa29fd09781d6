/*
 * Fills the given dialog with a bind form and drives it through a UserPresent. initView sets the
 * form up for the bind type, initPresenter attaches the presenter, and onClick starts either the
 * send-code task or the bind task. Results come back through onPresentSuccess and onPresentError,
 * keyed by task id. The area code lives in two fields, country and phone code. They start from the
 * device locale, change through setArea, and are sent with every request, for mail too. Both back
 * and a finished bind detach the presenter before calling back.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.config.CountryCodeUtils;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.CountryCode;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.Locale;

/**
 * Binds a phone (its area code picked from the phone code list, or the scroll picker in
 * landscape) or a mail, or changes the bound one, as the bind type of AuthAccountEntity says: a
 * verification code is sent to it, and the binding is made with that code. The callback gets the
 * user as the server then gives it, or onCancel from the back button.
 */
public class BindAccountLayout extends BaseLayout {
    private final Dialog dialog;
    /**
     * Decides the phone or mail fields, the title and what is sent to the server.
     */
    private final String bindType;
    /**
     * It is called without a null check on back and after a bind, so it must not be null.
     */
    private final ISDK.Callback<LoginUserEntity.LoginUserResponse> callback;
    private View backView;
    private TextView areaCodeView;
    private EditText accountEdit;
    private EditText codeEdit;
    private View sendCodeButton;
    private View confirmButton;
    /**
     * Holds the device locale's country at creation. areaCode is looked up from it right away, and
     * both change only through setArea.
     */
    private String countryCode = Locale.getDefault().getCountry();
    private int areaCode = CountryCodeUtils.getPhoneCode(countryCode);
    private UserPresent userPresent;

    public BindAccountLayout(Dialog dialog, Activity activity, String bindType,
                             ISDK.Callback<LoginUserEntity.LoginUserResponse> callback) {
        super(activity);
        this.dialog = dialog;
        this.bindType = bindType;
        this.callback = callback;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_bind_account);
        backView = dialog.findViewById(R.id.layout_bind_account_back_iv);
        areaCodeView = dialog.findViewById(R.id.layout_bind_account_area_code_tv);
        accountEdit = dialog.findViewById(R.id.layout_bind_account_et);
        codeEdit = dialog.findViewById(R.id.layout_bind_account_code_et);
        sendCodeButton = dialog.findViewById(R.id.layout_bind_account_send_code_btn);
        confirmButton = dialog.findViewById(R.id.layout_bind_account_confirm_btn);
        // isPhone decides the phone or mail form. Any type other than the three named ones gets
        // the change-mail title.
        boolean phone = AuthAccountEntity.isPhone(bindType);
        ((TextView) dialog.findViewById(R.id.layout_bind_account_title_tv)).setText(
                AuthAccountEntity.BIND_PHONE.equals(bindType) ? R.string.vsdk_bind_phone_title
                        : AuthAccountEntity.CHANGE_BIND_PHONE.equals(bindType) ? R.string.vsdk_change_phone_title
                        : AuthAccountEntity.BIND_MAIL.equals(bindType) ? R.string.vsdk_bind_mail_title
                        : R.string.vsdk_change_mail_title);
        accountEdit.setHint(phone ? R.string.vsdk_phone_hint : R.string.vsdk_mail_hint);
        // Mail forms hide the area code, though it is still sent.
        areaCodeView.setVisibility(phone ? View.VISIBLE : View.GONE);
        areaCodeView.setText("+" + areaCode);
        backView.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and attached again on each call, so repeated
        // initialization reuses it.
        if (userPresent == null) {
            userPresent = new UserPresent(mCtx, true);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Both tasks are cancelled, since either one may be running.
        userPresent.cancelTask(UserPresent.TASK_SEND_CODE);
        userPresent.cancelTask(UserPresent.TASK_BIND_ACCOUNT);
    }

    @Override
    public void onClick(View v) {
        // The account is read before the branches, but only the send and confirm buttons use it.
        // Back and the area code work with an empty field, while an empty account stops both tasks
        // with a toast.
        String account = accountEdit.getText().toString().trim();
        if (v == backView) {
            userPresent.detachView(this);
            // The presenter is detached before calling back, so it is no longer attached to this
            // layout when the caller reacts.
            callback.onCancel();
        } else if (v == areaCodeView && JudgeScreenOrientation()) {
            // In landscape the scroll picker, which has a layout for it; else the phone code list.
            FeedbackDialog.create(mGameAct).withScrollPhoneCode(countryCode, new ISDK.Callback<ScrollPhoneCodeLayout.CountryInfo>() {
                @Override
                public void onSuccess(ScrollPhoneCodeLayout.CountryInfo info) {
                    setArea(info.countryCode, info.countryPhoneCode);
                }

                // Errors and cancels from the picker are ignored, leaving the area code as it was.
                @Override
                public void onError(ErrorInfo errorInfo) {
                }

                @Override
                public void onCancel() {
                }
            }).show();
        } else if (v == areaCodeView) {
            FeedbackDialog.create(mGameAct).withPhoneCodeList(countryCode, new ISDK.Callback<CountryCode>() {
                @Override
                public void onSuccess(CountryCode info) {
                    setArea(info.countryCode, info.countryPhoneCode);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                }

                @Override
                public void onCancel() {
                }
            }).show();
        } else if (TextUtils.isEmpty(account)) {
            CustomLog.Toast(mCtx, R.string.vsdk_input_empty);
        } else if (v == sendCodeButton) {
            // The area code goes as its decimal string, such as "86".
            userPresent.doSendCode(bindType, String.valueOf(areaCode), account);
        } else if (v == confirmButton) {
            // The code field is checked only here, so a code can be requested before anything is
            // typed in it.
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                CustomLog.Toast(mCtx, R.string.vsdk_input_empty);
            } else {
                userPresent.doBindAccount(bindType, String.valueOf(areaCode), account, code);
            }
        }
    }

    /**
     * Country and phone code are kept together, so the next picker opens on the chosen country and
     * the label matches what is sent. Picking 81 shows "+81".
     */
    private void setArea(String country, int phoneCode) {
        countryCode = country;
        areaCode = phoneCode;
        areaCodeView.setText("+" + areaCode);
    }

    @Override
    public void onPresentError(int taskId, ErrorInfo error) {
        // Network errors get a fixed message, a cancelled task is only logged, and anything else
        // shows the server's own message.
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
        // A sent code only needs a toast; the form stays open so the code can be typed.
        if (taskId == UserPresent.TASK_SEND_CODE) {
            CustomLog.Toast(mCtx, R.string.vsdk_code_sent);
            return;
        }
        // Any other task id is taken as the bind result and cast to a user. The new phone, mail
        // and gift state are copied into the shared SdkUserInfo before the caller hears of it.
        LoginUserEntity.LoginUserResponse user = (LoginUserEntity.LoginUserResponse) response;
        SdkUserInfo.getInstance().setBindPhone(user.getBindPhone());
        SdkUserInfo.getInstance().setBindMail(user.getBindMail());
        SdkUserInfo.getInstance().setBindGiftCert(user.getBindGiftCert());
        CustomLog.Toast(mCtx, R.string.vsdk_bind_success);
        userPresent.detachView(this);
        callback.onSuccess(user);
    }
}
