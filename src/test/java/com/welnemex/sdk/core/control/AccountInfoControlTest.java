/*
 * Tests AccountInfoControl's saved accounts on storage prepared by StoragePaths.initStorage.
 * Saving twice under one name keeps one entry with the later password and mirrors it in
 * SdCardFileControl's account content, and removing the account clears both. A password whose
 * saved time lies 29 days back is not handed out.
 */
package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.black.tools.algorithm.Base64;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.data.db.AccountDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoControlTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StoragePaths.initStorage(app);
    }

    @Test
    public void storedAccountIsReadBackAndRemoved() {
        AccountInfoControl.saveAccountData(app, "alice@example.com", "pw-one");
        AccountInfoControl.saveAccountData(app, "alice@example.com", "pw-two");

        // The second save of the same account replaces the first rather than adding a row, so
        // there is one entry and the password read back is the later one.
        assertEquals(1, AccountInfoControl.getAllAccount(app).size());
        assertEquals("alice@example.com", AccountInfoControl.getAllAccount(app).get(0).get("account"));
        assertEquals("pw-two", AccountInfoControl.getAccountPwd(app, "alice@example.com"));
        assertTrue(SdCardFileControl.getAccountContent(app, "alice@example.com").startsWith("alice@example.com||"));

        assertTrue(AccountInfoControl.removeAccountData(app, "alice@example.com"));
        // Once the only account is removed, the list comes back as null, not as an empty list.
        assertNull(AccountInfoControl.getAllAccount(app));
        assertEquals("", SdCardFileControl.getAccountContent(app, "alice@example.com"));
    }

    @Test
    public void passwordOlderThan28DaysIsNotGiven() {
        AccountInfoControl.saveAccountData(app, "bob", "pw");
        // 29 × 24 × 3600 × 1000 = 2,505,600,000 ms, one day past the 28 days in the test name; the
        // 29L keeps this in long arithmetic, since as an int it would pass 2,147,483,647 and
        // overflow.
        long twentyNineDaysAgo = System.currentTimeMillis() - 29L * 24 * 3600 * 1000;
        new AccountDatabase(app).updateAccount("bob", Base64.encode("pw".getBytes()), "" + twentyNineDaysAgo);

        assertEquals("", AccountInfoControl.getAccountPwd(app, "bob"));
    }
}
