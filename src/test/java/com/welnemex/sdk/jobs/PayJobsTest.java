/*
 * Runs product queries and the in-app and subscription pay flows through GameSdk, with a test
 * billing store and the local backend. setUp fills the store with products and logs in a guest.
 * Each pay call records its answer as a string in got, in arrival order. Store outcomes are
 * steered with test purchases set beforehand. The SDK's static click throttle in Core is zeroed
 * before each deliberate tap. Payments are checked both by the game's answers and by the
 * pay.order, pay.callback and pay.subCallback requests the backend received, always reading the
 * newest entry.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.welnemex.example.GameSdk;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.data.info.UnpaidOrderInfo;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabHelper;
import com.welnemex.sdk.core.ui.dialog.PayChooseDialog;
import com.welnemex.sdk.core.ui.widget.FloatBallView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job groups 6 (products) and 7 (pay), each run from ISDK as the example game calls it, against
 * the billing stand-in and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** What the game got back, in order, e.g. "pay:ok:SO1001", "pay:cancel", "pay:error:8". */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private GameSdk sdk;
    private Activity activity;

    /**
     * Each test starts with an empty test store holding one one-time product and two
     * subscriptions, a fresh SDK with both game order listeners cleared, and a logged-in guest.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        BillingClient.resetTestStore();
        BillingClient.setTestProduct("gem_100", "inapp", "100 Gems", 990000, "USD", "$0.99");
        BillingClient.setTestProduct("sub_month", "subs", "Monthly Card", 9990000, "USD", "$9.99");
        BillingClient.setTestProduct("sub_year", "subs", "Yearly Card", 99990000, "USD", "$99.99");
        sdk = new GameSdk();
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        sdk.setSubmitCpOrderListener(null);
        sdk.setSubmitCpOrderFlowListener(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A phone has an ANDROID_ID, which a guest login sends; Robolectric's device has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-pay-jobs");
        sdk.appGuestLogin(activity, callback("login"));
        awaitGot(1);
        assertTrue(got.toString(), got.get(0).startsWith("login:ok"));
        // The login's own answer is removed, so the pay answers in each test start at index 0.
        got.clear();
    }

    /**
     * On success only the result's toString follows ":ok:". For a pay call that is the order id,
     * and for a product query it is the text of the result map.
     */
    private <T> ISDK.Callback<T> callback(final String name) {
        return new ISDK.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                got.add(name + ":ok:" + result);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                got.add(name + ":error:" + errorInfo.getState());
            }

            @Override
            public void onCancel() {
                got.add(name + ":cancel");
            }
        };
    }

    /**
     * Polls until at least count answers have arrived. On timeout the rethrown error lists what
     * did arrive.
     */
    private void awaitGot(int count) {
        try {
            TestSupport.await(() -> got.size() >= count);
        } catch (AssertionError e) {
            throw new AssertionError("the game got only " + got, e);
        }
    }

    /** A tap of the game's buy button after the pay throttle has passed. */
    private void payInApp(String productId, String name) {
        // Zeroing the static last-click time makes the pay throttle treat this tap as long after
        // the previous one. A call that skips this reset, like "again" below, counts as a repeat
        // tap.
        ReflectionHelpers.setStaticField(Core.class, "lastClickTime", 0L);
        sdk.payInApp(activity, 0.99, Currency.getInstance("USD"), "game", "s1", "Server 1", "r1", "Hero", 5,
                "g1", "100 Gems", "gems", productId, "100 Gems", "cp-" + name, "", callback(name));
    }

    /** The player picks the store on the pay-choose screen that a one-time purchase shows. */
    private void chooseStore() {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PayChooseDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_paychoose_new_sdk_iab_rl).performClick();
    }

    private void paySubs(String productId, String name) {
        ReflectionHelpers.setStaticField(Core.class, "lastClickTime", 0L);
        sdk.paySubs(activity, 9.99, Currency.getInstance("USD"), "game", "s1", "Server 1", "r1", "Hero", 5,
                "g2", "Monthly Card", "card", productId, "Monthly Card", "cp-" + name, "", callback(name));
    }

    private static Purchase purchase(String productId, String token, String orderId) throws Exception {
        return new Purchase(new JSONObject().put("productId", productId).put("purchaseToken", token)
                .put("obfuscatedProfileId", orderId).put("purchaseTime", System.currentTimeMillis())
                .toString(), "sig-" + token);
    }

    @Test
    public void productsComeFromTheStore() throws Exception {
        // gem_500 is not in the test store, so only gem_100 can come back.
        sdk.getGoogleProducts(activity, new ArrayList<>(Arrays.asList("gem_100", "gem_500")), callback("inapp"));
        sdk.getProducts(activity, new ArrayList<>(Arrays.asList("sub_month")), "subs", callback("subs"));
        awaitGot(2);

        assertTrue(got.toString(), got.get(0).startsWith("inapp:ok:{gem_100="));
        // Counts occurrences of "productId" by splitting on it: one occurrence gives two pieces,
        // and 2 - 1 = 1. This shows gem_500 produced no entry.
        assertEquals(1, got.get(0).split("productId").length - 1);
        assertTrue(got.get(1), got.get(1).contains("\"price\":\"$9.99\""));
    }

    @Test
    public void payInAppIsCancelledUnpaidAndSucceedsOncePaid() throws Exception {
        // No test purchase is set, so the store flow ends without a purchase and the game sees a
        // cancel.
        payInApp("gem_100", "unpaid");
        chooseStore();
        awaitGot(1);
        assertEquals("unpaid:cancel", got.get(0));

        BillingClient.setTestPurchase(purchase("gem_100", "tok-gem", ""));
        payInApp("gem_100", "paid");
        chooseStore();
        awaitGot(2);

        // Removing the "paid:ok:" prefix leaves the order id the game received. It must match the
        // order in the newest pay callback the backend got.
        String orderId = got.get(1).substring("paid:ok:".length());
        List<Map<String, String>> callbacks = BackendServer.received("?method=pay.callback");
        assertEquals(orderId, callbacks.get(callbacks.size() - 1).get("order"));
    }

    @Test
    public void paySubsSubscribesAndTheOwnedSubscriptionChanges() throws Exception {
        BillingClient.setTestPurchase(purchase("sub_month", "tok-month", ""));
        paySubs("sub_month", "subs");
        awaitGot(1);
        assertTrue(got.toString(), got.get(0).startsWith("subs:ok:SO"));

        // paySubsPriceChange answers with the product id, not an order id.
        ReflectionHelpers.setStaticField(Core.class, "lastClickTime", 0L);
        sdk.paySubsPriceChange(activity, 9.99, Currency.getInstance("USD"), "game", "s1", "Server 1", "r1", "Hero", 5,
                "g2", "Monthly Card", "card", "sub_month", "Monthly Card", "cp-price", "", callback("price"));
        awaitGot(2);
        assertEquals("price:ok:sub_month", got.get(1));

        // The yearly purchase replaces the monthly product named as the old one. The newest
        // subscription callback must carry the monthly purchase's token as purchase_history_token.
        BillingClient.setTestPurchase(purchase("sub_year", "tok-year", ""));
        ReflectionHelpers.setStaticField(Core.class, "lastClickTime", 0L);
        sdk.paySubsChange(activity, 99.99, Currency.getInstance("USD"), "game", "s1", "Server 1", "r1", "Hero", 5,
                "g3", "Yearly Card", "card", "sub_year", "Yearly Card", "sub_month", "cp-change", "", callback("change"));
        awaitGot(3);
        assertTrue(got.toString(), got.get(2).startsWith("change:ok:SO"));
        List<Map<String, String>> callbacks = BackendServer.received("?method=pay.subCallback");
        assertEquals("tok-month", callbacks.get(callbacks.size() - 1).get("purchase_history_token"));
    }

    /**
     * Two store payments of one goods cancelled on one day bring the float ball's unpaid-order
     * entry, which opens the last-order screen; paying there pays the order the game completes.
     */
    @Test
    public void twoCancelledPaymentsBringTheLastOrderScreenWhichPaysTheGamesOrder() throws Exception {
        // The role enter's answer sits at index 0, so after cancel i the list holds i + 1 answers:
        // 2 after the first cancel and 3 after the second.
        sdk.reportRoleEnter(activity, "game", "s1", "Server 1", "r1", "Hero", 5, callback("enter"));
        awaitGot(1);
        for (int i = 1; i <= 2; i++) {
            payInApp("gem_100", "cancelled" + i);
            chooseStore();
            awaitGot(i + 1);
        }
        // From here the game's order listener rebuilds the order the SDK proposes, setting its own
        // level, trade number "cp-game" and extra. The backend's order then shows it went through
        // the listener.
        sdk.setSubmitCpOrderListener(order -> new OrderInfo(Double.parseDouble(order.getAmount()),
                Currency.getInstance(order.getCurrencyCode()), "game", order.getServerId(), order.getServerName(),
                order.getRoleId(), order.getRoleName(), 5, order.getGoodsId(), order.getGoodsName(),
                order.getGoodsDesc(), order.getProductId(), order.getProductName(), "cp-game", ""));
        BillingClient.setTestPurchase(purchase("gem_100", "tok-last", ""));
        sdk.showFloatBall();
        // Waits until the ball shows and the two cancels have produced an unpaid-order notice.
        TestSupport.await(() -> sdk.isShowFloatBall() && UnpaidOrderInfo.getInstance().hasNotifyOrder());
        FloatBallControl.showFloatBallMenu();
        // Runs queued main-thread work so the menu's views reflect the notice before they are
        // read.
        ShadowLooper.idleMainLooper();
        // floatView is a private field of the float ball singleton, read through reflection.
        View floatView = ReflectionHelpers.getField(FloatBallView.getInstance(), "floatView");
        View entry = floatView.findViewById(R.id.view_floatball_menu_unpay_order_ll);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        TestSupport.await(() -> PayChooseDialog.unpaidShowing);
        // The callback count is taken before paying, so the wait below ends only on the payment
        // this screen starts.
        int paid = BackendServer.received("?method=pay.callback").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_pay_last_order_details_confirm_tv).performClick();
        chooseStore();

        TestSupport.await(() -> BackendServer.received("?method=pay.callback").size() > paid);
        List<Map<String, String>> orders = BackendServer.received("?method=pay.order");
        assertEquals("cp-game", orders.get(orders.size() - 1).get("cp_trade_sn"));
    }

    @Test
    public void aPreRegistrationPurchaseIsOrderedByTheGameAndDelivered() throws Exception {
        // The flow listener answers each request id with its own order, tagged with trade number
        // "cp-pre" and extra "pre".
        sdk.setSubmitCpOrderFlowListener((goodsId, productId, requestId) -> sdk.submitPreRegisterCpTradeSn(
                new OrderInfo(0.99, Currency.getInstance("USD"), "game", "s1", "Server 1", "r1", "Hero", 5,
                        "g1", "100 Gems", "gems", productId, "100 Gems", "cp-pre", "pre"), requestId));
        // This purchase is owned without any pay call having started it, and onResume is what lets
        // the SDK find it.
        BillingClient.addTestOwnedPurchase(purchase("gem_100", "tok-pre", ""));
        int paid = BackendServer.received("?method=pay.callback").size();
        sdk.onResume(activity);

        TestSupport.await(() -> BackendServer.received("?method=pay.callback").size() > paid);
        List<Map<String, String>> orders = BackendServer.received("?method=pay.order");
        assertEquals("cp-pre", orders.get(orders.size() - 1).get("cp_trade_sn"));
        // The store may still list the purchase right after delivery, so the owned list is polled
        // until it is empty.
        TestSupport.await(() -> ownedInApp().isEmpty());
        // Delivered, it is no longer offered to the next order of its product.
        assertTrue(GoogleIabHelper.getInstance().getCachedPurchases().isEmpty());
    }

    /**
     * Runs the asynchronous owned-purchase query and waits until its listener has answered. The
     * boolean array lets the lambda flag that answer.
     */
    private List<Purchase> ownedInApp() {
        final List<Purchase> owned = new CopyOnWriteArrayList<>();
        final boolean[] answered = {false};
        GoogleIabHelper.getInstance().queryPurchases(BillingClient.ProductType.INAPP, (result, purchases) -> {
            owned.addAll(purchases);
            answered[0] = true;
        });
        TestSupport.await(() -> answered[0]);
        return owned;
    }

    @Test
    public void aWrongKindOfProductOrAQuickRepeatTapIsCancelled() {
        // A subscription bought as in-app and an in-app product bought as a subscription are both
        // cancelled. "first" goes on to the pay-choose screen and answers nothing yet.
        payInApp("sub_month", "subInApp");
        paySubs("gem_100", "gemAsSubs");
        payInApp("gem_100", "first");
        // No throttle reset here, so this tap falls within the throttle window of "first" and is
        // cancelled.
        sdk.payInApp(activity, 0.99, Currency.getInstance("USD"), "game", "s1", "Server 1", "r1", "Hero", 5,
                "g1", "100 Gems", "gems", "gem_100", "100 Gems", "cp-again", "", callback("again"));
        awaitGot(3);

        // There must be exactly these three answers in this order, with "first" still open. The
        // last wait shows its pay-choose screen.
        assertEquals(Arrays.asList("subInApp:cancel", "gemAsSubs:cancel", "again:cancel"), got);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PayChooseDialog);
    }
}
