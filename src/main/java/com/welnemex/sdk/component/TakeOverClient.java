package com.welnemex.sdk.component;

import android.app.Activity;

import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.TakeOverControl;
import com.welnemex.sdk.core.data.entity.TakeOverEntity;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Links the logged-in guest account to an outside account (open type and its token), so that the
 * guest can be taken over on another device; unlinks it, and tells the link state.
 */
public class TakeOverClient {

    private final Activity activity;

    public TakeOverClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Links the guest to the outside account; onSuccess gets the reply text.
     */
    public void connect(String openType, String openToken, ISDK.Callback<String> callback) {
        RequestControl.getInstance().doPostAndLoadingView(activity,
                new TakeOverEntity.TakeOverOuterConnectRequest(activity, openType, openToken), replyOf(callback));
    }

    /**
     * Signs in with the outside account of this open type (Google or Facebook) and links the guest
     * to it, as connect with its token does.
     */
    public void connect(final String openType, final ISDK.Callback<String> callback) {
        TakeOverControl.signIn(activity, openType, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String openToken) {
                connect(openType, openToken, callback);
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

    public void disconnect(String openType, ISDK.Callback<String> callback) {
        RequestControl.getInstance().doPostAndLoadingView(activity,
                new TakeOverEntity.TakeOverOuterDisConnectRequest(activity, openType), replyOf(callback));
    }

    /**
     * onSuccess gets the link state as JSON: the guest's take-over account name ("user_name", ""
     * when it has none) and whether the guest is linked to Twitter ("twitter").
     */
    public void queryConnectionState(final ISDK.Callback<String> callback) {
        RequestControl.getInstance().doPost(new TakeOverEntity.TakeOverConnectionStateRequest(activity),
                new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TakeOverEntity.TakeOverConnectionStateResponse response =
                                new TakeOverEntity.TakeOverConnectionStateResponse(result);
                        if (response.isSuccess()) {
                            Map<String, Object> state = new LinkedHashMap<>();
                            state.put("user_name", response.getTakeOverUserName());
                            state.put("twitter", response.isConnectTwitter());
                            callback.onSuccess(new JSONObject(state).toString());
                        } else {
                            callback.onError(new ErrorInfo(response.getState(), response.getMsg()));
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

    private static ISDK.Callback<String> replyOf(final ISDK.Callback<String> callback) {
        return new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                TakeOverEntity.TakeOverConnectionStateResponse response =
                        new TakeOverEntity.TakeOverConnectionStateResponse(result);
                if (response.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new ErrorInfo(response.getState(), response.getMsg()));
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
        };
    }
}
