package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;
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
        SdkUserInfo.getInstance().clearUserInfo();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-login-test");
    }

    private void register(String name, String password) {
        Result<String> reply = new Result<>();
        RequestControl.getInstance().doPost(new LoginUserEntity.RegisterRequest(activity, name, password), reply);
        TestSupport.await(reply::done);
    }

    private Result<String> loginInDialog(String account, String password) {
        Result<String> result = new Result<>();
        LoginControl.login(activity, "account", result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_login_choose_account_btn).performClick();
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_account_eiv)).setInputText(account);
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_pwd_eiv)).setInputText(password);
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        return result;
    }

    @Test
    public void guestLoginGivesUserDataAndQuickLoginReusesTheStoredLogin() throws Exception {
        Result<String> guest = new Result<>();
        LoginControl.appGuestLogin(activity, guest);
        TestSupport.await(guest::done);

        JSONObject user = new JSONObject(guest.success);
        assertEquals("guest", user.getString("login_type"));
        assertEquals(SdkUserInfo.getInstance().getUserId(), user.getString("user_id"));
        assertEquals(4, AccountInfoControl.getLoginSuccessUserType(activity));
        assertFalse(AccountInfoControl.getHistoryAccountInfo(activity).isEmpty());

        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> quick = new Result<>();
        LoginControl.quickLogin(activity, "guest", quick, true);
        TestSupport.await(quick::done);
        assertEquals(user.getString("user_id"), new JSONObject(quick.success).getString("user_id"));
    }

    @Test
    public void accountLoginInTheDialogGivesUserDataAndStoresTheAccount() throws Exception {
        register("carol@example.com", "secret12");
        Result<String> result = loginInDialog("carol@example.com", "secret12");
        TestSupport.await(result::done);

        assertEquals("carol@example.com", new JSONObject(result.success).getString("user_name"));
        assertEquals("carol@example.com", AccountInfoControl.getHistoryAccountInfo(activity).get(0).getUserName());
        assertEquals(1, AccountInfoControl.getLoginSuccessUserType(activity));
        assertFalse(AccountInfoControl.getLoginCertToken(activity, 1).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheBackendErrorAndEmptyAccountItsHint() {
        register("dave@example.com", "secret12");
        loginInDialog("dave@example.com", "wrong-pass");
        TestSupport.await(() -> "wrong password(102)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SdkUserInfo.getInstance().getUserId());

        loginInDialog("", "secret12");
        assertEquals(activity.getString(R.string.vsdk_account_et_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheAccountOnSwitchLogsOutAndTellsTheGame() {
        Result<String> guest = new Result<>();
        LoginControl.appGuestLogin(activity, guest);
        TestSupport.await(guest::done);
        final boolean[] switched = new boolean[1];
        LoginControl.switchAccount(activity, new ISDK.SwitchAccountCallback() {
            @Override
            public void onSwitchAccount() {
                switched[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        View exit = ShadowDialog.getLatestDialog().findViewById(R.id.layout_account_bind_exit_btn);
        exit.performClick();

        assertTrue(switched[0]);
        assertEquals("", SdkUserInfo.getInstance().getUserId());
        assertEquals(0, AccountInfoControl.getLoginSuccessUserType(activity));
    }
}
