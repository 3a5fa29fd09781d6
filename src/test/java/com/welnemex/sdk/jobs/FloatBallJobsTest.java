/*
 * Runs the example game's SDK calls under Robolectric against BackendServer and checks the dialog,
 * started intent, callback or backend request that each one produces. Every test starts from the
 * same state: a guest who has logged in, a role that entered at level 12, and a float ball that is
 * showing. The helpers tell a newly shown dialog from the previous one, search its view tree for a
 * WebView, ImageView, TextView or Button, and reach the ball's menu entries through a private
 * field. The tests share the `got` list, which callbacks and listeners fill with tagged strings so
 * that a test can compare the whole sequence at once.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnemex.example.GameSdk;
import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.data.info.FiveStarPraiseInfo;
import com.welnemex.sdk.core.data.info.GamInfo;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.ui.dialog.AccountDelDialog;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.IntegralDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.ui.widget.FloatBallNewView;
import com.welnemex.sdk.core.ui.widget.FloatBallView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Job groups 8 (float ball and its menu), 9 (customer service), 10 (bulletin and events) and 11
 * (strategy station), each run from ISDK as the example game calls it: a guest logs in and a role
 * enters, which loads the float ball and GAM configuration from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallJobsTest {

    /**
     * Holds one tagged string per callback event, such as "login:ok:…", "enter:error:<state>" or
     * "face:cancel". A copy-on-write list keeps the reads done by TestSupport.await conditions
     * consistent, even if a callback appends from another thread.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private GameSdk sdk;
    private Activity activity;

    @Before
    public void setUp() {
        // Started before the SDK is created so that every request made during this set-up has a
        // server to answer it.
        TestSupport.startBackend();
        sdk = new GameSdk();
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A phone has an ANDROID_ID, which a guest login sends; Robolectric's device has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-float-ball");
        sdk.appGuestLogin(activity, callback("login"));
        // Role entry needs a logged-in user, so the login callback must arrive first; the
        // assertion message prints the whole list if the login failed.
        TestSupport.await(() -> !got.isEmpty());
        assertTrue(got.toString(), got.get(0).startsWith("login:ok"));
        sdk.reportRoleEnter(activity, "game", "s1", "Server 1", "r1", "Hero", 12, callback("enter"));
        sdk.showFloatBall();
        // Two records (login and enter), a visible ball and a non-empty GamInfo mean that the role
        // entry has finished and the GAM configuration is loaded, which the GAM menu entry and GAM
        // popup rely on.
        TestSupport.await(() -> got.size() == 2 && sdk.isShowFloatBall() && !GamInfo.getInstance().isEmpty());
        // Emptied so that each test compares `got` only against its own records, e.g. exactly
        // "[red:true, red:false]".
        got.clear();
    }

    @After
    public void tearDown() {
        sdk.onDestroy(activity);
    }

    /**
     * Builds a callback that records its outcome under `name`, so a test can tell which call
     * reported what and in which order.
     */
    private ISDK.Callback<String> callback(final String name) {
        return new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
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

    /** Waits for a dialog other than the one shown before and returns it. */
    private static Dialog nextDialog(Runnable action) {
        // The dialog seen before the action is captured so the wait can compare by identity; if
        // the action shows no new dialog, the condition never becomes true.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // Also requires isShowing, so a dialog that has been created but not yet shown is not
        // returned.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String loadedUrl(Dialog dialog) {
        // Takes the first WebView found depth-first under the dialog's content view and returns
        // the last URL its Robolectric shadow was asked to load.
        return shadowOf(find(dialog.findViewById(android.R.id.content), WebView.class)).getLastLoadedUrl();
    }

    /** The colour of the picture that a face painting dialog shows. */
    private static int picture(Dialog dialog) {
        ImageView image = find(dialog.findViewById(android.R.id.content), ImageView.class);
        // Reads only pixel (0, 0), because each served picture is compared by a single colour
        // against BackendServer.pictureColour; the cast assumes that the image holds a
        // BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Depth-first, pre-order search that can return the view itself; it returns the first match in
     * child order, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition guards the cast, so a leaf view runs zero
        // iterations and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the ball's menu and lets its bubbles settle, as the frames between taps do. */
    private static void openMenu() {
        FloatBallControl.showFloatBallMenu();
        // Running the main looper's queued work lets the menu's bubbles reach their final state,
        // so the entry views can be found and clicked.
        ShadowLooper.idleMainLooper();
    }

    private View menuEntry(int id) {
        // Reaches the menu through FloatBallView's private field named "floatView"; renaming that
        // field breaks every menu test.
        View floatView = ReflectionHelpers.getField(FloatBallView.getInstance(), "floatView");
        return floatView.findViewById(id);
    }

    @Test
    public void floatBallShowsHidesAndItsMenuOpensTheEntries() {
        // Hiding first checks that showFloatBall returns true and brings the ball back after being
        // hidden.
        sdk.hideFloatBall();
        assertFalse(sdk.isShowFloatBall());
        assertTrue(sdk.showFloatBall());
        TestSupport.await(sdk::isShowFloatBall);

        openMenu();
        // The website entry starts an activity instead of showing a dialog, so its URL is read
        // from the next intent that the activity started.
        menuEntry(R.id.view_floatball_menu_website_ll).performClick();
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackendServer.BASE_URL + "?ct=game&ac=website", website.getDataString());

        openMenu();
        // The GAM entry's dialog is recognised by its first TextView, which holds the configured
        // text.
        Dialog gam = nextDialog(() -> menuEntry(R.id.view_floatball_menu_gam_ll).performClick());
        assertEquals("Gifts for like", find(gam.findViewById(android.R.id.content), TextView.class).getText().toString());

        openMenu();
        // The menu is reopened before each entry because tapping an entry is followed by a fresh
        // openMenu here.
        Dialog hide = nextDialog(() -> menuEntry(R.id.view_floatball_menu_hide_ll).performClick());
        // findButtons returns buttons in tree order; index 1, the second button, confirms the
        // hiding, after which the ball is no longer shown.
        findButtons(hide)[1].performClick();
        assertFalse(sdk.isShowFloatBall());
    }

    /**
     * The entries the test above leaves, each tapped from the menu opened again (Naver and the
     * probability link keep it open); a role of the points level then gets the points menu, whose
     * store lists the gifts.
     */
    @Test
    public void eachOtherMenuEntryOpensWhatItNames() {
        openMenu();
        // Each entry in this test is checked by the kind of dialog it opens, the URL it loads, the
        // first list item or the intent it starts.
        assertTrue(nextDialog(() -> menuEntry(R.id.view_floatball_menu_user_ll).performClick()) instanceof AccountDialog);
        openMenu();
        String service = loadedUrl(nextDialog(() -> menuEntry(R.id.view_floatball_menu_feedback_ll).performClick()));
        assertTrue(service, service.startsWith(BackendServer.BASE_URL + "?ct=problem&ac=feedback"));
        openMenu();
        Dialog bulletin = nextDialog(() -> menuEntry(R.id.view_floatball_menu_bulletin_ll).performClick());
        // The bulletin entry opens a dialog, but not a WebDialog.
        assertFalse(bulletin instanceof WebDialog);
        openMenu();
        assertEquals(BackendServer.BASE_URL + "?ct=game&ac=event",
                loadedUrl(nextDialog(() -> menuEntry(R.id.view_floatball_menu_event_ll).performClick())));
        openMenu();
        String redBag = loadedUrl(nextDialog(() -> menuEntry(R.id.view_floatball_menu_earnings_ll).performClick()));
        assertTrue(redBag, redBag.startsWith(BackendServer.BASE_URL + "?ct=game&ac=red_bag"));
        openMenu();
        AlertDialog station = (AlertDialog) nextDialog(() -> menuEntry(R.id.view_floatball_menu_strategy_station_ll).performClick());
        // The strategy station entry opens a list dialog whose first item is the first guide
        // served by BackendServer.
        assertEquals("Guide 1", station.getListView().getAdapter().getItem(0));
        openMenu();
        AlertDialog recharge = (AlertDialog) nextDialog(() -> menuEntry(R.id.view_floatball_menu_third_recharge_ll).performClick());
        // The recharge entry's list shows each gift with its progress, here 0 of 1.
        assertEquals("Recharge gift (0/1)", recharge.getListView().getAdapter().getItem(0));
        openMenu();
        menuEntry(R.id.view_floatball_menu_fb_ll).performClick();
        assertEquals("fb://facewebmodal/f?href=" + BackendServer.BASE_URL + "?ct=game&ac=facebook",
                shadowOf(activity).getNextStartedActivity().getDataString());
        openMenu();
        menuEntry(R.id.view_floatball_menu_navergame_ll).performClick();
        assertEquals(BackendServer.BASE_URL + "?ct=game&ac=naver", shadowOf(activity).getNextStartedActivity().getDataString());
        // There is no openMenu before this tap or the next one: the menu is still open after the
        // previous entry.
        menuEntry(R.id.view_floatball_menu_probability_ll).performClick();
        assertEquals(BackendServer.BASE_URL + "?ct=game&ac=probability", shadowOf(activity).getNextStartedActivity().getDataString());
        AlertDialog praise = (AlertDialog) nextDialog(() -> menuEntry(R.id.view_floatball_menu_praise_ll).performClick());
        // The prize code is generated and must be 8 characters long; the dialog's message is the
        // praise string, a newline, then the code.
        String code = FiveStarPraiseInfo.getInstance().getPrizeCode();
        assertEquals(8, code.length());
        assertEquals(activity.getString(R.string.vsdk_praise_message) + "\n" + code, shadowOf(praise).getMessage().toString());
        // received returns the parameter maps of matching requests; the praise info request
        // carries "12", the level from setUp's reportRoleEnter.
        assertEquals("12", BackendServer.received("?method=fivestarPraiseNew.getInfo").get(0).get("role_level"));
        openMenu();
        // The account deletion entry opens an AccountDelDialog.
        assertTrue(nextDialog(() -> menuEntry(R.id.view_floatball_menu_account_del_ll).performClick()) instanceof AccountDelDialog);

        // At level 30 the role gets the points menu. The ball is shown again and is then awaited
        // as FloatBallNewView, whose menu opens as a dialog rather than as bubbles.
        sdk.reportRoleLevelUp(activity, "game", "s1", "Server 1", "r1", "Hero", 30, callback("levelup"));
        TestSupport.await(() -> !got.isEmpty());
        sdk.showFloatBall();
        TestSupport.await(FloatBallNewView.getInstance()::isShowFloatView);
        Dialog points = nextDialog(FloatBallControl::showFloatBallMenu);
        // The store is opened from a view inside the points dialog, not from the ball's view.
        Dialog store = nextDialog(() -> points.findViewById(R.id.view_floatball_integral_store_ll).performClick());
        assertTrue(store instanceof IntegralDialog);
        // The gift list is the first TextView inside the store's ScrollView; each gift is a line
        // with its name and cost, e.g. "10 point gift  10".
        assertEquals("10 point gift  10\n",
                find(find(store.findViewById(android.R.id.content), ScrollView.class), TextView.class).getText().toString());
    }

    /**
     * Returns at most two buttons in tree order; slots stay null if the dialog has fewer.
     */
    private static Button[] findButtons(Dialog dialog) {
        Button[] buttons = new Button[2];
        collectButtons(dialog.findViewById(android.R.id.content), buttons, new int[1]);
        return buttons;
    }

    /**
     * count is a one-element array so that every recursive call advances the same counter. Once
     * the array is full, later buttons are skipped, but the traversal still visits the rest of the
     * tree.
     */
    private static void collectButtons(View view, Button[] buttons, int[] count) {
        if (view instanceof Button && count[0] < buttons.length) {
            buttons[count[0]++] = (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectButtons(((ViewGroup) view).getChildAt(i), buttons, count);
        }
    }

    @Test
    public void customerServiceOpensThePlayersPageAndClearsTheRedPoint() {
        // The listener records each red point state change so the test can check their order.
        sdk.setCustomerRedPointListener(hasRedPoint -> got.add("red:" + hasRedPoint));
        // Stored red point state 1, followed by a new role entry with no callback, gives the
        // listener a red point to report before the page opens.
        SharedPreferencesControl.putInt(activity, "red_point_state", 1);
        sdk.reportRoleEnter(activity, "game", "s1", "Server 1", "r1", "Hero", 12, null);
        Dialog page = nextDialog(() -> sdk.openCustomerServicePage(activity));
        assertTrue(page instanceof WebDialog);
        String url = loadedUrl(page);
        // The page URL carries game_id, the logged-in user's ID and a token; only its prefix is
        // fixed, so the token's value is not checked.
        assertTrue(url, url.startsWith(BackendServer.BASE_URL + "?ct=problem&ac=feedback&game_id=1001&user_id="
                + sdk.getUserId() + "&token="));
        // A red point is reported first; opening the customer service page then clears it.
        assertEquals("[red:true, red:false]", got.toString());

        Dialog feedback = nextDialog(() -> sdk.feedBackDialogPopUp(activity));
        // The feedback popup's second button opens the same customer service page, with
        // "&source=game_feedback" appended to its URL.
        Dialog again = nextDialog(() -> findButtons(feedback)[1].performClick());
        assertEquals(url + "&source=game_feedback", loadedUrl(again));
    }

    @Test
    public void bulletinFacePaintingAndEventPagesReachTheGame() {
        // The assertion inside the action checks that bulletinDialogPopUp returns true when it
        // shows its dialog.
        Dialog bulletin = nextDialog(() -> assertTrue(sdk.bulletinDialogPopUp(activity)));
        ImageView picture = find(bulletin.findViewById(android.R.id.content), ImageView.class);
        // The bitmap's width equals BackendServer.PICTURE_WIDTH, so the picture is shown at the
        // width that was served.
        assertEquals(BackendServer.PICTURE_WIDTH, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        picture.performClick();
        assertEquals(BackendServer.BASE_URL + "?ct=game&ac=event", shadowOf(activity).getNextStartedActivity().getDataString());
        // After the bulletin, the event popup returns false.
        assertFalse(sdk.bulletinEventDialogPopup(activity));

        sdk.setFacePaintingCallback(callback("face"));
        Dialog face = nextDialog(() -> assertTrue(sdk.facePaintingDialogPopup(activity)));
        find(face.findViewById(android.R.id.content), ImageView.class).performClick();
        // Tapping the face painting reports "game/1" once, through the success path of the
        // callback set just before.
        assertEquals("[face:ok:game/1]", got.toString());

        assertTrue(sdk.openMoreGame(activity));
        assertEquals(BackendServer.BASE_URL + "?ct=game&ac=website", shadowOf(activity).getNextStartedActivity().getDataString());
        Dialog redPacket = nextDialog(() -> sdk.openReaPacketEvent(activity));
        assertTrue(loadedUrl(redPacket), loadedUrl(redPacket).startsWith(BackendServer.BASE_URL + "?ct=game&ac=red_bag"));
    }

    /**
     * At level 12 the stand-in's pictures 1 (every time) and 2 (once, levels 1-30) show one after
     * the other; at 31 picture 1 again and picture 3 (once, above 30), at the bottom right, which
     * closes itself after its 5 s countdown. Each shows the picture that the stand-in served,
     * downloaded once.
     */
    @Test
    public void facePaintingsFollowTheirDisplayRules() {
        // Face1 downloads are counted relative to this point, because setUp may already have
        // fetched the picture.
        int downloads = BackendServer.received("ac=face1").size();
        Dialog first = nextDialog(() -> sdk.facePaintingDialogPopup(activity));
        assertEquals(BackendServer.pictureColour("face1"), picture(first));
        // Dismissing the first painting brings up the second, without another call.
        Dialog second = nextDialog(first::dismiss);
        assertEquals(BackendServer.pictureColour("face2"), picture(second));
        second.dismiss();
        // Once the second painting is dismissed and the looper has run, no further dialog is
        // showing at level 12.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one new download of face1 for both showings in this part.
        assertEquals(downloads + 1, BackendServer.received("ac=face1").size());

        // This reportRoleLevelUp overload takes no leading "game" argument and takes an extra
        // string after the role name; it moves the role to level 31.
        sdk.reportRoleLevelUp(activity, "s1", "Server 1", "r1", "Hero", "1700000000", 31, null);
        Dialog again = nextDialog(() -> sdk.facePaintingDialogPopup(activity));
        assertEquals(BackendServer.pictureColour("face1"), picture(again));
        // Face1 is shown again without a new download.
        assertEquals(downloads + 1, BackendServer.received("ac=face1").size());
        Dialog third = nextDialog(again::dismiss);
        assertEquals(BackendServer.pictureColour("face3"), picture(third));
        // The third painting's window is placed at the bottom and at the end edge.
        assertEquals(Gravity.BOTTOM | Gravity.END, third.getWindow().getAttributes().gravity);
        // Advancing the clock by 4 s and then 1 s shows that the painting closes at its 5 s mark
        // and not before.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(third.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(third.isShowing());
    }

    @Test
    public void gamAndFiveStarPraiseGiveTheRolesGift() {
        // The GAM popup is called directly here rather than from the menu.
        Dialog gam = nextDialog(() -> sdk.gamDialogPopUp(activity));
        assertTrue(gam.isShowing());
        AlertDialog praise = (AlertDialog) nextDialog(() -> sdk.fiveStarPraiseDialogPopUp(activity));
        // The positive button opens the store page for this app's own package and makes the
        // backend request for the gift.
        praise.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main looper before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        TestSupport.await(() -> !BackendServer.received("?method=fivestarPraiseNew.getGift").isEmpty());
        // The gift request is awaited because it arrives after the intent; it must carry the
        // logged-in user's ID.
        assertEquals(sdk.getUserId(), BackendServer.received("?method=fivestarPraiseNew.getGift").get(0).get("user_id"));
    }

    @Test
    public void strategyStationTaskGoesToBothListeners() {
        sdk.setJumpTaskIdListener(taskId -> got.add("jump:" + taskId));
        sdk.setStrategyStationTaskListener((strategyId, taskId) -> got.add("task:" + strategyId + "/" + taskId));
        AlertDialog menus = (AlertDialog) nextDialog(() -> sdk.openStrategyStation(activity));
        ListView menuList = menus.getListView();
        assertEquals("Guide 1", menuList.getAdapter().getItem(0));
        // Clicking position 1 of the guide list opens that guide's task list; the listeners below
        // then report strategy ID 2 for it.
        AlertDialog tasks = (AlertDialog) nextDialog(() -> shadowOf(menuList).performItemClick(1));
        assertEquals("Task 201", tasks.getListView().getAdapter().getItem(0));
        shadowOf(tasks.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        // Both listeners receive the chosen task, the jump listener first: "jump:201", then
        // "task:2/201".
        assertEquals("[jump:201, task:2/201]", got.toString());
    }

    @Test
    public void levelUpToTheStationsLevelOpensIt() {
        // The role entered at 12; the backend stand-in opens the station at 13.
        TestSupport.await(() -> StrategyInitInfo.getInstance().getRoleLevel() > 0);
        // The station opens as a side effect of the level-up, so the report call itself is the
        // action whose new dialog is awaited.
        AlertDialog menus = (AlertDialog) nextDialog(() ->
                sdk.reportRoleLevelUp(activity, "game", "s1", "Server 1", "r1", "Hero", 13, callback("levelup")));
        assertEquals("Guide 1", menus.getListView().getAdapter().getItem(0));
    }
}
