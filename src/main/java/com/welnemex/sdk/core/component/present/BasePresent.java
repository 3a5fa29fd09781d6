/*
 * Runs one server request at a time for an attached screen: send marks the task running, shows
 * loading if wanted and posts the request, and every outcome goes through finish, which keeps it
 * only while that task is still running and a screen is attached. A kept reply is parsed, a
 * success first passes onTaskSuccess, and the screen receives onPresentSuccess or onPresentError;
 * cancelTask ends a task early.
 */
package com.welnemex.sdk.core.component.present;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.function.Function;

/**
 * What the presenters share: one running task at a time for the attached screen, its loading view,
 * and its result handed back to the screen, or an ErrorInfo (the server's state and message, -1001
 * when no reply came, -1002 when the player cancelled the task).
 */
public abstract class BasePresent {
    public static final int STATE_CANCELLED = -1002;

    protected final Context context;
    private final boolean showLoading;
    protected BaseLayout view;
    /**
     * Id of the task whose result is still wanted; 0 means none, so task ids must be non-zero.
     */
    protected int runningTask;

    protected BasePresent(Context context, boolean showLoading) {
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
        // Only the attached view is cleared, so a late detach from an earlier screen leaves the
        // current one in place.
        if (this.view == view) {
            this.view = null;
        }
    }

    /**
     * Drops the running task's result and tells the screen that it was cancelled.
     */
    public void cancelTask(int taskId) {
        // A cancel for a task that has already finished or been replaced does nothing.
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
     * Runs the request as this task; its reply, read by the parser, reaches the screen.
     */
    protected void send(final int taskId, BaseEntity.Request request, final Function<String, BaseEntity.Response> parser) {
        // Starting a task replaces the running one, whose later result then fails finish and is
        // dropped.
        runningTask = taskId;
        if (showLoading && view != null) {
            view.showLoading();
        }
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // finish hides the loading view before any outcome reaches the screen, a null
                // reply included; once it returns true, view is non-null.
                if (!finish(taskId)) {
                    return;
                }
                if (result == null) {
                    view.onPresentError(taskId, new ErrorInfo(NetworkUtil.ERROR_NETWORK, "response is null"));
                    return;
                }
                BaseEntity.Response response = parser.apply(result);
                if (response.isSuccess()) {
                    onTaskSuccess(taskId);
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
                // A cancel from the request layer ends the task just as one from the screen does.
                cancelTask(taskId);
            }
        });
    }

    /**
     * Called when a task succeeded, before the screen hears of it.
     */
    protected void onTaskSuccess(int taskId) {
    }

    /**
     * Ends the task; false when its result is no longer wanted.
     */
    protected boolean finish(int taskId) {
        // False when another task has started since or no screen is attached; only a true result
        // clears runningTask.
        if (runningTask != taskId || view == null) {
            BlackLog.showLogW(getClass().getSimpleName() + " -> result of task " + taskId + " dropped");
            return false;
        }
        runningTask = 0;
        view.hideLoading();
        return true;
    }
}
