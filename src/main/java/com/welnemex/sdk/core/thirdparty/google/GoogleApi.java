/*
 * Gives the game one entry point for Google Play billing and Google sign-in. Each public method
 * first asks isClassRun whether the Billing and Credential Manager classes can be used, and
 * returns without a word when they can't. The work itself goes to GoogleIabHelper (store queries
 * and purchases), GoogleIabPurchaseHelper (finishing a purchase), RechargeControl (SDK orders) and
 * GpSignInHelper (sign-in). init must run first: it connects sign-in and starts the product-id
 * request that billing depends on.
 */
package com.welnemex.sdk.core.thirdparty.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.credentials.CredentialManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabPurchaseHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GooglePlayIab;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleSubChangeHelper;
import com.welnemex.sdk.core.thirdparty.google.signin.GpSignInHelper;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Facade over Google Play: billing (products, in-app and subscription purchases) and Google
 * sign-in. Each public entry first checks isClassRun and returns quietly when it fails.
 */
public class GoogleApi extends BaseThirdPartyApi {

    private static final String TAG = "GoogleApi";
    private static GoogleApi instance;

    private GoogleApi() {
    }

    /**
     * Creates the one instance on first use. It takes the class lock only while the field is still
     * null.
     */
    public static GoogleApi getInstance() {
        if (instance == null) {
            synchronized (GoogleApi.class) {
                if (instance == null) {
                    instance = new GoogleApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, BillingClient.class, CredentialManager.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    /**
     * Prepares sign-in, and asks the SDK server for the product ids, which then start billing.
     */
    public void init(Context context) {
        // The base init runs before the class check, so it runs even when the Google libraries are
        // absent.
        super.init();
        // The caller's stack frame is passed along to the base check, as every entry point here
        // does.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        GpSignInHelper.getInstance().init(context);
        // Billing starts only after the product ids come back from the SDK server, not here.
        RechargeControl.getProductIds(context);
    }

    /**
     * Gives the game the store's details of the products, keyed by product id, each a JSON text
     * with productId, type, price (formatted), price_amount_micros, price_currency_code, title,
     * description and name. Products the store does not have are left out.
     *
     * @param productType "subs" for subscriptions, anything else for one-time products
     */
    public void getProducts(final Activity activity, final ArrayList<String> productIds, String productType,
                            final ISDK.Callback<HashMap<String, String>> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The given type is matched without case, and everything else is treated as a one-time
        // product. For example, "SUBS" or "subs" gives subs, while "inapp", "" or null gives
        // inapp, since equalsIgnoreCase(null) is false.
        final String type = BillingClient.ProductType.SUBS.equalsIgnoreCase(productType)
                ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        final GoogleIabHelper helper = GoogleIabHelper.getInstance();
        // The query is sent only after connect has run its task. After a failed setup, the
        // client's error code reaches the check just below.
        helper.connect(activity, () -> helper.queryProductDetails(productIds, type, (result, detailsList) -> {
            // A store error is passed on with the store's own response code and debug message.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                callback.onError(new ErrorInfo(result.getResponseCode(), result.getDebugMessage()));
                return;
            }
            HashMap<String, String> products = new HashMap<>();
            // The try covers the whole loop. If one product cannot be turned into JSON, the later
            // ones are dropped too, and the game still gets the products converted before it.
            try {
                for (ProductDetails details : detailsList) {
                    products.put(details.getProductId(), toJson(details, type).toString());
                }
            } catch (Exception e) {
                BlackLog.showLogE(TAG, "getProducts -> " + e);
            }
            callback.onSuccess(products);
        }));
    }

    /**
     * Throws when the offer data is missing, for example a subscription with no offer. getProducts
     * catches that.
     */
    private static JSONObject toJson(ProductDetails details, String type) throws Exception {
        String formattedPrice;
        long micros;
        String currencyCode;
        if (BillingClient.ProductType.SUBS.equals(type)) {
            // A subscription's price is taken from the first pricing phase of its first offer, not
            // from any later phase.
            ProductDetails.PricingPhase phase = details.getSubscriptionOfferDetails().get(0)
                    .getPricingPhases().getPricingPhaseList().get(0);
            formattedPrice = phase.getFormattedPrice();
            micros = phase.getPriceAmountMicros();
            currencyCode = phase.getPriceCurrencyCode();
        } else {
            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
            formattedPrice = offer.getFormattedPrice();
            micros = offer.getPriceAmountMicros();
            currencyCode = offer.getPriceCurrencyCode();
        }
        JSONObject json = new JSONObject();
        json.put("productId", details.getProductId());
        json.put("type", type);
        json.put("price", formattedPrice);
        // Micros are millionths of the currency unit: a price of 0.99 gives 990000.
        json.put("price_amount_micros", micros);
        json.put("price_currency_code", currencyCode);
        json.put("title", details.getTitle());
        json.put("description", details.getDescription());
        json.put("name", details.getName());
        return json;
    }

    /**
     * Buys a one-time product for the order (which has its SDK order id). A purchase of that
     * product the store already holds outside any order (promotion code) is used instead.
     */
    public void startInAppBuy(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Taking the purchase removes it from the cache, so a later order for the same product
        // cannot use it again.
        Purchase cached = GoogleIabHelper.getInstance().takeCachedPurchase(orderInfo.getProductId());
        if (cached != null) {
            BlackLog.showLogI(TAG, "startInAppBuy -> promotion purchase of " + orderInfo.getProductId());
            // The cached purchase is finished under this order's id. No store screen is shown.
            GoogleIabPurchaseHelper.handlePurchase(activity, cached, orderInfo, callback);
            return;
        }
        // No old token is passed, because a one-time purchase replaces nothing.
        GoogleIabHelper.getInstance().launchPurchase(activity, orderInfo, BillingClient.ProductType.INAPP, null, callback);
    }

    /**
     * Subscribes for the order; the SDK order is made first when the order has none.
     */
    public void startSubsBuy(final Activity activity, final IabOrderInfo orderInfo, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // launchPurchase sends the order id to the store as the profile id, so it must be set
        // before the purchase starts.
        if (orderInfo.hasOrderId()) {
            GoogleIabHelper.getInstance().launchPurchase(activity, orderInfo, BillingClient.ProductType.SUBS, null, callback);
            return;
        }
        RechargeControl.submitSdkIabOrderTask(activity, orderInfo, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String orderSn) {
                // The new SDK order number is stored on the order before launching, so the store
                // purchase carries it.
                orderInfo.setOrderId(orderSn);
                GoogleIabHelper.getInstance().launchPurchase(activity, orderInfo, BillingClient.ProductType.SUBS, null, callback);
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.onError(error);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Changes the owned subscription oldSkuId into the order's subscription.
     */
    public void startSubChangeOrder(Activity activity, IabOrderInfo orderInfo, String oldSkuId, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // A new GoogleSubChangeHelper is made for every change. No state is kept between changes.
        new GoogleSubChangeHelper(activity).startSubChange(activity, orderInfo, oldSkuId, callback);
    }

    /**
     * For an owned subscription whose price changed, opens its Google Play page where the user
     * accepts the new price; the callback gets the product id. Not owning it is an error.
     */
    public void startTipsSubPriceChange(final Activity activity, final IabOrderInfo orderInfo, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        final GoogleIabHelper helper = GoogleIabHelper.getInstance();
        // Only subscription purchases are queried. The result code is not checked before the list
        // is walked.
        helper.connect(activity, () -> helper.queryPurchases(BillingClient.ProductType.SUBS, (result, purchases) -> {
            for (Purchase purchase : purchases) {
                // The first purchase listing the order's product wins: the store page opens and
                // the search stops.
                if (purchase.getProducts().contains(orderInfo.getProductId())) {
                    OpenUrlControl.jumpGooglePlaySubsPage(activity, orderInfo.getProductId());
                    callback.onSuccess(orderInfo.getProductId());
                    return;
                }
            }
            // When no held subscription lists the product, the game gets ITEM_NOT_OWNED.
            callback.onError(new ErrorInfo(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "subscription not owned"));
        }));
    }

    /**
     * Billing and Credential Manager sign-in answer through their own listeners, so no activity
     * result is theirs; it is only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        BlackLog.showLogD(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * Once a user is signed in, picks up the purchases finished outside the app meanwhile.
     */
    public void onResume(Activity activity) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // An empty user id means no one is signed in, so there is no one to credit purchases to
        // and none are queried.
        if (!TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            GooglePlayIab.queryPurchases(activity);
        }
    }

    /**
     * Google sign-in; the callback gets the Google ID token, on the main thread whatever thread
     * the sign-in answers on, since the screens it reaches toast and change views.
     */
    public void startLogin(Activity activity, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // One main-thread handler serves the call, and each of the three outcomes is posted
        // through it.
        final Handler main = new Handler(Looper.getMainLooper());
        GpSignInHelper.getInstance().signIn(activity, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String idToken) {
                main.post(() -> callback.onSuccess(idToken));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                main.post(() -> callback.onError(errorInfo));
            }

            @Override
            public void onCancel() {
                main.post(callback::onCancel);
            }
        });
    }

    public void logOut(Activity activity) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        GpSignInHelper.getInstance().signOut(activity);
    }
}
