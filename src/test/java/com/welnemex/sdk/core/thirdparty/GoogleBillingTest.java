/*
 * Takes a Google Play in-app purchase that was left unfinished through GooglePlayIab's restore
 * path against the test backend. setUp resets the static billing test store, the storage and the
 * signed-in user. newOrder logs a guest in and registers an SDK order, so the backend knows its
 * id. purchase() builds a store purchase carrying that id. The test then checks three things:
 * querying purchases reports the order to the backend's pay.callback, it empties the local
 * purchase database, and it leaves no owned purchase in the store.
 */
package com.welnemex.sdk.core.thirdparty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleInAppDbHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GooglePlayIab;
import com.welnemex.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // The test store is reached through static calls, so products and owned purchases from
        // earlier tests are cleared first.
        BillingClient.resetTestStore();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage is set up from the activity's application, so this step comes after the activity
        // is built.
        StoragePaths.initStorage(activity.getApplication());
        SdkUserInfo.getInstance().clearUserInfo();
        // A phone has an ANDROID_ID, which a guest login sends; Robolectric's device has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-billing");
    }

    /** A guest user and an SDK order for gem_100 at the backend stand-in. */
    private IabOrderInfo newOrder() {
        Result<String> guest = new Result<>();
        LoginControl.appGuestLogin(activity, guest);
        TestSupport.await(guest::done);
        // Without a logged-in guest the order request has nothing to attach to, so the helper
        // stops here with the login error.
        if (guest.success == null) throw new AssertionError("guest login: " + guest.error);
        IabOrderInfo order = new IabOrderInfo("0.99", "USD", "game", "s1", "server 1", "r1", "role", "5",
                "g1", "100 Gems", "gems", "gem_100", "100 Gems", "cp-1", "");
        Result<String> created = new Result<>();
        RechargeControl.submitSdkIabOrderTask(activity, order, created);
        TestSupport.await(created::done);
        if (created.success == null) throw new AssertionError("order: " + created.error);
        order.setOrderId(created.success);
        return order;
    }

    private static Purchase purchase(String orderId, String token) throws Exception {
        JSONObject json = new JSONObject().put("productId", "gem_100").put("purchaseToken", token)
                .put("obfuscatedProfileId", orderId).put("purchaseState", 0);
        return new Purchase(json.toString(), "sig-" + token);
    }

    private boolean storeStillHolds() {
        // holds[1] marks that the asynchronous query has answered, and holds[0] records whether it
        // returned any purchase. The array lets the lambda write both values.
        final boolean[] holds = {false, false};
        GoogleIabHelper.getInstance().queryPurchases(
                BillingClient.ProductType.INAPP, (result, purchases) -> {
                    holds[0] = !purchases.isEmpty();
                    holds[1] = true;
                });
        TestSupport.await(() -> holds[1]);
        return holds[0];
    }

    @Test
    public void unfinishedPurchaseIsKeptAndReissued() throws Exception {
        BillingClient.setTestProduct("gem_100", "inapp", "100 Gems", 990000, "USD", "$0.99");
        IabOrderInfo order = newOrder();
        BillingClient.addTestOwnedPurchase(purchase(order.getOrderId(), "tok-left"));
        // Counts the callbacks already received, so the one this query triggers is the entry at
        // index callbacksBefore.
        int callbacksBefore = BackendServer.received("?method=pay.callback").size();

        GooglePlayIab.queryPurchases(activity);
        // Both happen asynchronously: the callback reaches the backend, and the local database of
        // unfinished purchases is emptied. The wait lasts until both are seen.
        TestSupport.await(() -> BackendServer.received("?method=pay.callback").size() > callbacksBefore
                && new GoogleInAppDbHelper(activity).queryAll().isEmpty());

        assertEquals(order.getOrderId(), BackendServer.received("?method=pay.callback").get(callbacksBefore).get("order"));
        // The store may still list the purchase for a while, so this polls until a query finds
        // nothing owned.
        TestSupport.await(() -> !storeStillHolds());
    }
}
