/*
 * Keeps the signed-in user's account data in one process-wide object reached through getInstance:
 * identity and token, login type, bound phone, mail and gift card, several one-off tokens, coin
 * balance, security question ids and third-party payment settings. Callers write fields through
 * setters as data arrives and read them back through getters. setUserType also derives a display
 * name for the login type. clearUserInfo puts every field back to its starting value, and
 * hasBindEitherWay reports whether a phone or a mail is bound.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK用户信息集合
 */

public class SdkUserInfo {

    private String mUserId = "";//账号ID
    private String mUserName = "";// 用户的名字
    /**
     * The one String field that starts as null rather than ""; clearUserInfo sets it back to null,
     * so readers must handle null.
     */
    private String mUserToken;//用户TOKEN
    /**
     * Change this only through setUserType, which keeps mUserTypeName in step; clearUserInfo
     * resets both fields together.
     */
    private int mUserType = 0; //用户登陆类型
    private String mUserTypeName = "";//用户登陆类型字符
    private String mOpenSign = "";
    private String mNickName = "";//昵称
    private String mBindPhone = "";//绑定的手机号
    private String mBindUid = "";
    private String mBindMail = "";//绑定的Email
    private String mBindGiftCert = "";//绑定礼品卡
    private String mRegisterTime = "";//注册时间
    private String mAccountState = "";//账号状态
    private String mVerificationCodeToken = "";
    private String mChangePwdToken = "";//修改密码令牌
    private String mCertToken = "";
    private String mChangeBindCodeToken = "";//修改绑定令牌
    private String mChangeBindAccountCheckToken = "";

    private int mUGCoinBalance = 0;//UG币余额
    private boolean mUGCoinIsSetTwoPwd = false;//UGCoin是否设置了二级密码

    /**
     * getSecurityQuestionIds hands out this same list object, and setSecurityQuestionIds replaces
     * it with the caller's list, so changes made on either side are shared.
     */
    private List<String> securityQuestionIds = new ArrayList<>();//安全问答消息
    private int mOtherPayVersion = 0;//版本号
    private String mOtherPayContent = ""; //第三方渠道
    private String mOtherPayButton = "";//第三方按钮渠道显示方式
    private boolean mOtherPayOpenStatus = false;//第三方渠道 开关

    private String mGoogleId = "";
    private String mFacebookId = "";

    /**
     * Set once by getInstance and never reset; clearUserInfo empties the fields but keeps the same
     * object.
     */
    private static SdkUserInfo instance;

    private SdkUserInfo() {

    }

    /**
     * True when at least one of phone or mail is non-null and non-empty. For example, an empty
     * phone with a mail set gives true, while both empty or null gives false.
     */
    public boolean hasBindEitherWay() {
        return !TextUtils.isEmpty(mBindPhone) || !TextUtils.isEmpty(mBindMail);
    }

    /**
     * Maps login-type codes to display names by capitalizing a fixed word, for example 3 gives
     * "Google" and 11 gives "Hms". Codes with no case, such as 0, 6, 8 or 10, give "Unknown".
     */
    private void updateUserTypeName(int typeValue) {
        switch (typeValue) {
            case 1:
                mUserTypeName = capitalizeFirst("account");
                break;
            case 2:
                mUserTypeName = capitalizeFirst("facebook");
                break;
            case 3:
                mUserTypeName = capitalizeFirst("google");
                break;
            case 4:
                mUserTypeName = capitalizeFirst("guest");
                break;
            case 5:
                mUserTypeName = capitalizeFirst("twitter");
                break;
            case 7:
                mUserTypeName = capitalizeFirst("amazon");
                break;
            case 9:
                mUserTypeName = capitalizeFirst("naver");
                break;
            case 11:
                mUserTypeName = capitalizeFirst("hms");
                break;
            case 12:
                mUserTypeName = capitalizeFirst("phone");
                break;
            default:
                mUserTypeName ="Unknown";
        }
        
    }


    /**
     * Creates the object on the first call; the second null check inside the class lock stops two
     * threads that both saw null from each building an instance.
     */
    public static SdkUserInfo getInstance() {
        if (instance == null) {
            synchronized (SdkUserInfo.class) {
                if (instance == null) {
                    instance = new SdkUserInfo();
                }
            }

        }

        return instance;
    }

    /**
     * setUserType(0) stores 0 and names it "Unknown", whereas clearUserInfo stores 0 with an empty
     * name, so getUserTypeName can differ for the same type value.
     */
    public void setUserType(int type) {
        mUserType = type;
        updateUserTypeName(type);
    }

    /**
     * Upper-cases the first letter only when it is an ASCII a to z, by subtracting 32, the gap
     * between lower and upper case in ASCII; for example 'g' (103) becomes 'G' (71). Other first
     * characters and the rest of the string are left alone. Null or empty input returns "Error",
     * which the literal arguments from updateUserTypeName never reach.
     */
    private String capitalizeFirst(String str) {
        if (TextUtils.isEmpty(str)) {
            return "Error";
        }
        char[] arr = str.toCharArray();
        if (arr[0] >= 'a' && arr[0] <= 'z') {
            arr[0] -= 32;
        }
        return new String(arr);
    }

