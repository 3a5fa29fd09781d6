/*
 * Moves a guest account between devices. An outside sign-in (Google or Facebook), or a take-over
 * name and password, leads to an import request, and one shared callback, importReply, handles the
 * reply. That callback completes the login through LoginControl and stores the imported guest's
 * credentials, so later guest logins use the imported account. Registration works the other way,
 * asking the backend for a take-over account for the logged-in guest. Every path reports back
 * through the caller's ISDK.Callback as success, error or cancel.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.entity.TakeOverEntity;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.type.LoginType;

/**
 * Take-over of a guest account: importing the guest linked to an outside account or to a take-over
 * account (name and password) on this device, registering the current guest's take-over account,
 * the account centre, and the client that links the current guest.
 */
public class TakeOverControl {

    private static final String TAG = "TakeOverControl";
    /**
     * The user type under which the imported cert token is saved through AccountInfoControl.
     */
    private static final int GUEST_USER_TYPE = 4;

    /**
     * Signs in with the outside account of this open type (Google or Facebook) and logs in the
     * guest linked to it by its token. onSuccess gets the user data.
     */
    public static void importTakeOver(final Activity activity, final String openType, final ISDK.Callback<String> callback) {
        signIn(activity, openType, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String openToken) {
                // Runs only after the sign-in succeeded; an error or cancel from the sign-in is
                // passed straight on, and no request is sent.
                RequestControl.getInstance().doPostAndLoadingView(activity,
                        new TakeOverEntity.TakeOverOuterImportRequest(activity, openType, openToken), importReply(activity, callback));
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
     * The sign-in of the take-over: onSuccess gets the token of the outside account of this open
     * type (Google or Facebook).
     */
    public static void signIn(Activity activity, String openType, ISDK.Callback<String> callback) {
        if (LoginType.GOOGLE.equals(openType)) {
            GoogleApi.getInstance().startLogin(activity, callback);
        } else if (LoginType.FACEBOOK.equals(openType)) {
            FacebookApi.getInstance().startLogin(activity, callback);
        } else {
            // Any other open type, null included, fails at once with code -1, so the caller is not
            // left waiting.
            BlackLog.showLogE(TAG, "signIn -> no sign-in of " + openType);
            callback.onError(new ErrorInfo(-1, "no sign-in of " + openType));
        }
    }

    /**
     * Gives the logged-in guest a take-over account with this password; onSuccess gets the
     * account's name once the reply shows that the password was kept.
     */
    public static void registerTakeOverAccount(Activity activity, final String password, final ISDK.Callback<String> callback) {
        RequestControl.getInstance().doPostAndLoadingView(activity,
                new TakeOverEntity.TakeOverAccountRegisterRequest(activity, password), new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TakeOverEntity.TakeOverAccountRegisterResponse response =
                                new TakeOverEntity.TakeOverAccountRegisterResponse(result);
                        // Checked in order: the backend state first, then that the reply's
                        // password matches the one sent. A reply that did not keep the requested
                        // password counts as a failure even when its state is success.
                        if (!response.isSuccess()) {
                            callback.onError(new ErrorInfo(response.getState(), response.getMsg()));
                        } else if (!response.isEqualsOfPassword(password)) {
                            callback.onError(new ErrorInfo(-1, "the take-over password was not kept"));
                        } else {
                            callback.onSuccess(response.getUserName());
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

    /**
     * Logs in the guest of this take-over account, as importTakeOver does.
     */
    public static void importTakeOverAccount(Activity activity, String userName, String password, ISDK.Callback<String> callback) {
        RequestControl.getInstance().doPostAndLoadingView(activity,
                new TakeOverEntity.TakeOverAccountImportRequest(activity, userName, password), importReply(activity, callback));
    }

    /**
     * An import is a login (LoginControl.onLoginSuccess), and the imported guest becomes this
     * device's guest: its login token is kept as the guest login's, with its app open id.
     */
    private static ISDK.Callback<String> importReply(final Activity activity, final ISDK.Callback<String> callback) {
        return new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                TakeOverEntity.TakeOverAccountImportUserResponse response =
                        new TakeOverEntity.TakeOverAccountImportUserResponse(result);
                // A failed reply stops here, before any login state or stored credential is
                // touched.
                if (!response.isSuccess()) {
                    callback.onError(new ErrorInfo(response.getState(), response.getMsg()));
                    return;
                }
                // The same raw reply is read again as a LoginUserResponse, which supplies the user
                // name and cert token the login needs.
                LoginUserEntity.LoginUserResponse login = new LoginUserEntity.LoginUserResponse(result);
                LoginControl.onLoginSuccess(activity, login, login.getUserName(), "");
                AccountInfoControl.saveLoginCertToken(activity, GUEST_USER_TYPE, login.getCertToken());
                GuestUidControl.saveAppOpenId(activity, response.getAppOpenId());
                // Sent only after the login and both saves have run.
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
        };
    }

    /**
     * The account centre (bindings, password, phone, mail).
     */
    public static void userTakeoverCenterPopUp(Activity activity, ISDK.Callback<String> callback) {
        // Each call builds a new dialog and hands the callback to it.
        AccountDialog.create(activity).setCallback(callback).show();
    }

    public static TakeOverClient getTakeOverClient(Activity activity) {
        // A new client on every call; nothing is cached here.
        return new TakeOverClient(activity);
    }
}
