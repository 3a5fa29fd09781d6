/*
 * Checks the pay flows that the SDK starts on its own rather than from a game pay call, and how
 * each gets its order from the game. A strategy-station task, a face-painting dialog and an owned
 * purchase found on resume are each driven through GameSdk. Each is paid by clicking the store on
 * the pay-choose dialog or by the resume scan. The outcome is read from the newest pay.order
 * request the backend received and from the task's report route. setUp clears every game order
 * listener, so each test installs only the one its flow uses.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.welnemex.example.GameSdk;
import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.ui.dialog.PayChooseDialog;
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

import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pay tasks the SDK starts itself (job group 7 with 10 and 11): a strategy-station pay task,
 * a face painting that sells goods, and a store purchase no SDK order started, each ordered by the
 * game through its order listener and paid through the billing and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTaskJobsTest {

    /**
     * Records what the game's listeners saw, in order. It is copy-on-write because listeners may
     * add to it from other threads while the test polls it.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private GameSdk sdk;
    private Activity activity;

    /**
     * Each test starts with gem_100 in an empty test store, all three order listeners cleared, a
     * guest logged in and role r1 entered at level 12. Both waits end on the callbacks' done
     * flags.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        BillingClient.resetTestStore();
        BillingClient.setTestProduct("gem_100", "inapp", "100 Gems", 990000, "USD", "$0.99");
        sdk = new GameSdk();
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        sdk.setSubmitCpOrderListener(null);
        sdk.setSubmitCpOrderFlowListener(null);
        sdk.setSubmitCpTradeSnFlow(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A phone has an ANDROID_ID, which a guest login sends; Robolectric's device has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-pay-tasks");
        TestSupport.Result<String> login = new TestSupport.Result<>();
        sdk.appGuestLogin(activity, login);
        TestSupport.await(login::done);
        TestSupport.Result<String> enter = new TestSupport.Result<>();
        sdk.reportRoleEnter(activity, "game", "s1", "Server 1", "r1", "Hero", 12, enter);
        TestSupport.await(enter::done);
    }

    private static Purchase purchase(String productId, String token) throws Exception {
        return new Purchase(new JSONObject().put("productId", productId).put("purchaseToken", token)
                .put("obfuscatedProfileId", "").put("purchaseTime", System.currentTimeMillis()).toString(), "sig-" + token);
    }

    /**
     * Remembers the newest dialog, runs the action and waits for a different one to be showing.
     * The action must open a new dialog, or the wait times out.
     */
    private static Dialog nextDialog(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The player picks the store on the pay-choose screen, then the store's payment reaches the backend. */
    private static Map<String, String> payAtTheStore() {
        // Counts the pay callbacks before clicking, so the wait ends only on the payment this
        // click starts. It then returns the parameters of the newest order the backend got.
        int paid = BackendServer.received("?method=pay.callback").size();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PayChooseDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_paychoose_new_sdk_iab_rl).performClick();
        TestSupport.await(() -> BackendServer.received("?method=pay.callback").size() > paid);
        List<Map<String, String>> orders = BackendServer.received("?method=pay.order");
        return orders.get(orders.size() - 1);
    }

    /**
     * Opens the strategy station's menu, picks its first entry and returns the task list that
     * opens. Every call opens both dialogs anew.
     */
    private AlertDialog strategyTasks() {
        AlertDialog menus = (AlertDialog) nextDialog(() -> sdk.openStrategyStation(activity));
        return (AlertDialog) nextDialog(() -> shadowOf(menus.getListView()).performItemClick(0));
    }

    @Test
    public void aStrategyPayTaskIsPaidOnceAndAGameTaskStillJumps() throws Exception {
        // Item 0 is a game task, so only the jump listener fires, adding jump:101. Item 1 is a pay
        // task, so the order listener fires, adding order:102, and the store pays it.
        sdk.setJumpTaskIdListener(taskId -> got.add("jump:" + taskId));
        sdk.setSubmitCpOrderListener(order -> {
            got.add("order:" + order.getGoodsId());
            return new OrderInfo(0.99, order.getCurrency(), "game", order.getServerId(), order.getServerName(),
                    order.getRoleId(), order.getRoleName(), 12, order.getGoodsId(), order.getGoodsName(), "pack",
                    order.getProductId(), order.getProductName(), "cp-strategy", "ext");
        });
        // The test purchase makes the store click below complete instead of ending in a cancel.
        BillingClient.setTestPurchase(purchase("gem_100", "tok-strategy"));
        shadowOf(strategyTasks().getListView()).performItemClick(0);
        shadowOf(strategyTasks().getListView()).performItemClick(1);

        Map<String, String> order = payAtTheStore();
        assertEquals("102", order.get("goods_id"));
        assertEquals("cp-strategy", order.get("cp_trade_sn"));
        TestSupport.await(() -> !BackendServer.received("?ct=gameStrategyLog&ac=uploadPayReport").isEmpty());

        // Bought once, the task's limit check refuses it: the game is not asked for a second order.
        shadowOf(strategyTasks().getListView()).performItemClick(1);
        // The second limit check shows the refused tap reached the backend. The sleep and the
        // main-looper idle give any late order request time to reach got before it is compared.
        TestSupport.await(() -> BackendServer.received("?method=gameStrategy.checkLimitBuy").size() == 2);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("[jump:101, order:102]", got.toString());
    }

    @Test
    public void aFacePaintingThatSellsGoodsIsOrderedThroughTheGamesOrderFlow() throws Exception {
        sdk.setSubmitCpOrderFlowListener((goodsId, productId, requestId) -> sdk.submitCpTradeSn("cp-face", "ext", requestId));
        BillingClient.setTestPurchase(purchase("gem_100", "tok-face"));
        Dialog first = nextDialog(() -> sdk.facePaintingDialogPopup(activity));
        // The face-painting dialog opens only once the first dialog is dismissed.
        Dialog face = nextDialog(first::dismiss);
        // Clicks the first ImageView in the face dialog's content, which sells goods id 2.
        find(face.findViewById(android.R.id.content)).performClick();

        Map<String, String> order = payAtTheStore();
        assertEquals("cp-face", order.get("cp_trade_sn"));
        assertEquals("2", order.get("goods_id"));
        TestSupport.await(() -> !BackendServer.received("?method=facePaintingNew.uploadPayReport").isEmpty());
        assertEquals("2", BackendServer.received("?method=facePaintingNew.uploadPayReport").get(0).get("face_img_id"));
    }

    /**
     * Searches depth first and returns the first ImageView in child order, or null when the
     * subtree has none.
     */
    private static ImageView find(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPromotionPurchaseIsOrderedByTheGamesTradeSnListener() throws Exception {
        // The request id is the product id, "_" and a time.
        sdk.setSubmitCpTradeSnFlow(requestId -> new OrderInfo(0.99, Currency.getInstance("USD"), "game", "s1",
                "Server 1", "r1", "Hero", 12, "g1", "100 Gems", "gems", requestId.substring(0, requestId.lastIndexOf('_')),
                "100 Gems", "cp-promo", "ext"));
        // An owned purchase with no SDK order behind it. onResume finds it and asks the
        // trade-number flow for its order.
        BillingClient.addTestOwnedPurchase(purchase("gem_100", "tok-promo"));
        int paid = BackendServer.received("?method=pay.callback").size();
        sdk.onResume(activity);

        TestSupport.await(() -> BackendServer.received("?method=pay.callback").size() > paid);
        List<Map<String, String>> orders = BackendServer.received("?method=pay.order");
        assertEquals("cp-promo", orders.get(orders.size() - 1).get("cp_trade_sn"));
        // third_goods_id carries the store product id recovered from the request id.
        assertEquals("gem_100", orders.get(orders.size() - 1).get("third_goods_id"));
    }
}
