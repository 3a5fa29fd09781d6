/*
 * Drives the account login dialog against the local BackendServer. A user is registered through
 * RequestControl, then LoginControl.login opens a dialog whose inputs the test fills and whose
 * buttons it clicks. Before each test there is a fresh Activity, SdkUserInfo is cleared and the
 * ANDROID_ID is fixed. Backend errors and input hints are read from the latest toast.
 */
package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;

import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.widget.EditInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginControlTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StoragePaths.initStorage(activity.getApplication());
        // SdkUserInfo is a shared singleton; clearing it means the empty user id asserted after
        // the failed login cannot come from an earlier test.
        SdkUserInfo.getInstance().clearUserInfo();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-login-test");
    }

    private void register(String name, String password) {
        Result<String> reply = new Result<>();
        RequestControl.getInstance().doPost(new LoginUserEntity.RegisterRequest(activity, name, password), reply);
        // Waits for the register reply, success or error alike, and never checks which one came,
        // so a name that is already registered does not stop the test here.
        TestSupport.await(reply::done);
    }

    private Result<String> loginInDialog(String account, String password) {
        Result<String> result = new Result<>();
        LoginControl.login(activity, "account", result);
        // Takes the newest dialog Robolectric recorded, which is expected to be the one login just
        // opened; the choose-account button is clicked before the account and password inputs are
        // filled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_login_choose_account_btn).performClick();
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_account_eiv)).setInputText(account);
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_pwd_eiv)).setInputText(password);
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        return result;
    }

    @Test
    public void wrongPasswordShowsTheBackendErrorAndEmptyAccountItsHint() {
        register("dave@example.com", "secret12");
        loginInDialog("dave@example.com", "wrong-pass");
        // Waiting on the exact toast text also waits for the backend reply; the backend's message
        // and its code 102 arrive together in that text.
        TestSupport.await(() -> "wrong password(102)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SdkUserInfo.getInstance().getUserId());

        loginInDialog("", "secret12");
        // Checked right after the click with no wait, so the hint toast for an empty account must
        // be shown synchronously.
        assertEquals(activity.getString(R.string.vsdk_account_et_hint), ShadowToast.getTextOfLatestToast());
    }
}
