/*
 * Keeps a single Google Play BillingClient and the state of the one purchase in flight. connect
 * creates the client once and runs a task when setup is done; the query, consume and launch
 * methods all run inside such a task. launchPurchase stores the order and callback in the pay
 * fields. The client's purchase listener, onPurchasesUpdated, takes and clears them, then hands
 * each purchase to GoogleIabPurchaseHelper. Purchases that no SDK order started are cached under
 * their own lock, and the first order for their product can take them over.
 */
package com.welnemex.sdk.core.thirdparty.google.iab;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.GoogleProductInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.UnpaidOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the one Google Play billing client: connects it, queries products and purchases, launches
 * a purchase and hands its result to GoogleIabPurchaseHelper. Only one purchase runs at a time.
 */
public class GoogleIabHelper {

    private static final String TAG = "GoogleIabHelper";
    /**
     * volatile lets the double-checked getInstance see a fully built helper from any thread.
     */
    private static volatile GoogleIabHelper instance;

    /**
     * Created on the first connect and kept after that. The query methods expect connect to have
     * run first, because before it this is null.
     */
    private BillingClient billingClient;
    /**
     * Replaced by every connect. consume reconnects with it and treats null as "never connected".
     */
    private Context appContext;
    /** Purchases the store holds that no SDK order started (promotion codes, pre-registration). */
    private final List<Purchase> cachedPurchases = new ArrayList<>();

    /**
     * The pay fields describe the purchase now in flight and are guarded by this object's lock. A
     * second launch before the store answers overwrites them, and only the later callback hears
     * the answer.
     */
    private Activity payActivity;
    private IabOrderInfo payOrder;
    private String payOldToken;
    private ISDK.Callback<String> payCallback;

    private GoogleIabHelper() {
    }

