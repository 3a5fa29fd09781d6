/*
 * Acts as a front for Huawei Mobile Services sign-in, in-app purchase and push. Each public entry
 * first passes its caller's stack frame to isClassRun, which checks that the HMS classes are
 * present. If the check fails, the method returns without doing anything or invoking any callback.
 * Otherwise it delegates to the HMS sign-in, IAP and product-query helpers. onCreate must run with
 * a live activity to start sign-in, IAP startup and order reissue. onActivityResult forwards every
 * result to both the sign-in and pay helpers.
 */
package com.welnemex.sdk.core.thirdparty.hms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.thirdparty.hms.iab.HmsIabPayHelper;
import com.welnemex.sdk.core.thirdparty.hms.iab.HmsIabProductQuery;
import com.welnemex.sdk.core.thirdparty.hms.iab.HmsIabProductType;
import com.welnemex.sdk.core.thirdparty.hms.iab.HmsIabStartupHelper;
import com.welnemex.sdk.core.thirdparty.hms.signin.HmsSignInHelper;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.type.ProductType;

import java.util.ArrayList;
import java.util.HashMap;

public class HmsApi extends BaseThirdPartyApi {
    public static final String TAG = "HmsApi";
    private static HmsApi instance;

    private HmsApi() {
    }

    public static HmsApi getInstance() {
        // 双检索
        if (instance == null) {
            synchronized (HmsApi.class) {
                if (instance == null) {
                    instance = new HmsApi();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        super.init();
        // The frame at index 2 of the current stack trace is handed to the class check. A failed
        // check skips initSignIn.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;
        initSignIn();
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... clazz) {
        try {
            return super.isClassRun(stackTraceElement, AccountAuthService.class, AccountAuthParams.class, AdvertisingIdClient.class, Iap.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    //huawei---------------------------------------
    private void initSignIn() {
        // Checks again with this method's own caller frame, even when it is called from init.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;

        HmsSignInHelper.getInstance().init();
    }

    public void onCreate(Activity activity) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;

        // A null activity skips all HMS startup without reporting anything.
        if (activity != null) {
            //华为初始化
            HmsSignInHelper.getInstance().onCreate(activity);
            HmsIabStartupHelper.init(activity);
            // Starts reissue handling for orders from the recharge control once IAP startup has
            // been begun.
            RechargeControl.startOrderReissueHandler(activity);
        }

    }

    //signIn
    public void startLogin(Activity activity, ISDK.Callback<String> callback) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste)) return;
        HmsSignInHelper.getInstance().signIn(activity, callback);
    }

    //认证登录  一键登录
    public void quickLogin(Activity activity, ISDK.Callback<String> callback) {
        // Does the same as startLogin: both go through the same HMS sign-in.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;
        HmsSignInHelper.getInstance().signIn(activity, callback);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;

        // Both helpers receive every result; neither call is chosen by request code here.
        HmsSignInHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        HmsIabPayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void logOut(Activity activity) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;

        HmsSignInHelper.getInstance().signOut(activity);
    }


    public void getPushToken(Context context, ISDK.Callback<String> callback) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;

        // getToken is called on a new thread rather than the caller's. The callback is therefore
        // invoked on that background thread, not the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = GameConfig.getHmsAppId();
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    BlackLog.showLogI(TAG, "get token: " + token);
                    // 判断token是否为空，如果不为空则进行token的处理
                    if (!TextUtils.isEmpty(token)) {
                        // A non-empty token returns early, so the error below is reached only for
                        // an empty token or an exception.
                        callback.onSuccess(token);
                        return;
                    }
                } catch (Exception e) {
                    BlackLog.showLogI(TAG, "get token failed, " + e);
                }

                // Both the empty-token case and the failure case report the same -1 error.
                callback.onError(new ErrorInfo(-1, "get token error"));
            }
        }.start();
    }


    //商品管理  消耗品 订阅
    public void getProducts(Context context, ArrayList<String> productList, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;

        // The match ignores case. Any type other than INAPP is queried as a subscription.
        if (productType.equalsIgnoreCase(ProductType.INAPP)) {
            HmsIabProductQuery.queryProducts(context,productList, HmsIabProductType.CONSUME.getValue(),callback);
        } else {
            HmsIabProductQuery.queryProducts(context,productList, HmsIabProductType.SUB.getValue(),callback);
        }
    }

    //购买 一次性消耗品
    public void startInAppPay(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;
        // 确保Iap服务可用
        HmsIabPayHelper.getInstance().checkEnvReady(activity, isEnvReady -> {
            if (isEnvReady) {
                HmsIabPayHelper.getInstance().startPay(activity, orderInfo, HmsIabProductType.CONSUME.getValue(), callback);
            } else {
                // The error is delivered on the UI thread and also sent to the pay error log
                // report.
                activity.runOnUiThread(() -> {
                    ErrorInfo error = SdkError.ERR_PAY_HMS_NOT_SUPPORT_AREA;
                    callback.onError(error);
                    LogReportControl.reportPayError(activity, error);
                });
            }
        });
    }

    //订阅
    public void startSubsPay(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        if (!isClassRun(ste))
            return;
        // 确保Iap服务可用
        HmsIabPayHelper.getInstance().checkEnvReady(activity, isEnvReady -> {
            if (isEnvReady) {
                // Same flow as startInAppPay, but with the subscription product type.
                HmsIabPayHelper.getInstance().startPay(activity, orderInfo, HmsIabProductType.SUB.getValue(), callback);
            } else {
                activity.runOnUiThread(() -> {
                    ErrorInfo error = SdkError.ERR_PAY_HMS_NOT_SUPPORT_AREA;
                    callback.onError(error);
                    LogReportControl.reportPayError(activity, error);
                });
            }
        });
    }


}
