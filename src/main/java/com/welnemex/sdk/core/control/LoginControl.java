/*
 * Drives every login path to the same end: a stored login token, a guest request, the login dialog
 * and Google sign-in all post through RequestControl. A successful reply goes through loggedIn,
 * which stores the user with onLoginSuccess, may show the guest ID prompt, and then gives the
 * caller the JSON from getUserData. Token logins send a refused reply to a handler that deletes
 * the token for that user type and can fall back to the dialog; other refusals reach onError. The
 * shared state is the SdkUserInfo singleton and the per-type tokens in AccountInfoControl, so
 * onLoginSuccess must run before getUserData is read; logout clears both.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.entity.TakeOverEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.constant.UserDataField;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.type.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, logout and account switching. Every successful login goes through onLoginSuccess, which
 * keeps the user in SdkUserInfo and the account on the device (AccountInfoControl), and the game
 * gets the user data (JSON with the UserDataField keys).
 */
public class LoginControl {

    private static final String TAG = "LoginControl";

    /**
     * The user type of a login type name, as SdkUserInfo names them; -1 for an unknown name.
     */
    public static int getUserType(String loginType) {
        // A null name is mapped to the empty string first, because switching on a null String
        // throws NullPointerException; the empty string then falls to default. Any name without a
        // case here, such as LoginType.WECHAT, also yields -1.
        switch (loginType == null ? "" : loginType) {
            case LoginType.ACCOUNT:
                return 1;
            case LoginType.FACEBOOK:
                return 2;
            case LoginType.GOOGLE:
                return 3;
            case LoginType.GUEST:
                return 4;
            case LoginType.TWITTER:
                return 5;
            case LoginType.AMAZON:
                return 7;
            case LoginType.NAVER:
                return 9;
            default:
                return -1;
        }
    }

