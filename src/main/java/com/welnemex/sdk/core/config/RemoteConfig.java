/*
 * Holds the SDK's process-wide settings as mutable static fields, seeded with defaults and partly
 * overwritten by the server's init-config response. requestInitConfig posts that request through
 * RequestControl. On a successful response it copies the CDN switches, term URLs and auto-login
 * and account-bind values into the fields, persists the auto-login choice, then rebuilds the
 * sorted country-code list before CountryCodeUtils refreshes. The error and cancel callbacks are
 * empty, so a failed request leaves every field at its earlier value. The launch jump data, ready
 * flag and area-code list are plain holders that are set and read through their accessors.
 */
package com.welnemex.sdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.InitConfigEntity;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RemoteConfig {

    public static String serviceUrl = "";
    public static String authUrl;
    public static String bindUrl;
    public static String customerServiceUrl;
    public static String channelName = "";
    public static String marketName = "";
    public static String defaultChannel = "google";
    /**
     * Private, with a setter and getter at the end of the class. It starts false, and nothing else
     * in this class changes it.
     */
    private static boolean sdkReady = false;
    public static boolean switchFlag = false;
    public static String gameAccount;
    public static String countryCode;
    private static AppLaunchDataInfo launchDataInfo;
    private static final String LOG_TAG = "TempData";
    /**
     * Both CDN switches default to enabled and are overwritten only by a successful init response.
     */
    public static boolean cdnResourcesEnabled = true;
    public static boolean cdnResourcesSlowEnabled = true;
    public static String subsTermUrl;
    public static String userTermUrl;
    public static String privacyTermUrl;

    public static String autoLogin;
    /**
     * Holds the server string unchanged. Unlike autoLogin, it is not converted or persisted here.
     */
    public static String showAccountBind = "0";

    public static int retryCount;
    public static int timeoutSeconds;
    public static int maxRetry;

    public static String lastLoginType;
    public static String lastLoginAccount;
    public static String lastBindAccount;

    /**
     * Stays null until a successful init response with area-code state 1 fills it; state 2 builds
     * on whatever array is already here.
     */
    public static String[] countryCodes;
    public static int bindGiftReceiveState;

    /**
     * Login platform switches start with Facebook and Google on and the rest off. Nothing in this
     * class changes them.
     */
    public static class LoginPlatforms {
        public static boolean FACEBOOK = true;
        public static boolean GOOGLE = true;
        public static boolean TWITTER = false;
        public static boolean HMS = false;
        public static boolean AMAZON = false;
        public static boolean NAVER = false;
        public static boolean WECHAT = false;
    }

    /**
     * Adds GUEST and UID to the platform set; guest starts on and UID starts off.
     */
    public static class LoginPlatformsExt {
        public static boolean GUEST = true;
        public static boolean FACEBOOK = true;
        public static boolean GOOGLE = true;
        public static boolean TWITTER = false;
        public static boolean AMAZON = false;
        public static boolean HMS = false;
        public static boolean NAVER = false;
        public static boolean UID = false;
        public static boolean WECHAT = false;
    }

    /**
     * Every task status string starts empty, and none is assigned in this class.
     */
    public static class TaskStatus {
        public static String LoginAfter7DaysFromActivation = "";
        public static String CompleteNewbieTask = "";
        public static String OnlineOver90MinutesInDay = "";
        public static String LoginTwiceWithin5DaysFromActivation = "";
        public static String FiveLoginsInDay = "";
        public static String JoinGameGuild = "";
        public static String CompleteAllDailyTask = "";
        public static String NumberOfSuccessfulPayment = "";
        public static String AccumulatedThreeTimesSuccessfulPayment = "";
        public static String AccumulatedTenTimesSuccessfulPayment = "";
        public static String RegisterGameAccount = "";
    }

    public static class ClickSwitches {
        public static boolean Click_Share = true;
        public static boolean Click_Like = true;
        public static boolean Click_Invite = true;
    }

    /**
     * Replaces any previous launch data with a new holder on each call. getAppLaunchDataInfo
     * returns null until this has run at least once.
     */
    public static void setAppLaunchDataInfo(String jumpLoadingDesc, String jumpType, String jumpValue, String jumpDetails) {
        launchDataInfo = new AppLaunchDataInfo(jumpLoadingDesc, jumpType, jumpValue, jumpDetails);
        BlackLog.showLogD("setAppLaunchDataInfo -> jumpLoadingDesc:" + jumpLoadingDesc + " jumpType:" + jumpType
                + " jumpValue:" + jumpValue + " jumpDetails:" + jumpDetails);
    }

    public static void requestInitConfig(final Context context) {
        InitConfigEntity.Request request = new InitConfigEntity.Request(context);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // Parses the raw body. A response that does not report success returns at once,
                // leaving every field and the stored preference untouched.
                InitConfigEntity.Response response = new InitConfigEntity.Response(data);
                if (!response.isSuccess()) {
                    return;
                }
                cdnResourcesEnabled = response.getCdnResourcesRequestControl();
                cdnResourcesSlowEnabled = response.getCdnResourcesSlowRequestControl();
                BlackLog.showLogD(LOG_TAG, "init run -> CdnResourcesRequestControl:" + cdnResourcesEnabled
                        + " CdnResourcesSlowRequestControl:" + cdnResourcesSlowEnabled);
                subsTermUrl = response.getSubsTermUrl();
                userTermUrl = response.getUserTermUrl();
                privacyTermUrl = response.getPrivacyTermUrl();
                autoLogin = response.getAutoLogin();
                showAccountBind = response.getShowAccountBind();
                BlackLog.showLogD(LOG_TAG, "init run -> SubsTermUrl:" + subsTermUrl + " UserTermUrl:" + userTermUrl);
                BlackLog.showLogD(LOG_TAG, "init run -> autoLoginConfig:" + autoLogin);
                BlackLog.showLogD(LOG_TAG, "init run -> accountBindConfig:" + showAccountBind);
                // Stores true only when the server value is exactly "1"; null, "0" or any other
                // string stores false.
                SharedPreferencesControl.putBoolean(context,
                        "AutoLoginConfig",
                        "1".equals(autoLogin));
                // State 1 replaces the code list with the server's, state 2 merges the server's
                // codes into the current list, and any other state leaves countryCodes unchanged.
                if (response.getCountryAreaCodeState() == 1) {
                    List<CountryCodeUtils.CountryCodeData> list = response.getCountryAreaCodesList();
                    if (list != null && list.size() > 0) {
                        List<String> codes = new ArrayList<>();
                        for (CountryCodeUtils.CountryCodeData codeData : list) {
                            if (TextUtils.isEmpty(codeData.countryCode)) {
                                continue;
                            }
                            // A code for which getCountryIndex returns 0 is first registered with
                            // putCountryCode. Either way the code is listed, so duplicates in the
                            // server list stay duplicated. For example, server codes "US", "",
                            // "JP" skip the empty entry and sort to ["JP","US"].
                            if (CountryCodeUtils.getCountryIndex(codeData.countryCode) == 0) {
                                CountryCodeUtils.putCountryCode(codeData.countryCode, codeData);
                            }
                            codes.add(codeData.countryCode);
                        }
                        Collections.sort(codes);
                        countryCodes = codes.toArray(new String[0]);
                    }
                } else if (response.getCountryAreaCodeState() == 2) {
                    List<CountryCodeUtils.CountryCodeData> list = response.getCountryAreaCodesList();
                    if (list != null && list.size() > 0) {
                        // Expects countryCodes to be non-null already. Copying the Arrays.asList
                        // view into an ArrayList is what allows add to work.
                        List<String> codes = new ArrayList<>(Arrays.asList(countryCodes));
                        for (CountryCodeUtils.CountryCodeData codeData : list) {
                            if (TextUtils.isEmpty(codeData.countryCode)) {
                                continue;
                            }
                            BlackLog.showLogE("countryCode:" + codeData.countryCode);
                            // A newly registered code is appended without a duplicate check, while
                            // a known code is appended only if absent. With current ["JP"], JP
                            // already known and KR new, server codes "JP","KR" end as ["JP","KR"].
                            if (CountryCodeUtils.getCountryIndex(codeData.countryCode) == 0) {
                                CountryCodeUtils.putCountryCode(codeData.countryCode, codeData);
                                codes.add(codeData.countryCode);
                                continue;
                            }
                            if (!codes.contains(codeData.countryCode)) {
                                codes.add(codeData.countryCode);
                            }
                        }
                        Collections.sort(codes);
                        // Passing the old array lets toArray reuse it when the merged list is the
                        // same length, and otherwise allocate a new array of the right size.
                        countryCodes = codes.toArray(countryCodes);
                    }
                }
                // Runs after both branches and when the state matches neither, so every successful
                // response triggers a refresh.
                CountryCodeUtils.refreshCountryCodes(context);
            }

            @Override
            public void onError(ErrorInfo error) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static AppLaunchDataInfo getAppLaunchDataInfo() {
        return launchDataInfo;
    }

    private static List<CountryCodeUtils.CountryCodeData> countryAreaCodes;

    public static void setCountryAreaCodes(List<CountryCodeUtils.CountryCodeData> countryAreaCodes) {
        RemoteConfig.countryAreaCodes = countryAreaCodes;
    }

    public static void setSdkReady(boolean sdkReady) {
        RemoteConfig.sdkReady = sdkReady;
    }

    public static List<CountryCodeUtils.CountryCodeData> getCountryAreaCodes() {
        return countryAreaCodes;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }
}
