/*
 * Checks that RemoteConfig.requestInitConfig, answered by the local BackendServer, fills
 * RemoteConfig's static fields and stores the auto-login flag in preferences. The fields the test
 * later asserts are reset first, then the main looper is idled until autoLogin becomes "1".
 */
package com.welnemex.sdk.core.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.control.SharedPreferencesControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void configInitFromBackendFillsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.startBackend();
        RemoteConfig.cdnResourcesEnabled = false;
        // Null here means the wait below can only end once the backend reply has set the field,
        // not on a value left by an earlier test in the same process.
        RemoteConfig.autoLogin = null;
        RemoteConfig.countryCodes = CountryCodeUtils.getCountryCodes();

        RemoteConfig.requestInitConfig(context);
        TestSupport.await(() -> "1".equals(RemoteConfig.autoLogin));

        assertTrue(RemoteConfig.cdnResourcesEnabled);
        assertEquals("1", RemoteConfig.showAccountBind);
        assertTrue(RemoteConfig.subsTermUrl.endsWith("?ct=index&ac=subterms"));
        assertTrue(SharedPreferencesControl.getBoolean(context, "AutoLoginConfig", false));
        // The backend's shorter list replaces the SDK's, sorted.
        assertArrayEquals(new String[]{"JP", "KR", "US"}, RemoteConfig.countryCodes);
    }
}
