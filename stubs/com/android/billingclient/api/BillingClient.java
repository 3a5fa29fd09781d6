// Stand-in for the Google Play Billing Library (not served here): only the members this SDK calls.
// No store runs here: it answers unpaid (no purchase, user cancelled, no product) unless a test's
// own call sets a product or a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Products a test offers; empty by default. */
    private static final Map<String, ProductDetails> testProducts = new LinkedHashMap<>();
    /** Purchases the user owns and has not consumed; only a test's own call adds one. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    /** The purchase the next billing flow completes with; null means the user cancels. */
    private static Purchase testPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: offers a product at the given price. */
    public static synchronized void setTestProduct(String productId, String productType, String title,
                                                   long priceAmountMicros, String currencyCode, String formattedPrice) {
        testProducts.put(productId, new ProductDetails(productId, productType, title, priceAmountMicros, currencyCode, formattedPrice));
    }

    /** Test hook: the next billing flow for the purchase's product completes with it, and the user then owns it. */
    public static synchronized void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /** Test hook: the user already owns this purchase, not yet consumed. */
    public static synchronized void addTestOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    /** Test hook: back to a store with no product and no purchase. */
    public static synchronized void resetTestStore() {
        testProducts.clear();
        ownedPurchases.clear();
        testPurchase = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This always succeeds: ready is set at once and OK is posted, with no service to bind. The
     * library connects to the Play service and can report a setup error or a later disconnect.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = testProducts.get(product.getProductId());
                if (details != null && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Only the first product's id is read, and the activity, offer token and account ids are
     * ignored. No purchase screen appears; the outcome comes from the test hooks instead.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        final Purchase bought;
        synchronized (BillingClient.class) {
            if (testPurchase != null && testPurchase.getProducts().contains(productId)) {
                bought = testPurchase;
                testPurchase = null;
                ownedPurchases.add(bought);
            } else {
                bought = null;
            }
        }
        post(() -> {
            if (bought == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "user cancelled"), null);
            } else {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(bought);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        boolean owned = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    ownedPurchases.remove(purchase);
                    owned = true;
                    break;
                }
            }
        }
        final int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> responseListener.onConsumeResponse(result(code, ""), params.getPurchaseToken()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : ownedPurchases) {
                // A purchase counts as a subscription when its first product id starts with sub_,
                // whereas the library lists each purchase under the type it was bought as.
                boolean subs = purchase.getProducts().get(0).startsWith("sub_");
                if (subs == ProductType.SUBS.equals(params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
