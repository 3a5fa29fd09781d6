/*
 * Exercises the GameRoleInfo singleton: the four-value and six-value setRoleData calls each fill
 * part of the role, empty arguments keep earlier values, and clearRoleData empties the role. A
 * RoleReportRequest built before a clear still carries the role id.
 */
package com.welnemex.sdk.core.data.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnemex.sdk.core.data.entity.GameRoleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRoleInfoTest {

    @Test
    public void emptyValuesKeepRoleDataUntilCleared() {
        GameRoleInfo role = GameRoleInfo.getInstance();
        role.clearRoleData();
        role.setRoleData("game", "s1", "Server 1", "7");
        // Only the game and server values and the open time are set after the clear, so the role
        // id, name and level are still missing.
        assertFalse(role.getAllDataNotEmpty());

        // The empty game and server arguments do not overwrite "game", "s1" and "Server 1", so
        // with the role fields added every value is present.
        role.setRoleData("", "", "", "r1", "Hero", "10");
        assertTrue(role.getAllDataNotEmpty());
        assertEquals("s1", role.getServerId());
        assertEquals("7", role.getOpenServerTime());

        role.clearRoleData();
        assertFalse(role.getAllDataNotEmpty());
    }

    /** A role report takes the role when it is made: Core clears it right after the quit report. */
    @Test
    public void aRoleReportKeepsTheRoleItWasMadeFor() {
        GameRoleInfo.getInstance().setRoleData("game", "s1", "Server 1", "r1", "Hero", "10");
        GameRoleEntity.RoleReportRequest quit =
                new GameRoleEntity.RoleReportRequest(RuntimeEnvironment.getApplication(), "quit");
        GameRoleInfo.getInstance().clearRoleData();
        assertEquals("r1", quit.buildRequestParams().get("role_id"));
    }
}
