/*
 * Posts a request through the RequestControl singleton and waits on the main looper for its
 * callback. The one test points a request at a port with nothing listening and checks that the
 * failure arrives through onError with NetworkUtil.ERROR_NETWORK and no success value.
 */
package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestControlTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.startBackend();
    }

    private Result<String> post(BaseEntity.Request request) {
        final Result<String> result = new Result<>();
        RequestControl.getInstance().doPost(request, result);
        TestSupport.await(result::done);
        return result;
    }

    @Test
    public void unreachableHostGivesNetworkError() {
        Result<String> result = post(new BaseEntity.Request(context) {
            @Override
            public String getRequestUrl() {
                return "http://127.0.0.1:1/";
            }
        });
        assertNotNull(result.error);
        assertEquals(NetworkUtil.ERROR_NETWORK, result.error.getState());
        assertEquals(null, result.success);
    }
}
