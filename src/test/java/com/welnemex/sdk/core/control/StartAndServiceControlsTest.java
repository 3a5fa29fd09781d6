/*
 * Checks that LogReportControl does not report a role VIP task when no user is set. The callback
 * gets an error, and BackendServer has no request recorded for that path.
 */
package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void reportWithoutUserIsNotSent() {
        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> reply = new Result<>();
        LogReportControl.reportRoleVipTask(app, "g", "s1", "S", "r1", "R", "1", "0", "3", reply);
        // Read straight after the call with no await, so the error is delivered synchronously.
        assertTrue(reply.error != null);
        assertTrue(BackendServer.received("?ct=user&ac=role_vip_task").isEmpty());
    }
}
