/*
 * Runs one Huawei IAP purchase from start to finish. startPay stores the order and callback in the
 * singleton, asks Huawei for a purchase intent and starts its screen with REQUEST_CODE_PAY; the
 * hosting Activity must forward its results to onActivityResult. That method takes the stored pair
 * and clears it under the lock, then passes cancel and error codes straight to the callback. A
 * paid result goes to RechargeControl.sendOrderToServerFlow, whose listener consumes the purchase
 * when asked through purchaseConsume. The stored pair is the only shared state, so a second
 * startPay before the first result replaces the first order and its callback.
 */
package com.welnemex.sdk.core.thirdparty.hms.iab;

import android.app.Activity;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

/**
 * Huawei IAP purchases: the environment check, the purchase screen, and its result taken to the
 * SDK server (consumed first, a subscription is not). One purchase runs at a time.
 */
public class HmsIabPayHelper {

    private static final String TAG = "HmsIabPayHelper";
    /**
     * Request code of the purchase screen. It differs from the sign-in code 8801, so each helper's
     * onActivityResult ignores the other's results.
     */
    private static final int REQUEST_CODE_PAY = 8802;
    private static HmsIabPayHelper instance;

    private IabOrderInfo payOrder;
    private ISDK.Callback<String> payCallback;

    public interface EnvReadyListener {
        void onResult(boolean isEnvReady);
    }

    private HmsIabPayHelper() {
    }

    /**
     * All callers share this one instance, and with it the single pending order below.
     */
    public static HmsIabPayHelper getInstance() {
        if (instance == null) {
            synchronized (HmsIabPayHelper.class) {
                if (instance == null) {
                    instance = new HmsIabPayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Tells whether Huawei IAP can sell here (HMS Core present, signed in, a served region).
     */
    public void checkEnvReady(Activity activity, final EnvReadyListener listener) {
        // Any failure of the check, whatever its cause, is reported as false.
        Iap.getIapClient(activity).isEnvReady()
                .addOnSuccessListener(result -> listener.onResult(true))
                .addOnFailureListener(e -> {
                    BlackLog.showLogW(TAG, "isEnvReady failed -> " + e);
                    listener.onResult(false);
                });
    }

    /**
     * Opens Huawei's purchase screen for the order; the SDK order id goes as developer payload.
     */
    public void startPay(final Activity activity, IabOrderInfo orderInfo, int priceType, final ISDK.Callback<String> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setPriceType(priceType);
        req.setProductId(orderInfo.getProductId());
        req.setDeveloperPayload(orderInfo.getOrderId());
        // The pair is stored before the intent is requested, so it is already set when the screen
        // returns a result.
        synchronized (this) {
            payOrder = orderInfo;
            payCallback = callback;
        }
        Iap.getIapClient(activity).createPurchaseIntent(req)
                .addOnSuccessListener(result -> result.startResolutionForResult(activity, REQUEST_CODE_PAY))
                .addOnFailureListener(e -> {
                    // Exceptions that are not IAP exceptions get -1 as their code.
                    int code = e instanceof IapApiException ? ((IapApiException) e).getStatusCode() : -1;
                    BlackLog.showLogE(TAG, "createPurchaseIntent failed -> " + e);
                    synchronized (this) {
                        // Only the callback is cleared. payOrder stays, but onActivityResult
                        // returns early when the callback is null.
                        payCallback = null;
                    }
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null.
                    activity.runOnUiThread(() -> callback.onError(new ErrorInfo(code, String.valueOf(e.getMessage()))));
                });
    }

    /**
     * The purchase screen's result: a paid one goes to the SDK server, the rest to the callback.
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Results of other requests are ignored, so every result the Activity gets can be passed
        // here.
        if (requestCode != REQUEST_CODE_PAY) {
            return;
        }
        final IabOrderInfo orderInfo;
        final ISDK.Callback<String> callback;
        // Taking and clearing the pair together means a result delivered twice reaches the
        // callback only once.
        synchronized (this) {
            orderInfo = payOrder;
            callback = payCallback;
            payOrder = null;
            payCallback = null;
        }
        // A result with no pending pair, for example after a failed intent, is dropped without a
        // callback.
        if (orderInfo == null || callback == null) {
            return;
        }
        PurchaseResultInfo info = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        // resultCode is never read. Only the code parsed from the intent chooses between cancel,
        // error and success.
        if (info.getReturnCode() == OrderStatusCode.ORDER_STATE_CANCEL) {
            callback.onCancel();
            return;
        }
        if (info.getReturnCode() != OrderStatusCode.ORDER_STATE_SUCCESS) {
            callback.onError(new ErrorInfo(info.getReturnCode(), info.getErrMsg()));
            return;
        }
        final String purchaseData = info.getInAppPurchaseData();
        // Product ids starting with "sub_" count as subscriptions and are not consumed below. Any
        // other id is consumed.
        final boolean isSubs = orderInfo.getProductId().startsWith("sub_");
        RechargeEntity.IabPayResultRequest request = new RechargeEntity.IabPayResultRequest(activity, orderInfo.getOrderId(),
                null, purchaseData, info.getInAppDataSignature(), "hms");
        RechargeControl.sendOrderToServerFlow(activity, request, orderInfo, new RechargeControl.SendOrderListener() {
            @Override
            public void onSuccess(IabOrderInfo iabPayData) {
                // reportPayTime gets 1 on success and 0 on failure. The success report uses the
                // order returned by the flow, the failure report the local one.
                RechargeControl.reportPayTime(activity, iabPayData, 1);
                // Both outcomes reach the caller on the UI thread, with the SDK order id on
                // success.
                activity.runOnUiThread(() -> callback.onSuccess(orderInfo.getOrderId()));
            }

            @Override
            public void onFail(ErrorInfo error) {
                RechargeControl.reportPayTime(activity, orderInfo, 0);
                activity.runOnUiThread(() -> callback.onError(error));
            }

            @Override
            public void purchaseConsume(RechargeControl.ConsumeListener consumeListener) {
                if (isSubs) {
                    consumeListener.resume();
                    return;
                }
                ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
                try {
                    // If the purchase data is not JSON, the request carries no token, but the
                    // consume call is still made.
                    req.setPurchaseToken(new JSONObject(purchaseData).optString("purchaseToken"));
                } catch (Exception e) {
                    BlackLog.showLogE(TAG, "purchaseConsume -> " + e);
                }
                // Success and failure both call resume, so a failed consume does not stop the flow
                // here.
                Iap.getIapClient(activity).consumeOwnedPurchase(req)
                        .addOnSuccessListener(result -> consumeListener.resume())
                        .addOnFailureListener(e -> consumeListener.resume());
            }
        });
    }
}
