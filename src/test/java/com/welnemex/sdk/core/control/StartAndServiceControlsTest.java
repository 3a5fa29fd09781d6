package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.component.PermissionActivity;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartAndServiceControlsTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        StoragePaths.initStorage(app);
    }

    @Test
    public void gameInitAndConfigInitReachTheirCallbacks() {
        Result<String> game = new Result<>();
        GameControl.gameInit(app, game);
        TestSupport.await(game::done);
        assertTrue(game.success != null);

        InitControl.initConfig(app);
        TestSupport.await(() -> SharedPreferencesControl.getBoolean(app, "AutoLoginConfig", false));
    }

    @Test
    public void roleReportReachesTheBackendWithTheRole() {
        SdkUserInfo.getInstance().setUserId("u-77");
        GameRoleInfo.getInstance().setRoleData("game", "s1", "Server 1", "r9", "Hero", "12");
        Result<String> reply = new Result<>();
        LogReportControl.reportGameRole(app, "levelup", reply);
        TestSupport.await(reply::done);

        Map<String, String> received = BackendServer.received("?ct=role&ac=report").get(0);
        assertEquals("levelup", received.get("type"));
        assertEquals("r9", received.get("role_id"));
        assertEquals("u-77", received.get("user_id"));
    }

    @Test
    public void reportWithoutUserIsNotSent() {
        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> reply = new Result<>();
        LogReportControl.reportRoleVipTask(app, "g", "s1", "S", "r1", "R", "1", "0", "3", reply);
        assertTrue(reply.error != null);
        assertTrue(BackendServer.received("?ct=user&ac=role_vip_task").isEmpty());
    }

    @Test
    public void permissionRequestIsAnsweredThroughPermissionActivity() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Result<String> result = new Result<>();
        Intent intent = PermissionActivity.initPermission(game, new String[]{Manifest.permission.CAMERA}, result);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(7103, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(result.success != null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionOfANonMandatoryRequestCancels() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Result<String> result = new Result<>();
        PermissionControl.requestPermissions(game, 7101, new String[]{Manifest.permission.CAMERA}, "", false, result, false);
        assertFalse(result.done());
        PermissionControl.onRequestPermissionsResult(game, 7101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(result.cancelled);
    }

    @Test
    public void localNotificationIsPosted() {
        assertTrue(NotificationControl.sendNotification(app, android.R.drawable.ic_dialog_info, "Energy", "Full again"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Energy", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void textIsTranslatedByTheBackend() {
        Result<String[]> result = new Result<>();
        TranslateControl.translateText(app, new String[]{"hello", "bye"}, "fr", result);
        TestSupport.await(result::done);
        assertEquals(2, result.success.length);
        assertArrayEquals(new String[]{"hello", "bye"}, BackendServer.received("?ct=Translate&ac=translate")
                .get(0).get("text").replaceAll("[\\[\\]\"]", "").split(","));
    }
}