    /**
     * Restores each field to its declared starting value, and logs once done; the singleton object
     * itself stays in place.
     */
    public void clearUserInfo() {
        mUserId = "";
        mUserName = "";
        mUserToken = null;
        mUserType = 0;
        mUserTypeName = "";
        mOpenSign = "";
        mNickName = "";
        mBindPhone = "";
        mBindUid = "";
        mBindMail = "";
        mBindGiftCert = "";
        mRegisterTime = "";
        mAccountState = "";
        mVerificationCodeToken = "";
        mChangePwdToken = "";
        mCertToken = "";
        mChangeBindCodeToken = "";
        mChangeBindAccountCheckToken = "";
        mUGCoinBalance = 0;
        mUGCoinIsSetTwoPwd = false;
        // Empties the currently held list in place, so a list passed in through
        // setSecurityQuestionIds is emptied for its owner too, and the field must not be null when
        // this runs.
        securityQuestionIds.clear();
        mOtherPayVersion = 0;
        mOtherPayContent = "";
        mOtherPayButton = "";
        mOtherPayOpenStatus = false;
        mGoogleId = "";
        mFacebookId = "";
        BlackLog.showLogI("clearUserInfo success!");
    }

    public String getAccountState() {
        return mAccountState;
    }

    public String getBindGiftCert() {
        return mBindGiftCert;
    }

    public String getBindMail() {
        return mBindMail;
    }

    public String getBindPhone() {
        return mBindPhone;
    }

    public String getBindUid() {
        return mBindUid;
    }

    public String getCertToken() {
        return mCertToken;
    }

    public String getChangeBindAccountCheckToken() {
        return mChangeBindAccountCheckToken;
    }

    public String getChangeBindCodeToken() {
        return mChangeBindCodeToken;
    }

    public String getChangePwdToken() {
        return mChangePwdToken;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public String getGoogleId() {
        return mGoogleId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getOpenSign() {
        return mOpenSign;
    }

    public String getOtherPayButton() {
        return mOtherPayButton;
    }

    public String getOtherPayContent() {
        return mOtherPayContent;
    }

    public int getOtherPayVersion() {
        return mOtherPayVersion;
    }

    public String getRegisterTime() {
        return mRegisterTime;
    }

    /**
     * Returns the live list, not a copy; callers that modify it change the stored data.
     */
    public List<String> getSecurityQuestionIds() {
        return securityQuestionIds;
    }

    public int getUGCoinBalance() {
        return mUGCoinBalance;
    }

    public boolean getUGCoinIsSetTwoPwd() {
        return mUGCoinIsSetTwoPwd;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public int getUserType() {
        return mUserType;
    }

    /**
     * Empty until setUserType runs, then one of the mapped names or "Unknown".
     */
    public String getUserTypeName() {
        return mUserTypeName;
    }

    public String getVerificationCodeToken() {
        return mVerificationCodeToken;
    }

    public boolean isOtherPayOpenStatus() {
        return mOtherPayOpenStatus;
    }

    public void setAccountState(String accountState) {
        mAccountState = accountState;
    }

    public void setBindGiftCert(String bindGiftCert) {
        mBindGiftCert = bindGiftCert;
    }

    public void setBindMail(String bindMail) {
        mBindMail = bindMail;
    }

    public void setBindPhone(String bindPhone) {
        mBindPhone = bindPhone;
    }

    public void setBindUid(String bindUid) {
        mBindUid = bindUid;
    }

    public void setCertToken(String certToken) {
        mCertToken = certToken;
    }

    public void setChangeBindAccountCheckToken(String changeBindAccountCheckToken) {
        mChangeBindAccountCheckToken = changeBindAccountCheckToken;
    }

    public void setChangeBindCodeToken(String changeBindCodeToken) {
        mChangeBindCodeToken = changeBindCodeToken;
    }

    public void setChangePwdToken(String changePwdToken) {
        mChangePwdToken = changePwdToken;
    }

    public void setFacebookId(String facebookId) {
        mFacebookId = facebookId;
    }

    public void setGoogleId(String googleId) {
        mGoogleId = googleId;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setOpenSign(String openSign) {
        mOpenSign = openSign;
    }

    public void setOtherPayButton(String otherPayButton) {
        mOtherPayButton = otherPayButton;
    }

    public void setOtherPayContent(String otherPayContent) {
        mOtherPayContent = otherPayContent;
    }

    public void setOtherPayOpenStatus(boolean otherPayOpenStatus) {
        mOtherPayOpenStatus = otherPayOpenStatus;
    }

    public void setOtherPayVersion(int otherPayVersion) {
        mOtherPayVersion = otherPayVersion;
    }

    public void setRegisterTime(String registerTime) {
        mRegisterTime = registerTime;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setSecurityQuestionIds(List<String> securityQuestionIds) {
        this.securityQuestionIds = securityQuestionIds;
    }

    public void setUGCoinBalance(int UGCoinBalance) {
        mUGCoinBalance = UGCoinBalance;
    }

    public void setUGCoinIsSetTwoPwd(boolean UGCoinIsSetTwoPwd) {
        mUGCoinIsSetTwoPwd = UGCoinIsSetTwoPwd;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * Null is accepted and matches the cleared state.
     */
    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public void setVerificationCodeToken(String verificationCodeToken) {
        mVerificationCodeToken = verificationCodeToken;
    }
}
