package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.core.data.entity.TakeOverEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.type.LoginType;

/**
 * Take-over of a guest account: importing the guest linked to an outside account on this device,
 * the account centre, and the client that links the current guest.
 */
public class TakeOverControl {

    private static final String TAG = "TakeOverControl";

    /**
     * Signs in with the outside account of this open type (Google, the one sign-in this build has)
     * and logs in the guest linked to it by its token. onSuccess gets the user data.
     */
    public static void importTakeOver(final Activity activity, final String openType, final ISDK.Callback<String> callback) {
        if (!LoginType.GOOGLE.equals(openType)) {
            BlackLog.showLogE(TAG, "importTakeOver -> no sign-in of " + openType);
            callback.onError(new ErrorInfo(-1, "no sign-in of " + openType));
            return;
        }
        GoogleApi.getInstance().startLogin(activity, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String openToken) {
                importByOpenToken(activity, openType, openToken, callback);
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

    private static void importByOpenToken(final Activity activity, final String openType, String openToken,
                                          final ISDK.Callback<String> callback) {
        RequestControl.getInstance().doPostAndLoadingView(activity,
                new TakeOverEntity.TakeOverOuterImportRequest(activity, openType, openToken), new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TakeOverEntity.TakeOverAccountImportUserResponse response =
                                new TakeOverEntity.TakeOverAccountImportUserResponse(result);
                        if (!response.isSuccess()) {
                            callback.onError(new ErrorInfo(response.getState(), response.getMsg()));
                            return;
                        }
                        SdkUserInfo user = SdkUserInfo.getInstance();
                        user.setUserId(response.getUserId());
                        user.setUserName(response.getUserName());
                        user.setNickName(response.getNickName());
                        user.setUserToken(response.getToken());
                        user.setUserType(response.getUserType());
                        user.setBindMail(response.getBindmail());
                        AccountInfoControl.saveLoginSuccessUserId(activity, response.getUserId());
                        AccountInfoControl.saveLoginSuccessUserType(activity, response.getUserType(),
                                TextUtils.isEmpty(response.getNickName()) ? response.getUserName() : response.getNickName());
                        callback.onSuccess(LoginControl.getUserData());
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

    /**
     * The account centre (bindings, password, phone, mail).
     */
    public static void userTakeoverCenterPopUp(Activity activity, ISDK.Callback<String> callback) {
        AccountDialog.create(activity).setCallback(callback).show();
    }

    public static TakeOverClient getTakeOverClient(Activity activity) {
        return new TakeOverClient(activity);
    }
}