    public static GoogleIabHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleIabHelper.class) {
                if (instance == null) {
                    instance = new GoogleIabHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Creates and connects the billing client, then caches the details of the SDK's product ids
     * (GoogleProductInfo) and the purchases the store holds.
     */
    public void init(Context context) {
        connect(context, () -> {
            // The details map stays unset when GoogleProductInfo has no ids.
            List<String> skuList = GoogleProductInfo.getInstance().getSkuList();
            if (skuList != null && !skuList.isEmpty()) {
                queryProductDetails(skuList, BillingClient.ProductType.INAPP, (result, detailsList) -> {
                    HashMap<String, Object> detailMap = new HashMap<>();
                    // Details are stored as Object, keyed by product id. Products the store did
                    // not return simply have no key.
                    for (ProductDetails details : detailsList) {
                        detailMap.put(details.getProductId(), details);
                    }
                    GoogleProductInfo.getInstance().setProductDetailMap(detailMap);
                });
            }
            // Only one-time purchases are cached. Subscriptions are never taken over by an order.
            queryPurchases(BillingClient.ProductType.INAPP, (result, purchases) -> cachePurchases(purchases));
        });
    }

    /**
     * Runs the task once the billing client's setup has finished. After a failed setup it runs too:
     * the client then answers each call with an error code (SERVICE_DISCONNECTED), which reaches
     * the caller's callback.
     */
    public void connect(Context context, final Runnable task) {
        // The lock keeps two first callers from each building a client. Each call also sets the
        // application context used by consume.
        synchronized (this) {
            appContext = context.getApplicationContext();
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(context.getApplicationContext())
                        .setListener(this::onPurchasesUpdated)
                        .enablePendingPurchases()
                        .build();
            }
        }
        // When the client is ready, the task runs at once on the caller's thread, with no
        // callback.
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                BlackLog.showLogD(TAG, "onBillingSetupFinished code:" + billingResult.getResponseCode());
                task.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                BlackLog.showLogW(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * The purchases the store holds that no SDK order started; RechargeControl pays for such a
     * product without sending the user to the store again.
     */
    public List<Purchase> getCachedPurchases() {
        synchronized (cachedPurchases) {
            // Returns a copy, so callers can walk it while cachePurchases or consume change the
            // cache.
            return new ArrayList<>(cachedPurchases);
        }
    }

    /**
     * Takes the cached purchase of the product out of the cache, or returns null.
     */
    public Purchase takeCachedPurchase(String productId) {
        synchronized (cachedPurchases) {
            for (Purchase purchase : cachedPurchases) {
                if (purchase.getProducts().contains(productId)) {
                    // Removing inside the for-each loop works only because the method returns
                    // right away, before the iterator moves on.
                    cachedPurchases.remove(purchase);
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the purchased ones that carry no SDK order id.
     */
    void cachePurchases(List<Purchase> purchases) {
        synchronized (cachedPurchases) {
            // Each query replaces the whole cache, so purchases the store no longer returns drop
            // out.
            cachedPurchases.clear();
            for (Purchase purchase : purchases) {
                // launchPurchase sets the profile id to the SDK order id, so an empty one marks a
                // purchase made outside any order. Pending purchases are not kept.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getAccountIdentifiers().getObfuscatedProfileId().isEmpty()) {
                    cachedPurchases.add(purchase);
                }
            }
        }
    }

    public void queryProductDetails(List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        // Every id is queried with the same product type. A subscription id sent as inapp comes
        // back without details.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    public void queryPurchases(String productType, PurchasesResponseListener listener) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), listener);
    }

    /**
     * Consumes through the client that init or a purchase connected; without one the listener
     * gets SERVICE_DISCONNECTED. A consumed purchase leaves the cache, so no later order uses it.
     */
    void consume(final String purchaseToken, final ConsumeResponseListener listener) {
        // The cache is cleaned before the store answers, so a failed consume still leaves the
        // purchase out of it.
        synchronized (cachedPurchases) {
            for (Purchase purchase : cachedPurchases) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    cachedPurchases.remove(purchase);
                    // The loop breaks right after the removal, before the iterator could go on
                    // over the changed list.
                    break;
                }
            }
        }
        // A null context means connect has never run, so there is no client. The listener gets
        // SERVICE_DISCONNECTED straight away, on the calling thread.
        if (appContext == null) {
            listener.onConsumeResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(), purchaseToken);
            return;
        }
        // Going through connect first reconnects a dropped client before consuming.
        connect(appContext, () -> billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), listener));
    }

    /**
     * Looks the product up in the store and sends the user to buy it for the SDK order. The store's
     * answer reaches the callback: paid (after the SDK server has it), cancelled, or an error.
     *
     * @param oldPurchaseToken the subscription being replaced, or null
     */
    public void launchPurchase(final Activity activity, final IabOrderInfo orderInfo, final String productType,
                        final String oldPurchaseToken, final ISDK.Callback<String> callback) {
        connect(activity, () -> {
            List<String> productIds = new ArrayList<>();
            productIds.add(orderInfo.getProductId());
            queryProductDetails(productIds, productType, (result, detailsList) -> {
                // A store error and an unknown product both reach the game as ITEM_UNAVAILABLE;
                // the store's own code is only logged.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || detailsList.isEmpty()) {
                    BlackLog.showLogE(TAG, "product unavailable: " + orderInfo.getProductId());
                    onError(activity, callback, new ErrorInfo(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "product unavailable"));
                    return;
                }
                ProductDetails details = detailsList.get(0);
                BillingFlowParams.ProductDetailsParams.Builder productParams =
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
                // Only subscriptions have offers. The first offer's token is used, and one-time
                // products are sent without a token.
                if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                    productParams.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
                }
                List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                paramsList.add(productParams.build());
                // The account id carries the user id and the profile id carries the SDK order id.
                // Both come back on the purchase, and cachePurchases reads the profile id.
                BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(paramsList)
                        .setObfuscatedAccountId(orderInfo.getUserId())
                        .setObfuscatedProfileId(orderInfo.getOrderId());
                // An old token turns the flow into replacing that subscription.
                if (oldPurchaseToken != null) {
                    flowParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .build());
                }
                // The pay fields are filled before the flow starts, so onPurchasesUpdated finds
                // them whenever the store answers.
                synchronized (GoogleIabHelper.this) {
                    payActivity = activity;
                    payOrder = orderInfo;
                    payOldToken = oldPurchaseToken;
                    payCallback = callback;
                }
                BillingResult launch = billingClient.launchBillingFlow(activity, flowParams.build());
                if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    synchronized (GoogleIabHelper.this) {
                        // Only the callback is cleared, so a later store answer cannot report this
                        // failed launch a second time.
                        payCallback = null;
                    }
                    onError(activity, callback, new ErrorInfo(launch.getResponseCode(), launch.getDebugMessage()));
                }
            });
        });
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        final Activity activity;
        final IabOrderInfo orderInfo;
        final String oldToken;
        final ISDK.Callback<String> callback;
        // The fields are read and cleared under one lock, so each store answer is handled at most
        // once.
        synchronized (this) {
            activity = payActivity;
            orderInfo = payOrder;
            oldToken = payOldToken;
            callback = payCallback;
            payActivity = null;
            payOrder = null;
            payOldToken = null;
            payCallback = null;
        }
        int code = billingResult.getResponseCode();
        BlackLog.showLogD(TAG, "onPurchasesUpdated code:" + code);
        // Updates that come with no launched purchase, such as purchases made outside the app, are
        // dropped here.
        if (orderInfo == null) {
            BlackLog.showLogW(TAG, "onPurchasesUpdated without a running purchase");
            return;
        }
        // The store answered: the unpaid orders are asked again once the answer has settled.
        RechargeControl.startQueryUnpaidOrder();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Every purchase in the answer is finished against the same order and callback.
                GoogleIabPurchaseHelper.handlePurchase(activity, purchase, orderInfo, oldToken, callback);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Kept with its cancel time: cancelled orders of one goods on one day bring the reminder.
            orderInfo.setCancelTime(System.currentTimeMillis());
            UnpaidOrderInfo.getInstance().addOrder(orderInfo);
            if (callback != null) {
                callback.onCancel();
            }
        } else {
            onError(activity, callback, new ErrorInfo(code, billingResult.getDebugMessage()));
        }
    }

    /**
     * Runs on the activity's UI thread. A null callback means nobody is told.
     */
    private static void onError(Activity activity, final ISDK.Callback<String> callback, final ErrorInfo error) {
        if (callback != null) {
            activity.runOnUiThread(() -> callback.onError(error));
        }
    }
}