    /**
     * The logged-in user as the game gets it.
     */
    public static String getUserData() {
        // Reads the singleton as it stands, so the values are only meaningful after onLoginSuccess
        // has filled it for the current login.
        SdkUserInfo user = SdkUserInfo.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put(UserDataField.USER_ID, user.getUserId());
            data.put(UserDataField.USER_NAME, user.getUserName());
            data.put(UserDataField.TOKEN, user.getUserToken());
            // The type name is lowercased so the game sees one casing, whatever case SdkUserInfo
            // returns.
            data.put(UserDataField.LOGIN_TYPE, user.getUserTypeName().toLowerCase());
        } catch (JSONException e) {
            // A failed put is only logged, and the object built so far is still returned, so the
            // game can get fewer keys than usual.
            BlackLog.showLogE(TAG, "getUserData -> " + e);
        }
        return data.toString();
    }

    /**
     * Logs the last account in again when the device keeps one with a login token; a first start
     * logs in as a guest when GameConfig says so; otherwise the login dialog opens.
     */
    public static void login(Activity activity, ISDK.Callback<String> callback) {
        // The type of the last successful login picks which stored token is read, since
        // onLoginSuccess keeps one token per user type.
        int userType = AccountInfoControl.getLoginSuccessUserType(activity);
        String certToken = AccountInfoControl.getLoginCertToken(activity, userType);
        BlackLog.showLogD(TAG, "login -> last user type:" + userType);
        if (!TextUtils.isEmpty(certToken)) {
            // A stored token takes priority over the guest and dialog paths; passing true means a
            // refused token falls back to the login dialog.
            tokenLogin(activity, certToken, userType, callback, true);
        } else if (userType == 4) {
            appGuestLogin(activity, callback);
        } else {
            showLoginDialog(activity, callback);
        }
    }

    /**
     * Login of the given type: a guest logs in at once, any other type opens the login dialog.
     */
    public static void login(Activity activity, String type, ISDK.Callback<String> callback) {
        // Any other type, including a known third-party one, only opens the dialog; the type
        // itself is not passed on to it.
        if (LoginType.GUEST.equals(type)) {
            appGuestLogin(activity, callback);
        } else {
            showLoginDialog(activity, callback);
        }
    }

    /**
     * Logs in with the token kept from the last login of this type. Without one, a guest logs in
     * as a new guest and any other type opens the login dialog when showLoginDialog is true, else
     * gets an error. A value that names no login type is the game's token of an earlier login
     * (getLatestLoginToken), which logs in.
     */
    public static void quickLogin(Activity activity, String type, ISDK.Callback<String> callback, boolean showLoginDialog) {
        // Example: for a value that is a token rather than a type name, getUserType gives -1, and
        // the value itself is posted as the token with userType -1, so a refusal clears the -1
        // slot.
        int userType = getUserType(type);
        // WECHAT also maps to -1 but is a real type name, so it skips the token-as-value path and
        // looks up the token stored under -1 instead.
        if (userType == -1 && !LoginType.WECHAT.equals(type)) {
            tokenLogin(activity, type, userType, callback, showLoginDialog);
            return;
        }
        String certToken = AccountInfoControl.getLoginCertToken(activity, userType);
        if (!TextUtils.isEmpty(certToken)) {
            tokenLogin(activity, certToken, userType, callback, showLoginDialog);
        } else if (userType == 4) {
            appGuestLogin(activity, callback);
        } else if (showLoginDialog) {
            showLoginDialog(activity, callback);
        } else {
            // With the dialog turned off and no token, the caller gets error -1 at once and no
            // request is sent.
            callback.onError(new ErrorInfo(-1, "no login token of " + type));
        }
    }

    /**
     * Guest login of this device.
     */
    public static void appGuestLogin(final Activity activity, final ISDK.Callback<String> callback) {
        // No refusal handler is given, so a refused guest login reaches the callback as an error
        // carrying the server's state and message.
        RequestControl.getInstance().doPostAndLoadingView(activity, new LoginUserEntity.AppGuestRequest(activity),
                loginReply(activity, callback, null));
    }

    /**
     * A login that the login dialog sends (register, guest): the callback gets the logged-in user,
     * a refused login reaches onError.
     */
    public static void dialogLogin(Activity activity, BaseEntity.Request request,
                                   final ISDK.Callback<LoginUserEntity.LoginUserResponse> callback) {
        // Unlike loginReply, nothing is stored here; the caller's callback decides what happens
        // next. In showLoginDialog, for example, it goes on to loggedIn.
        RequestControl.getInstance().doPostAndLoadingView(activity, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only replies that arrived are parsed here; transport failures come through
                // onError below and never reach this check.
                LoginUserEntity.LoginUserResponse response = new LoginUserEntity.LoginUserResponse(result);
                if (response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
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

    /**
     * Google sign-in, then the login of the account of that Google account (the server makes it on
     * the first login), as dialogLogin gives it.
     */
    public static void googleLogin(final Activity activity, final ISDK.Callback<LoginUserEntity.LoginUserResponse> callback) {
        GoogleApi.getInstance().startLogin(activity, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String openToken) {
                // The string that Google sign-in returns is sent as the open token of a GOOGLE
                // third-party login; a sign-in error or cancel skips the server request entirely.
                dialogLogin(activity, new LoginUserEntity.ThirdLoginRequest(activity, LoginType.GOOGLE, openToken), callback);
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
     * Posts the stored token behind a loading view. userType is carried only so that a refused
     * token is deleted from the slot it was read from.
     */
    private static void tokenLogin(final Activity activity, String certToken, final int userType,
                                   final ISDK.Callback<String> callback, final boolean showLoginDialog) {
        RequestControl.getInstance().doPostAndLoadingView(activity, new LoginUserEntity.TokenLoginRequest(activity, certToken),
                loginReply(activity, callback, new Runnable() {
                    @Override
                    public void run() {
                        // The token is no longer accepted: it is dropped, and the player logs in anew.
                        AccountInfoControl.clearLoginCertToken(activity, userType);
                        if (showLoginDialog) {
                            // The dialog reuses the same callback, so a login completed there ends
                            // in loggedIn like any other.
                            showLoginDialog(activity, callback);
                        }
                    }
                }));
    }

    /**
     * Handles a login reply; a refused login runs onRefused when given, else reaches the callback
     * as its error.
     */
    private static ISDK.Callback<String> loginReply(final Activity activity, final ISDK.Callback<String> callback,
                                                   final Runnable onRefused) {
        // A refusal means a reply arrived but isSuccess is false; network errors and cancels
        // always go straight to the callback, without onRefused.
        return new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginUserEntity.LoginUserResponse response = new LoginUserEntity.LoginUserResponse(result);
                if (response.isSuccess()) {
                    loggedIn(activity, response, callback);
                } else if (onRefused != null) {
                    onRefused.run();
                } else {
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
        };
    }

    private static void showLoginDialog(final Activity activity, final ISDK.Callback<String> callback) {
        // The dialog opens on its login page; any login it completes comes back here and is stored
        // by loggedIn, so dialog logins and token logins end the same way.
        AccountSelectDialog.create(activity)
                .setLoginCallback(new ISDK.Callback<LoginUserEntity.LoginUserResponse>() {
                    @Override
                    public void onSuccess(LoginUserEntity.LoginUserResponse response) {
                        loggedIn(activity, response, callback);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        callback.onError(errorInfo);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                })
                .toLogin()
                .show();
    }

    /** Keeps the login, offers a new guest's ID, and gives the game the user data. */
    private static void loggedIn(Activity activity, LoginUserEntity.LoginUserResponse response,
                                 ISDK.Callback<String> callback) {
        // The user name stands in for the account and the password is empty. The singleton must be
        // filled before promptGuestUid and getUserData read it.
        onLoginSuccess(activity, response, response.getUserName(), "");
        promptGuestUid(activity);
        callback.onSuccess(getUserData());
    }

    /**
     * After a guest login whose UID this device has not saved: the guest ID prompt, whose confirm
     * saves it.
     */
    private static void promptGuestUid(Activity activity) {
        SdkUserInfo user = SdkUserInfo.getInstance();
        // The prompt shows only for type 4 (guest) whose id differs from the UID saved in the app
        // file, for example a new guest, or a device whose file holds another guest's UID.
        if (user.getUserType() == 4 && !user.getUserId().equals(GuestUidControl.getUidFromAppFile(activity))) {
            AccountSelectDialog.create(activity).toGuestUidPrompt().show();
        }
    }

    /**
     * Keeps the logged-in user: in SdkUserInfo, and on the device as the last login (type, id,
     * token for the next quick login, and a guest's app open id for its next guest login), in the
     * account history, and with its password when given.
     */
    public static void onLoginSuccess(Context ctx, LoginUserEntity.LoginUserResponse response, String account, String pwd) {
        // Every field is copied into the singleton before anything is written to the device;
        // saveHistoryAccountInfo below relies on this, because it reads the singleton rather than
        // the reply.
        SdkUserInfo user = SdkUserInfo.getInstance();
        user.setUserId(response.getUserId());
        user.setUserName(response.getUserName());
        user.setNickName(response.getNickName());
        user.setUserToken(response.getToken());
        user.setUserType(response.getUserType());
        user.setBindMail(response.getBindMail());
        user.setBindPhone(response.getBindPhone());
        user.setBindGiftCert(response.getBindGiftCert());
        user.setCertToken(response.getCertToken());
        AccountInfoControl.saveLoginSuccessUserId(ctx, response.getUserId());
        // A guest may have neither nick nor name; its id then stands for the name, since the login
        // type is kept only together with a name.
        String name = !TextUtils.isEmpty(response.getNickName()) ? response.getNickName()
                : !TextUtils.isEmpty(response.getUserName()) ? response.getUserName() : response.getUserId();
        AccountInfoControl.saveLoginSuccessUserType(ctx, response.getUserType(), name);
        // The token is stored under the reply's user type, which is the same slot that login and
        // quickLogin read and that logout clears.
        AccountInfoControl.saveLoginCertToken(ctx, response.getUserType(), response.getCertToken());
        AccountInfoControl.saveLoginInfo(ctx, account, pwd);
        // account and pwd are passed through exactly as given, so the empty password from loggedIn
        // is what gets written.
        AccountInfoControl.saveAccountData(ctx, account, pwd);
        AccountInfoControl.saveHistoryAccountInfo(ctx, user);
        // For a guest, the raw reply is parsed a second time as a take-over import reply, only to
        // read its app open id.
        if (response.getUserType() == 4) {
            GuestUidControl.saveAppOpenId(ctx,
                    new TakeOverEntity.TakeOverAccountImportUserResponse(response.getRawResponse()).getAppOpenId());
        }
        BlackLog.showLogI(TAG, "onLoginSuccess -> userId:" + response.getUserId() + " type:" + user.getUserTypeName());
    }

    /**
     * Forgets the logged-in user; the next login no longer logs the last account in by itself.
     */
    public static void logout(Activity activity) {
        // The type is read from the user still in SdkUserInfo, before the two-argument logout
        // clears it, so the token dropped belongs to the current login's type.
        logout(activity, SdkUserInfo.getInstance().getUserType());
    }

    public static void logout(Activity activity, int loginType) {
        BlackLog.showLogI(TAG, "logout -> loginType:" + loginType);
        // Only the token of this one type is removed; tokens kept for other types stay, so a later
        // quickLogin of one of those types still logs in with its token.
        AccountInfoControl.clearLoginCertToken(activity, loginType);
        SharedPreferencesControl.removeKey(activity, "LoginSuccessFlag");
        SdkUserInfo.getInstance().clearUserInfo();
        // Role online reporting stops together with the user, after the user info has been
        // cleared.
        LogReportControl.stopRoleOnlineHelper(activity);
    }

    /**
     * Shows the current account with its bindings; leaving it logs out and reports onSwitchAccount,
     * so that the game logs in again; staying reports onCancel.
     */
    public static void switchAccount(final Activity activity, final ISDK.SwitchAccountCallback callback) {
        // The wrapper logs out first, so the game's onSwitchAccount runs with no user in
        // SdkUserInfo and no token left for the old type.
        AccountSelectDialog.create(activity).toSelectBind(new ISDK.SwitchAccountCallback() {
            @Override
            public void onSwitchAccount() {
                logout(activity);
                callback.onSwitchAccount();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, true).show();
    }

    /**
     * Offers the guest to bind the account; onSuccess gets the token of the account bound (or ""
     * to go on with the current one), or the user data after a login from its logout.
     */
    public static void guestBindingPopUp(final Activity activity, final ISDK.Callback<String> callback) {
        // The game's callback is used twice: as the dialog's result callback and as the target of
        // loggedIn when the user logs in from the dialog.
        AccountSelectDialog.create(activity)
                .setResultCallback(callback)
                .setLoginCallback(new ISDK.Callback<LoginUserEntity.LoginUserResponse>() {
                    @Override
                    public void onSuccess(LoginUserEntity.LoginUserResponse response) {
                        loggedIn(activity, response, callback);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        callback.onError(errorInfo);
                    }

                    // Cancelling a login inside this dialog reports nothing to the game from here.
                    @Override
                    public void onCancel() {
                    }
                })
                .toSelectBind(null, false)
                .show();
    }

    /**
     * Whether the user has bound the account (is no guest, or has bound a phone or a mail), and
     * whether its bind reward was received.
     */
    public static void queryBindStatus(final Activity activity, final ISDK.QueryBindStatusCallback callback) {
        // Posted without a loading view. The reply only decides between success and error; the two
        // flags come from SdkUserInfo and RemoteConfig.
        RequestControl.getInstance().doPost(new AuthAccountEntity.GetBindInitRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                AuthAccountEntity.BindGiftInitResponse response = new AuthAccountEntity.BindGiftInitResponse(result);
                if (response.isSuccess()) {
                    SdkUserInfo user = SdkUserInfo.getInstance();
                    // Example: a guest with empty phone and mail gets false for bound; a guest
                    // with a mail, or any non-guest, gets true. The reward flag is true only when
                    // bindGiftReceiveState is 2.
                    callback.onResult(user.getUserType() != 4 || !TextUtils.isEmpty(user.getBindPhone())
                            || !TextUtils.isEmpty(user.getBindMail()), RemoteConfig.bindGiftReceiveState == 2);
                } else {
                    callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onCancel() {
                // The query callback has no cancel method, so a cancel is reported as error -1.
                callback.onError(new ErrorInfo(-1, "cancelled"));
            }
        });
    }

    /**
     * Whether third-party payment is open to the user (SdkUserInfo.isOtherPayOpenStatus).
     */
    public static void queryOtherPayStatus(Activity activity, final ISDK.Callback<String> callback) {
        // Answers at once from memory, as "true" or "false", with no request.
        callback.onSuccess(String.valueOf(SdkUserInfo.getInstance().isOtherPayOpenStatus()));
    }
}
