package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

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
    public void registerThenLoginWithSamePasswordSucceedsAndWrongPasswordFails() {
        String name = "player" + System.nanoTime();
        LoginUserEntity.LoginUserResponse registered = new LoginUserEntity.LoginUserResponse(
                post(new LoginUserEntity.RegisterRequest(context, name, "secret1")).success);
        assertTrue(registered.getMsg(), registered.isSuccess());
        assertEquals(name, registered.getUserName());

        LoginUserEntity.LoginUserResponse login = new LoginUserEntity.LoginUserResponse(
                post(new LoginUserEntity.LoginRequest(context, name, "secret1")).success);
        assertTrue(login.getMsg(), login.isSuccess());
        assertEquals(registered.getUserId(), login.getUserId());
        assertFalse(login.getToken().isEmpty());

        LoginUserEntity.LoginUserResponse wrong = new LoginUserEntity.LoginUserResponse(
                post(new LoginUserEntity.LoginRequest(context, name, "secret2")).success);
        assertFalse(wrong.isSuccess());
        assertEquals(102, wrong.getState());
        assertNotNull(wrong.getErrorMsg());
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
