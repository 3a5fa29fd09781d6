/*
 * Runs backend POSTs for BaseEntity.Request objects on the thread pool of the single
 * RequestControl instance. doPost and doPostAndLoadingView both go through execute. On the worker
 * thread, execute builds the url and params, calls NetworkUtil.post and turns the outcome into
 * either a reply string or an ErrorInfo. The main-thread Handler then runs the optional finish
 * action before the callback, so the loading view is gone by the time the caller reacts.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the entities' requests to the backend. The POST runs on a background thread and the
 * reply text, or an ErrorInfo for a network or server failure, is handed to the callback on the
 * main thread. A null callback is allowed for fire-and-forget reports.
 */
public class RequestControl {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RequestControl instance;

    /**
     * A cached pool makes a new thread whenever none is idle, so requests running at the same time
     * do not wait behind one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestControl() {
    }

    public static RequestControl getInstance() {
        if (instance == null) {
            synchronized (RequestControl.class) {
                if (instance == null) {
                    instance = new RequestControl();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the request's params to its url.
     */
    public void doPost(final BaseEntity.Request request, final ISDK.Callback<String> callback) {
        execute(request, callback, null);
    }

    /**
     * Same as doPost, with a loading view over the Activity until the reply arrives.
     */
    public void doPostAndLoadingView(final Activity activity, final BaseEntity.Request request,
                                     final ISDK.Callback<String> callback) {
        // A one-element array lets the anonymous Runnables share the view reference. It stays null
        // when the Activity is missing or finishing, and then no view is shown.
        final ProgressBar[] loadingView = new ProgressBar[1];
        if (activity != null && !activity.isFinishing()) {
            loadingView[0] = new ProgressBar(activity);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Added on the UI thread because the caller may be on any thread; the decor view is
            // cast to a ViewGroup so the spinner sits centered over the whole window.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(loadingView[0], params);
                }
            });
        }
        execute(request, callback, new Runnable() {
            @Override
            public void run() {
                // getParent is null when the view was never added or was already removed, and then
                // the removal is skipped.
                if (loadingView[0] != null && loadingView[0].getParent() != null) {
                    ((ViewGroup) loadingView[0].getParent()).removeView(loadingView[0]);
                }
            }
        });
    }

    private void execute(final BaseEntity.Request request, final ISDK.Callback<String> callback,
                         final Runnable onFinish) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String url = request.getRequestUrl();
                String reply = null;
                ErrorInfo error = null;
                try {
                    // buildRequestParams runs here on the worker thread; any exception it throws
                    // is reported like a network failure.
                    reply = NetworkUtil.post(url, request.buildRequestParams());
                    BlackLog.showLogD("RequestControl -> url:" + url + " reply:" + reply);
                } catch (NetworkUtil.HttpException e) {
                    // HttpException keeps its own code and message. Every other exception,
                    // including runtime ones, becomes ERROR_NETWORK with the exception's text.
                    error = new ErrorInfo(e.getCode(), e.getMessage());
                } catch (Exception e) {
                    error = new ErrorInfo(NetworkUtil.ERROR_NETWORK, e.toString());
                }
                if (error != null) {
                    BlackLog.showLogE("RequestControl -> url:" + url + " error:" + error);
                }
                // Copied to final locals because the Runnable below can capture only final values.
                final String result = reply;
                final ErrorInfo failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the callback, and also when the callback is null, so the
                        // loading view is removed on every outcome.
                        if (onFinish != null) {
                            onFinish.run();
                        }
                        if (callback == null) {
                            return;
                        }
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }
}
