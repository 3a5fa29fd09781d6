/*
 * Keeps the device's login state: per-type login certificate tokens, the last account, password,
 * user id, nickname and login type in SharedPreferences through SharedPreferencesControl, and
 * saved accounts in AccountDatabase mirrored to the SD card through SdCardFileControl. Saved
 * passwords expire after StoragePaths.twentyEightDaysSec seconds, measured from a millisecond
 * timestamp stored as a string next to them. Both getLastLoginSuccessPwd and getAccountPwd parse
 * that timestamp and, once it is too old, blank the password in storage. A JSON list of
 * SdkUserInfo holds login history, with the most recent user kept at index 0. The static init
 * method posts a bind-init request and, on success, downloads a reward image on a background
 * thread.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Base64DecoderException;
import com.black.tools.log.BlackLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.data.db.AccountDatabase;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AccountInfoControl {

    /**
     * 保存登陆成功后登录证书
     * @param context 上下文
     * @param userType 登录方式
     * @param loginCertToken 登录证书
     */
    public static void saveLoginCertToken(Context context, int userType, String loginCertToken) {
        // Negative user types and empty tokens are dropped; each type has its own key, so userType
        // 2 is stored under "LastLoginCertToken2".
        if(userType < 0 || TextUtils.isEmpty(loginCertToken)){
            return;
        }
        SharedPreferencesControl.putString(context,"LastLoginCertToken" + userType, loginCertToken);
        BlackLog.showLogD("saveLoginCertToken -> userType:" + userType);
    }

    /**
     * 获取登录成功登录证书
     * @param context 上下文
     * @param userType 登录方式
     * @return 证书
     */
    public static String getLoginCertToken(Context context, int userType) {
        BlackLog.showLogD("getLoginCertToken -> userType:" + userType);
        return SharedPreferencesControl.getString(context,"LastLoginCertToken" + userType, "");
    }

    /**
     * 清除登录证书
     * @param context 上下文
     * @param userType 登录方式
     */
    public static void clearLoginCertToken(Context context, int userType) {
        BlackLog.showLogD("clearLoginCertToken -> userType:" + userType);
        // A negative type has no key to clear, since saveLoginCertToken never writes one.
        if(userType >= 0){
            SharedPreferencesControl.removeKey(context,"LastLoginCertToken" + userType);
        }
    }

    /**
     * 保存最近登录的帐号信息到SharedPreferences
     * @param context 上下文
     * @param account 账号
     * @param pwd 密码
     */
    public static void saveLoginInfo(
            Context context, String account, String pwd){

        // Both values must be present, so the three keys below are always written together.
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)){
            return;
        }

        //SharedPreferences记录简单数据 可修改
        SharedPreferencesControl.putString(context, "LastLoginAccount", account);
        SharedPreferencesControl.putString(context, "LastLoginPassword", pwd);
        // The time is stored as a millisecond string because getLastLoginSuccessPwd parses it with
        // Long.parseLong to age the password.
        SharedPreferencesControl.putString(context, "LastLoginTime", "" + new Date().getTime());
    }

    /**
     * 获取最后一次登陆帐号名
     * @param context 上下文
     * @return 帐号名
     */
    public static String getLastLoginSuccessAccount(Context context){
        return SharedPreferencesControl.getString(context, "LastLoginAccount", "");
    }

    /**
     * 获取最后一次登陆帐号密码
     * @param context 上下文
     * @return 密码
     */
    public static String getLastLoginSuccessPwd(Context context){

        // With no saved time, the default is the current time, so diff is about 0 and the stored
        // password, or its "" default, is returned.
        String lastLoginTime = getLastLoginSuccessTime(context);
        long curTime = new Date().getTime();
        // The elapsed time is turned into seconds to match the threshold: a time saved 1,000,000
        // ms ago gives diff 1000.
        long diff = (curTime - Long.parseLong(lastLoginTime)) / 1000;

        //数据修改可能导致Long.parseLong异常
        //密码保存28天
        if(diff < StoragePaths.twentyEightDaysSec){
            return SharedPreferencesControl.getString(context, "LastLoginPassword", "");
        }
        // Once the password has expired it is blanked in storage, so later calls return "" without
        // checking the age again.
        SharedPreferencesControl.putString(context, "LastLoginPassword", "");
        return "";
    }

    /**
     * 获取最后一次登录的用户id
     * @param context 上下文
     * @return 用户id
     */
    public static String getLoginSuccessUserId(Context context){
        return SharedPreferencesControl.getString(context, "LastLoginUserId", "");
    }

    /**
     * 获取最后一次登录的用户昵称
     * @param context 上下文
     * @return 用户昵称
     */
    public static String getLoginNickName(Context context){
        return SharedPreferencesControl.getString(context, "LastLoginNickname", "");
    }

    /**
     * 获取最后一次登陆成功时间
     * @param context 上下文
     * @return 毫秒时间戳
     */
    public static String getLastLoginSuccessTime(Context context){
        // The default is the current time, not "0", so an account that never saved a time counts
        // as freshly saved, not expired.
        return SharedPreferencesControl.getString(context, "LastLoginTime", "" + new Date().getTime());
    }

    /**
     * Posts GetBindInitRequest; the response only decides whether the bind image is fetched, and a
     * failure resets the RemoteConfig fields below.
     */
    public static void init(final Context ctx){
        AuthAccountEntity.GetBindInitRequest request = new AuthAccountEntity.GetBindInitRequest(ctx);
        RequestControl.getInstance().doPost(request,new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                AuthAccountEntity.BindGiftInitResponse response = new AuthAccountEntity.BindGiftInitResponse(data);
                // The download needs both a successful response and a non-empty
                // RemoteConfig.bindUrl; otherwise nothing happens.
                if(response.isSuccess() && !TextUtils.isEmpty(RemoteConfig.bindUrl)){
                    // The image goes to a fixed name in the app cache dir, so each download writes
                    // to the same path.
                    final File targetFile = new File(ctx.getCacheDir(), StoragePaths.bindRewardImageName);
                    // The download runs on its own thread, off the request callback, and its
                    // outcome is only logged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NetworkUtil.downloadFile(RemoteConfig.bindUrl, targetFile, new DownloadFileCallback() {
                                @Override
                                public void onError(ErrorInfo error) {
                                    BlackLog.showLogE("getRewardResources downloadFile onError -> " + error.toString());
                                }

                                @Override
                                public void onSuccess(File downFile, long fileSize) {

                                    BlackLog.showLogI("getRewardResources downloadFile onSuccess " +
                                            "-> downFile:" + downFile.getAbsolutePath() + " fileSize:" + fileSize);
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(ErrorInfo error) {
                // A failed bind-init request zeroes the retry and timeout settings and clears the
                // remembered login type and accounts.
                RemoteConfig.retryCount = 0;
                RemoteConfig.timeoutSeconds = 0;
                RemoteConfig.maxRetry = 0;
                RemoteConfig.lastLoginType = null;
                RemoteConfig.lastLoginAccount = null;
                RemoteConfig.lastBindAccount = null;
            }
        });
    }

    /**
     * 保存最后一次登陆成功时用户信息
     * @param context 上下文
     * @param userType 登录类型
     * @param nickName 用户昵称
     */
    public static void saveLoginSuccessUserType(Context context, int userType, String nickName){
        // Type and nickname are saved only as a pair, so LoginSuccessFlag is never written without
        // LastLoginNickname.
        if(userType < 0 || TextUtils.isEmpty(nickName)){
            return;
        }
        SharedPreferencesControl.putInt(context, "LoginSuccessFlag", userType);
        SharedPreferencesControl.putString(context, "LastLoginNickname", nickName);
        BlackLog.showLogI("AccountInfoControl saveLoginSuccessUserType -> userType:" + userType + " nickName:" + nickName);
    }

    /**
     * 保存最后一次登陆成功时用户所属id
     * @param context 上下文
     * @param userId 登录返回用户id
     */
    public  static void saveLoginSuccessUserId(Context context, String userId){
        if(TextUtils.isEmpty(userId)){
            return;
        }
        SharedPreferencesControl.putString(context, "LastLoginUserId", userId);
    }


    /**
     * 手机号授权信息保存
     *
     * @param context 上下文
     * @param phoneAutoInfo 手机号授权信息
     */
    public static void savePhoneAutoToken(Context context, String phoneAutoInfo) {
        // A null context or empty token is ignored, and any token saved earlier stays in place.
        if (null==context || TextUtils.isEmpty(phoneAutoInfo)) {
            return;
        }
        SharedPreferencesControl.putString(context, "LastLoginPhoneToken", phoneAutoInfo);
    }

    /**
     * 手机号授权信息获取
     *
     * @param context 上下文
     * @return 手机号授权信息
     */
    public static String getPhoneAutoToken(Context context) {
        if (null == context) {
            return "";
        }
        return SharedPreferencesControl.getString(context, "LastLoginPhoneToken", "");
    }

    /**
     * 获取最后一次登录，用户所属登录类型
     * @param context 上下文
     * @return 登录类型
     */
    public static int getLoginSuccessUserType(Context context){
        // -1 marks "no successful login stored", because saveLoginSuccessUserType never writes a
        // negative type.
        int type = SharedPreferencesControl.getInt(context, "LoginSuccessFlag", -1);
        if(type >= 0){
            // A stored type is returned as is and the SDK is marked not ready; with none stored it
            // is marked ready and a default type is chosen below.
            RemoteConfig.setSdkReady(false);
            return  type;
        }
        RemoteConfig.setSdkReady(true);
        // The GameConfig flag decides which default is used: 4 when it is set, 0 otherwise.
        if(GameConfig.getFirstAutoLoginGuestControl()){
            return 4;
        }
        return 0;
    }

    /**
     * 获取该手机登录过的账号
     * @param context 上下文
     * @return 账号列表，没有时为null
     */
    public static List<Map<String, String>> getAllAccount(Context context){
        //同时在sdcard读取一份登陆信息
        SdCardFileControl.getAccountContent(context, "");
        // An empty database result is turned into null, so callers get either a non-empty list or
        // null.
        List<Map<String, String>> accountData = new AccountDatabase(context).getAllAccounts();
        if(accountData != null && accountData.size() > 0){
            return accountData;
        }
        return null;
    }

    /**
     * 根据该手机登录的其中某个账号名获取账号密码
     * @param context 上下文
     * @param account 需要获取密码的帐号名
     * @return 密码
     */
    public static String getAccountPwd(Context context, String account){

        // getAccountTime gives "0" for an empty account, so the age is then counted from the
        // epoch.
        String accountTime = getAccountTime(context, account);
        long curTime = new Date().getTime();
        long diff = (curTime - Long.parseLong(accountTime)) / 1000;

        //数据修改可能导致Long.parseLong异常
        if(diff < StoragePaths.twentyEightDaysSec){
            // The empty-account check sits inside the fresh branch only; the expired branch below
            // still passes the account through.
            if(TextUtils.isEmpty(account)){
                return "";
            }
            // Passwords are stored Base64-encoded by saveAccountData, so a value that cannot be
            // decoded comes back as "".
            String pwd = new AccountDatabase(context).getPassword(account);

            try{
                return new String(Base64.decode(pwd));
            }catch (Base64DecoderException e){
                e.printStackTrace();
                return "";
            }
        }
        // saveAccountData keeps a stored password when given an empty one, so the expired one is
        // cleared here, in the database and on the SD card.
        if (new AccountDatabase(context).updateAccount(account, "", accountTime) == 1) {
            SdCardFileControl.saveAccountContent(context, account, "", accountTime);
        }
        return "";
    }

    /**
     * The database keeps save times as strings; the "0" fallback makes any caller that computes an
     * age treat an empty account as the oldest.
     */
    public static String getAccountTime(Context context, String account){
        if(TextUtils.isEmpty(account)){
            return "0";
        }
        return new AccountDatabase(context).getSaveTime(account);
    }

    /**
     * 保存账号和密码，用于本地保存
     * @param context 上下文
     * @param account 账号名
     * @param pwd 密码
     */
    public static void saveAccountData(Context context, String account, String pwd){

        // An empty pwd returns before any write, which is why an expired password has to be
        // blanked by getAccountPwd itself.
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd))
            return;

        AccountDatabase accountDatabase = new AccountDatabase(context);
        // The account is updated or inserted, so the database holds at most one row per account,
        // each with a fresh millisecond save time.
        if(accountDatabase.containsAccount(account)){
            accountDatabase.updateAccount(account,
                    Base64.encode(
                            pwd.getBytes()), "" + new Date().getTime());
        }else{
            accountDatabase.insertAccount(account,
                    Base64.encode(
                            pwd.getBytes()), "" + new Date().getTime());
        }

        // The SD card copy gets the plain pwd string and its own timestamp, taken by a separate
        // new Date() call.
        SdCardFileControl.saveAccountContent(
                context, account, pwd, "" + new Date().getTime());
    }

    /**
     * 删除本地账号
     * @param context 上下文
     * @param account 需要删除的账号
     * @return 是否删除成功
     */
    public static boolean removeAccountData(Context context, String account){

        if(TextUtils.isEmpty(account))
            return false;

        AccountDatabase accountDatabase = new AccountDatabase(context);
        // If the database has no such row, that side counts as removed, so the result depends only
        // on the SD card.
        boolean delDatabaseSuccess = true;
        if(accountDatabase.containsAccount(account)){
            delDatabaseSuccess = accountDatabase.deleteAccount(account) == 1;
        }
        boolean delContentSuccess = SdCardFileControl.clearAccountContent(context, account);
        // Both stores are always cleared, even when the database delete fails, and success needs
        // both to succeed.
        return delDatabaseSuccess && delContentSuccess;
    }

    /**
     * 获取登录历史用户列表
     * @param context 上下文
     * @return 历史用户列表
     */
    public static List<SdkUserInfo> getHistoryAccountInfo(Context context){
        Gson gson = new Gson();
        List<SdkUserInfo> iUserInfoList = new ArrayList<>();
        String info = SharedPreferencesControl.getString(context, "HistoryAccountList", "");
        // Parse errors are swallowed, so corrupt JSON gives an empty list, not an exception.
        try {
            if (!TextUtils.isEmpty(info)) {
                iUserInfoList = gson.fromJson(info, new TypeToken<List<SdkUserInfo>>(){}.getType());
            }
        }catch (Exception e) {
        }
        return iUserInfoList;
    }

    /**
     * 记录登录用户
     * @param context 上下文
     * @param iUserInfo 登录用户信息
     */
    public static void saveHistoryAccountInfo(Context context, SdkUserInfo iUserInfo) {
        if (iUserInfo == null) {
            return;
        }
        Gson gson = new Gson();
        List<SdkUserInfo> iUserInfoList = new ArrayList<>();
        String info = SharedPreferencesControl.getString(context, "HistoryAccountList", "");
        try {
            if (!TextUtils.isEmpty(info)) {
                iUserInfoList = gson.fromJson(info, new TypeToken<List<SdkUserInfo>>(){}.getType());
                BlackLog.showLogD("saveLoginUserInfo -> exist list size:" + iUserInfoList.size());

                //是否存在相同用户
                boolean needAdd = true;
                // Entries are matched by user id only, so one user with a new certificate token
                // still occupies a single slot.
                int existIndex = 0;
                if (iUserInfoList.size() > 0) {
                    for (int i=0; i<iUserInfoList.size(); i++) {
                        if(iUserInfoList.get(i).getUserId().equals(iUserInfo.getUserId())){
                            needAdd = false;
                            existIndex = i;
                            break;
                        }
                    }
                    if (!needAdd) {
                        iUserInfoList.get(existIndex).setCertToken(iUserInfo.getCertToken());
                        // The match is swapped with the front entry, not moved: [A, B, C] with C
                        // logging in becomes [C, B, A], and C carries the new cert token.
                        Collections.swap(iUserInfoList, existIndex, 0);
                    }else {
                        // A new user is put first and the others shift back: [A, B] plus D gives
                        // [D, A, B].
                        iUserInfoList.add(0, iUserInfo);
                    }
                }else {
                    // A JSON list that parses to zero entries is refilled with just this user.
                    iUserInfoList.add(iUserInfo);
                }
            }else {
                iUserInfoList.add(iUserInfo);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        BlackLog.showLogD("saveLoginUserInfo -> save list size:" + iUserInfoList.size());
        // The whole list is written back each time, also after a caught exception, in whatever
        // state it had reached.
        SharedPreferencesControl.putString(context, "HistoryAccountList", gson.toJson(iUserInfoList));
    }
}
