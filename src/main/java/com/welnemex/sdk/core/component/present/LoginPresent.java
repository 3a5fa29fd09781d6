package com.welnemex.sdk.core.component.present;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Sends the login screens' requests and hands each result back to the attached screen as a
 * LoginUserResponse, or as an ErrorInfo: the server's state and message, -1001 when no reply came,
 * -1002 when the player cancelled the task.
 */
public class LoginPresent {
    public static final int TASK_LOGIN = 1;
    public static final int STATE_CANCELLED = -1002;

    private final Context context;
    private final boolean showLoading;
    private BaseLayout view;
    private int runningTask;

    public LoginPresent(Context context) {
        this(context, true);
    }

    /**
     * @param showLoading whether the attached screen shows its loading view while a task runs
     */
    public LoginPresent(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public void attachView(BaseLayout view) {
        this.view = view;
    }

    /**
     * Results that arrive after this are dropped.
     */
    public void detachView(BaseLayout view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    /**
     * Drops the running task's result and tells the screen that it was cancelled.
     */
    public void cancelTask(int taskId) {
        if (runningTask != taskId) {
            return;
        }
        runningTask = 0;
        if (view != null) {
            view.hideLoading();
            view.onPresentError(taskId, new ErrorInfo(STATE_CANCELLED, "user cancel the task"));
        }
    }

    /**
     * Logs in with an email or a UID and its password.
     */
    public void doUidLogin(String account, String password) {
        String name = account.trim();
        BaseEntity.Request request = CheckUtil.checkEmail(name)
                ? new LoginUserEntity.LoginRequest(context, name, password.trim())
                : new LoginUserEntity.LoginUidRequest(context, name, password.trim());
        send(TASK_LOGIN, request);
    }

    /**
     * Logs a saved account in again with the token kept from its last login.
     */
    public void doHistoryAccountLogin(String certToken) {
        send(TASK_LOGIN, new LoginUserEntity.TokenLoginRequest(context, certToken));
    }

    private void send(final int taskId, BaseEntity.Request request) {
        runningTask = taskId;
        if (showLoading && view != null) {
            view.showLoading();
        }
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!finish(taskId)) {
                    return;
                }
                if (result == null) {
                    view.onPresentError(taskId, new ErrorInfo(NetworkUtil.ERROR_NETWORK, "response is null"));
                    return;
                }
                LoginUserEntity.LoginUserResponse response = new LoginUserEntity.LoginUserResponse(result);
                if (response.isSuccess()) {
                    view.onPresentSuccess(taskId, response);
                } else {
                    view.onPresentError(taskId, new ErrorInfo(response.getState(), response.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (finish(taskId)) {
                    view.onPresentError(taskId, errorInfo);
                }
            }

            @Override
            public void onCancel() {
                if (finish(taskId)) {
                    view.onPresentError(taskId, new ErrorInfo(STATE_CANCELLED, "user cancel the task"));
                }
            }
        });
    }

    /**
     * Ends the task; false when its result is no longer wanted.
     */
    private boolean finish(int taskId) {
        if (runningTask != taskId || view == null) {
            BlackLog.showLogW("LoginPresent -> result of task " + taskId + " dropped");
            return false;
        }
        runningTask = 0;
        view.hideLoading();
        return true;
    }
}
