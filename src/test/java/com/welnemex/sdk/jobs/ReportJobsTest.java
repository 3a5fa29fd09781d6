/*
 * Sends every role, server, resource, CDN, card, VIP and diamond report through GameSdk and checks
 * each one reached the backend with the right type and values. It also checks the update check
 * against installed version codes, launch data read from an opening Intent, and VIP compliance
 * after role switches. Each answer the game gets is recorded as "name:ok" or "name:error:state" in
 * got. values() reads back what the backend received, filtered to the logged-in user and sorted,
 * so order and other tests' requests do not matter. Reports wait on both got and the backend,
 * because some calls answer nothing.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.welnemex.example.GameSdk;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Job groups 19 (reports) and 20 (game data), run from ISDK as the example game calls it. The
 * role reports take their values in Core's order: game name, server id, server name, role id,
 * role name, role level (ISDK's parameter names differ).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /** What the game got back, e.g. "create:ok", "vip:error:-1". */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private GameSdk sdk;
    private Application app;
    private Activity activity;

    /**
     * Each test gets a fresh GameSdk on the test application and an activity, with the backend
     * started. Login is left to the tests that need it.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        sdk = new GameSdk();
        sdk.applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Records only the outcome, not the result text, so every success reads "name:ok".
     */
    private ISDK.Callback<String> callback(final String name) {
        return new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                got.add(name + ":ok");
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

    private void loginAsGuest() {
        // A phone has an ANDROID_ID, which a guest login sends; Robolectric's device has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        sdk.appGuestLogin(activity, callback("login"));
        // Login is the first answer after got was emptied, so it must be the only entry.
        TestSupport.await(() -> !got.isEmpty());
        assertEquals("[login:ok]", got.toString());
        got.clear();
    }

    /** The values of key that this test's user sent to the route, sorted. */
    private List<String> values(String route, String key) {
        // Only records whose user_id is this test's user count. This drops other tests' reports
        // and the quit sent before login.
        List<String> values = new ArrayList<>();
        for (Map<String, String> received : BackendServer.received(route)) {
            if (sdk.getUserId().equals(received.get("user_id"))) {
                values.add(received.get(key));
            }
        }
        Collections.sort(values);
        return values;
    }

    @Test
    public void everyReportReachesTheBackend() {
        // A role an earlier test left in the game is quit, which stops its online reports.
        sdk.reportRoleQuit(app, "", "", "", "", "", 0, null);
        loginAsGuest();
        sdk.reportGameResourceLoad(app, "1", "https://cdn.example.org/pack.zip", "2048", callback("resource"));
        sdk.reportServerSelect(app, "Example", "s1", "Server 1", "1700000000", callback("select"));
        sdk.reportServerSelect(app, "Example", "s1", "Server 1", "1700000000", sdk.getUserId(), callback("select"));
        sdk.reportServerEnter(app, "Example", "s1", "Server 1", "1700000000", callback("server"));
        sdk.reportServerEnter(app, "Example", "s1", "Server 1", "1700000000", sdk.getUserId(), callback("server"));
        sdk.reportRoleCreate(app, "Example", "s1", "Server 1", "r1", "Hero", 1, callback("create"));
        // Runs main-thread work queued by the first role create before the second create is sent.
        ShadowLooper.idleMainLooper();
        sdk.reportRoleCreate(app, "Example", "s1", "Server 1", "1700000000", "r2", "Mage", 1, "", callback("create"));
        sdk.reportRoleEnter(app, "Example", "s1", "Server 1", "r1", "Hero", 1, callback("enter"));
        sdk.reportRoleEnter(app, "Example", "s1", "Server 1", "1700000000", "r1", "Hero", 1, "", callback("enter"));
        sdk.reportRoleLevelUp(app, "Example", "s1", "Server 1", "r1", "Hero", 2, callback("levelup"));
        sdk.reportRoleLevelUp(app, "Example", "s1", "Server 1", "1700000000", "r1", "Hero", 3, "", callback("levelup"));
        sdk.reportRoleCompleteNewbie(app, "Example", "s1", "Server 1", "r1", "Hero", 3, callback("newbie"));
        sdk.reportRoleCompleteNewbie(app, "Example", "s1", "Server 1", "1700000000", "r1", "Hero", 3, "", callback("newbie"));
        sdk.reportRoleCompleteAllDailyTask(app, "Example", "s1", "Server 1", "r1", "Hero", 3, callback("daily"));
        sdk.reportRoleCompleteAllDailyTask(app, "Example", "s1", "Server 1", "1700000000", "r1", "Hero", 3, "", callback("daily"));
        sdk.reportRoleJoinGameGuild(app, "Example", "s1", "Server 1", "r1", "Hero", 3, callback("guild"));
        sdk.reportRoleJoinGameGuild(app, "Example", "s1", "Server 1", "1700000000", "r1", "Hero", 3, "", callback("guild"));
        // In Core's order: game name, server id, server name, role id, role name, role level, then
        // card id, card name, server open time / server open time, vip level / role create time, vip level.
        sdk.reportRolePayCardTask(app, "Example", "s1", "Server 1", "r1", "Hero", "3", "card7", "Month card", "1700000000", callback("card"));
        sdk.reportRoleClickVipTask(app, "Example", "s1", "Server 1", "r1", "Hero", "3", "1700000000", "2", callback("clickvip"));
        sdk.reportRoleVipTask(app, "Example", "s1", "Server 1", "r1", "Hero", "3", "1700000001", "2", callback("vip"));
        sdk.reportRoleDiamondChange(app, "20260801", "s1", "r1", "Hero", "3", "90", "-10", "e1", "Shop", "Sword", "i1",
                "buy", "7", callback("diamond"));
        sdk.reportRoleQuit(app, "Example", "s1", "Server 1", "r1", "Hero", 3, callback("quit"));
        sdk.reportRoleQuit(app, "Example", "s1", "Server 1", "1700000000", "r2", "Mage", 1, "", callback("quit"));
        sdk.cdnResourcesRequestFlowLaunch(app, "https://cdn.example.org/pack.zip");
        sdk.cdnResourcesRequestFlowComplete(app, "https://cdn.example.org/pack.zip");
        sdk.cdnResourcesRequestFlowError(app, "https://cdn.example.org/map.zip", "timeout");
        // 23 answers: one resource report; two each of select, server enter, create, enter, level
        // up, newbie, daily and guild; one each of card, click VIP, VIP and diamond; and two
        // quits. The three CDN flow calls answer nothing, so they are awaited through the backend.
        TestSupport.await(() -> got.size() == 23 && values("?ct=cdn&ac=app_resource_load", "state").size() == 3);

        assertTrue(got.toString(), got.stream().allMatch(answer -> answer.endsWith(":ok")));
        // Both the server-select and the server-enter reports arrive with type "select", giving
        // four. Every other type is sent twice, once per overload.
        assertEquals(Arrays.asList("completealldaily", "completealldaily", "completenewbie", "completenewbie",
                "create", "create", "enter", "enter", "joingameguild", "joingameguild", "levelup", "levelup",
                "quit", "quit", "select", "select", "select", "select"), values("?ct=role&ac=report", "type"));
        assertEquals(Arrays.asList("1", "error", "launch"), values("?ct=cdn&ac=app_resource_load", "state"));
        assertEquals("[card7]", values("?ct=user&ac=role_pay_card_task", "card_id").toString());
        assertEquals("[1700000000]", values("?ct=user&ac=role_click_vip_task", "server_open_time").toString());
        assertEquals("[1700000001]", values("?ct=user&ac=role_vip_task", "role_create_time").toString());
        assertEquals("[-10]", values("?ct=role&ac=diamond", "diamond_changed").toString());
        // Exactly one online report with a role id reached the backend for this user.
        assertEquals(1, values("?ct=UserOnline&ac=android_online", "role_id").size());
        // The quit reports carry the role that quit, though Core clears it right after the report.
        assertEquals(Arrays.asList("r1", "r2"), BackendServer.received("?ct=role&ac=report").stream()
                .filter(r -> sdk.getUserId().equals(r.get("user_id")) && "quit".equals(r.get("type")))
                .map(r -> r.get("role_id")).sorted().collect(Collectors.toList()));
    }

    @Test
    public void updateCheckFollowsTheInstalledVersion() {
        List<String> answers = new ArrayList<>();
        ISDK.CheckAppUpdateCallBack check = new ISDK.CheckAppUpdateCallBack() {
            @Override
            public void onNeedUpdate(boolean isForceUpdate) {
                answers.add(isForceUpdate ? "force" : "offer");
            }

            @Override
            public void onNoUpdate() {
                answers.add("none");
            }
        };
        // The stand-in's latest release is version 2; versions below 1 must update.
        for (long versionCode : new long[]{0, 1, 2}) {
            // Each pass sets the installed long version code, then waits for a new answer before
            // trying the next. 0 gives "force", 1 gives "offer", and 2, the latest, gives "none".
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(versionCode);
            int asked = answers.size();
            sdk.checkAppUpdate(activity, check);
            TestSupport.await(() -> answers.size() > asked);
        }
        assertEquals("[force, offer, none]", answers.toString());
    }

    @Test
    public void launchDataComesFromTheOpeningMessage() {
        // No activity opened with jump extras yet, so there is no launch data.
        assertNull(sdk.getAppLaunchDataInfo(activity));
        Intent opened = new Intent().putExtra("event_type", "JumpWindow").putExtra("jump_type", "PackageCode")
                .putExtra("jump_value", "GIFT42").putExtra("jump_loading_desc", "Opening gifts")
                .putExtra("jump_details", "{}");
        // The extras ride on the activity's launching Intent, and onCreate hands that activity to
        // the SDK.
        Activity game = Robolectric.buildActivity(Activity.class, opened).setup().get();
        sdk.onCreate(game, null);
        AppLaunchDataInfo launch = sdk.getAppLaunchDataInfo(game);
        assertEquals("PackageCode", launch.getJumpType());
        assertEquals("GIFT42", launch.getJumpValue());
    }

    @Test
    public void vipComplianceFollowsTheRolesReportedVipLevel() {
        loginAsGuest();
        // The VIP report is answered before r1 enters, so the enter can turn compliance on.
        sdk.reportRoleVipTask(app, "Example", "s1", "Server 1", "r1", "Hero", "3", "1700000000", "2", callback("vip"));
        TestSupport.await(() -> got.size() == 1);
        sdk.reportRoleEnter(app, "Example", "s1", "Server 1", "r1", "Hero", 3, callback("enter"));
        TestSupport.await(() -> sdk.getCurrentRoleVipLevelCompliance());

        sdk.reportRoleEnter(app, "Example", "s1", "Server 1", "r2", "Mage", 3, callback("enter"));
        // Only the backend's answer for the new role clears the flag.
        TestSupport.await(() -> !sdk.getCurrentRoleVipLevelCompliance());
    }
}
