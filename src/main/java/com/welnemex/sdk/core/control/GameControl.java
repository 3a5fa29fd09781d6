/*
 * Turns the activation reply into the caller's callback: a success state passes the raw reply
 * through, any other state becomes an ErrorInfo, and network errors and cancels are forwarded
 * unchanged.
 */
package com.welnemex.sdk.core.control;

import android.app.Application;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The game's first step at start: the SDK's folders, then the device's activation at the backend.
 */
public class GameControl {

    private static class ActiveRequest extends BaseEntity.Request {

        ActiveRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getActiveUrl();
        }
    }

    /**
     * onSuccess with the reply when the backend took the activation, onError otherwise.
     */
    public static void gameInit(Application application, final ISDK.Callback<String> callback) {
        // The folders are set up before the request, so they exist even when activation fails.
        StoragePaths.initStorage(application);
        RequestControl.getInstance().doPost(new ActiveRequest(application), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the generic state is read here; the caller receives the raw reply text on
                // success.
                BaseEntity.Response response = new BaseEntity.Response(result);
                BlackLog.showLogD("GameControl", "gameInit -> state:" + response.getState());
                if (response.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    // The backend's state and error message are wrapped, so the caller handles a
                    // rejected activation and a failed request through the same onError path.
                    callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
