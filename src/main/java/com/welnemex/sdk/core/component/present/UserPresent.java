/*
 * Third-party binding takes two steps: doGoogleBinding or doFacebookBinding marks TASK_BIND as
 * running and starts the party's sign-in, and the callback from bindingWith sends the token it
 * gets as a ThirdBindRequest through send. Every other request goes straight through send under
 * its own task id, and a successful binding of either kind makes onTaskSuccess reload the account
 * info.
 */
package com.welnemex.sdk.core.component.present;

import android.app.Activity;
import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Binds the logged-in account to a third-party account: signs in with the third party, sends the
 * binding, and hands the bound user back to the attached screen as a LoginUserResponse, or an
 * ErrorInfo (-1001 when no reply came, -1002 when the player cancelled). It also sends the account
 * security requests of the user centre (password, phone and mail bindings, security question).
 */
public class UserPresent extends BasePresent {
    /**
     * Task ids passed back with each result; they only need to be distinct within this presenter
     * and non-zero, since 0 means no task.
     */
    public static final int TASK_BIND = 1;
    public static final int TASK_EDIT_PASSWORD = 2;
    public static final int TASK_SEND_CODE = 3;
    public static final int TASK_BIND_ACCOUNT = 4;
    public static final int TASK_SECURITY_QUESTIONS = 5;
    public static final int TASK_BIND_SECURITY_QUESTION = 6;
    /** The third party's sign-in is not available in this build. */
    public static final int STATE_SIGN_IN_UNAVAILABLE = -1003;

    public UserPresent(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    public void doGoogleBinding(Activity activity, final String userToken) {
        // TASK_BIND is marked before the sign-in starts so that a sign-in error or cancel can pass
        // finish or cancelTask; the loading view appears only once send runs with the sign-in's
        // token.
        runningTask = TASK_BIND;
        GoogleApi.getInstance().startLogin(activity, bindingWith(userToken, "google"));
    }

    public void doFacebookBinding(Activity activity, final String userToken) {
        runningTask = TASK_BIND;
        FacebookApi.getInstance().startLogin(activity, bindingWith(userToken, "facebook"));
    }

    /** Sends the binding with the token that a third party's sign-in gave. */
    private ISDK.Callback<String> bindingWith(final String userToken, final String openType) {
        return new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String thirdToken) {
                // send marks TASK_BIND again and shows the loading view for the server step.
                sendBinding(userToken, openType, thirdToken);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // A sign-in error ends the binding the same way a server error would, and is
                // dropped if another task started meanwhile.
                if (finish(TASK_BIND)) {
                    view.onPresentError(TASK_BIND, errorInfo);
                }
            }

            @Override
            public void onCancel() {
                cancelTask(TASK_BIND);
            }
        };
    }

    public void doNaverBinding(Activity activity, String userToken) {
        // Neither the activity nor the token is used: the screen gets the unavailable error at
        // once and the running task is left unchanged.
        signInUnavailable("NAVER");
    }

    /**
     * This build has no sign-in of the party, so its binding ends with an error.
     */
    private void signInUnavailable(String party) {
        // With no screen attached the error is lost; no loading view is touched, since no task was
        // started.
        if (view != null) {
            view.onPresentError(TASK_BIND, new ErrorInfo(STATE_SIGN_IN_UNAVAILABLE, party + " sign-in is not available"));
        }
    }

    private void sendBinding(String userToken, String openType, String openToken) {
        // The party name goes as open_type and its sign-in token as open_token; the reply is read
        // as the bound user.
        send(TASK_BIND, new ThirdBindRequest(context, userToken, openType, openToken),
                LoginUserEntity.LoginUserResponse::new);
    }

    /**
     * Changes the password; success gives a plain Response.
     */
    public void doEditPassword(String oldPassword, String newPassword) {
        send(TASK_EDIT_PASSWORD, new AuthAccountEntity.EditPasswordRequest(context, oldPassword, newPassword),
                BaseEntity.Response::new);
    }

    /**
     * Sends the verification code to the phone or mail of the bind type.
     */
    public void doSendCode(String bindType, String areaCode, String account) {
        send(TASK_SEND_CODE, new AuthAccountEntity.SendCodeRequest(context, bindType, areaCode, account),
                BaseEntity.Response::new);
    }

    /**
     * Binds the phone or mail with its code; success gives the user as a LoginUserResponse.
     */
    public void doBindAccount(String bindType, String areaCode, String account, String code) {
        // Its task id differs from TASK_BIND, yet onTaskSuccess handles both alike.
        send(TASK_BIND_ACCOUNT, new AuthAccountEntity.BindAccountRequest(context, bindType, areaCode, account, code),
                LoginUserEntity.LoginUserResponse::new);
    }

    public void doGetSecurityQuestions() {
        // Success gives the question list as a SecurityQuestionConfigResponse.
        send(TASK_SECURITY_QUESTIONS, new AuthAccountEntity.SecurityQuestionConfigRequest(context),
                AuthAccountEntity.SecurityQuestionConfigResponse::new);
    }

    public void doBindSecurityQuestion(String questionId, String answer) {
        send(TASK_BIND_SECURITY_QUESTION, new AuthAccountEntity.BindSecurityQuestionRequest(context, questionId, answer),
                BaseEntity.Response::new);
    }

    /**
     * A binding changes the bind gift (its page, picture and state): fetched again.
     */
    @Override
    protected void onTaskSuccess(int taskId) {
        // Password, code and security-question tasks leave the account info as it is.
        if (taskId == TASK_BIND || taskId == TASK_BIND_ACCOUNT) {
            AccountInfoControl.init(context);
        }
    }

    /**
     * Binds the third-party account (its type and sign-in token) to the account of the user token.
     */
    static class ThirdBindRequest extends BaseEntity.Request {
        private final String userToken;
        private final String openType;
        private final String openToken;

        ThirdBindRequest(Context context, String userToken, String openType, String openToken) {
            super(context);
            this.userToken = userToken;
            this.openType = openType;
            this.openToken = openToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // The base parameters come first and the three binding values are added on top of
            // them.
            RequestParamsMap map = super.buildRequestParams();
            map.put("token", userToken);
            map.put("open_type", openType);
            map.put("open_token", openToken);
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdBindGuestUrl();
        }
    }
}
