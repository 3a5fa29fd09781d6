package com.welnemex.sdk.core.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The test settings leave every term url empty, so each falls back to its host-based page.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @Test
    public void emptyTermUrlsFallBackToHostPages() {
        assertEquals("http://127.0.0.1:18765/index.php?ct=index&ac=terms", ApiUrls.getUserServiceTermUrl());
        assertEquals("http://127.0.0.1:18765/?ct=index&ac=subterms", ApiUrls.getSubUserServiceTermUrl());
        assertEquals("http://127.0.0.1:18765/?ct=terms", ApiUrls.getUGCoinServiceTermUrl());
    }
}
