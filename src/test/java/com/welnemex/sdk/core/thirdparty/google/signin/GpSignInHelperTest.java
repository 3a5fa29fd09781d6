/*
 * Checks that Google sign-in through GpSignInHelper ends in the ERR_GP_LOGIN_AUTHORIZED error when
 * the CredentialManager has no credential to give. The callback writes each outcome into result as
 * one string, which signIn polls for. tearDown resets the credential and the stored user.
 */
package com.welnemex.sdk.core.thirdparty.google.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import androidx.credentials.CredentialManager;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GpSignInHelperTest {

    private final AtomicReference<String> result = new AtomicReference<>();

    private final ISDK.Callback<String> callback = new ISDK.Callback<String>() {
        @Override
        public void onSuccess(String idToken) {
            result.set("token:" + idToken);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            // Appends " off main" when the error arrives off the main looper, so the expected
            // string also proves the callback ran on the main thread.
            result.set("error:" + errorInfo.getState() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }

        @Override
        public void onCancel() {
            result.set("cancel");
        }
    };

    @After
    public void tearDown() {
        // Clears any credential a test set, so the next test starts without an account.
        CredentialManager.setCredential(null);
        SdkUserInfo.getInstance().clearUserInfo();
    }

    private void signIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GpSignInHelper.getInstance().init(activity);
        GpSignInHelper.getInstance().signIn(activity, callback);
        TestSupport.await(() -> result.get() != null);
    }

    @Test
    public void signInWithoutAccountEndsInErrorAfterRetries() {
        signIn();
        assertEquals("error:" + SdkError.ERR_GP_LOGIN_AUTHORIZED.getState(), result.get());
    }
}
