/*
 * Builds the login requests and runs them all as the single task TASK_LOGIN, so starting a login
 * drops the result of one still running; every reply is parsed as a LoginUserResponse.
 */
package com.welnemex.sdk.core.component.present;

import android.content.Context;

import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

/**
 * Sends the login screens' requests and hands each result back to the attached screen as a
 * LoginUserResponse, or as an ErrorInfo: the server's state and message, -1001 when no reply came,
 * -1002 when the player cancelled the task.
 */
public class LoginPresent extends BasePresent {
    public static final int TASK_LOGIN = 1;

    public LoginPresent(Context context) {
        this(context, true);
    }

    /**
     * @param showLoading whether the attached screen shows its loading view while a task runs
     */
    public LoginPresent(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    /**
     * Logs in with an email or a UID and its password.
     */
    public void doUidLogin(String account, String password) {
        // account and password must not be null; both are trimmed, and an account that
        // CheckUtil.checkEmail accepts goes as an email login, any other string as a UID login.
        String name = account.trim();
        BaseEntity.Request request = CheckUtil.checkEmail(name)
                ? new LoginUserEntity.LoginRequest(context, name, password.trim())
                : new LoginUserEntity.LoginUidRequest(context, name, password.trim());
        send(TASK_LOGIN, request, LoginUserEntity.LoginUserResponse::new);
    }

    /**
     * Logs a saved account in again with the token kept from its last login.
     */
    public void doHistoryAccountLogin(String certToken) {
        // The token is sent as given, with no trimming or checks.
        send(TASK_LOGIN, new LoginUserEntity.TokenLoginRequest(context, certToken), LoginUserEntity.LoginUserResponse::new);
    }
}
