/*
 * Runs login and take-over through the example game's SDK under Robolectric against BackendServer,
 * driving the account dialogs by view ID and reading results from TestSupport.Result. setUp makes
 * each test look like a new device: it clears the in-memory user, removes any Google credential
 * and sets a fresh ANDROID_ID. guestLogin logs in as a guest and returns the success JSON, from
 * which the tests take "user_id", "token" and "login_type" to compare later logins. Several tests
 * clear only SdkUserInfo between steps, so the stored login is what lets the next call bring back
 * the same user.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.credentials.CredentialManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.welnemex.example.GameSdk;
import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.control.GuestUidControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 3 (login) and 5 (take-over), run from ISDK as the example game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private GameSdk sdk;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        sdk = new GameSdk();
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SdkUserInfo is a singleton, so a user logged in by an earlier test would otherwise still
        // be present here.
        SdkUserInfo.getInstance().clearUserInfo();
        // With no credential set, the CredentialManager used here has no Google account to return;
        // tests set one just before a Google sign-in that must succeed.
        CredentialManager.setCredential(null);
        // nanoTime makes the ID different in every test, so each guest login is seen as a device
        // the backend has not met.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID,
                "device-" + System.nanoTime());
    }

    /**
     * Returns only the parsed success value; the tests that use it expect the guest login to
     * succeed.
     */
    private JSONObject guestLogin() throws Exception {
        Result<String> guest = new Result<>();
        sdk.appGuestLogin(activity, guest);
        TestSupport.await(guest::done);
        return new JSONObject(guest.success);
    }

    @Test
    public void guestLoginThenLoginAndQuickLoginBringTheSameUserBack() throws Exception {
        JSONObject guest = guestLogin();
        assertEquals("guest", guest.getString("login_type"));
        assertEquals(guest.getString("user_id"), sdk.getUserId());
        // The token from the login result is also what getLatestLoginToken reports afterwards.
        assertEquals(guest.getString("token"), sdk.getLatestLoginToken(activity));

        // Only the in-memory user is cleared, so login can restore the saved user without showing
        // a dialog; the same holds for the two quick logins below.
        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> login = new Result<>();
        sdk.login(activity, login);
        TestSupport.await(login::done);
        assertEquals(guest.getString("user_id"), new JSONObject(login.success).getString("user_id"));

        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> quick = new Result<>();
        // Quick login with the GUEST type must restore the same guest.
        sdk.quickLogin(activity, ISDK.LoginType.GUEST, quick);
        TestSupport.await(quick::done);
        assertEquals(guest.getString("user_id"), sdk.getUserId());

        // A token, not a login type: it logs in with that token.
        String token = sdk.getLatestLoginToken(activity);
        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> byToken = new Result<>();
        sdk.quickLogin(activity, token, byToken);
        TestSupport.await(byToken::done);
        assertEquals(guest.getString("user_id"), new JSONObject(byToken.success).getString("user_id"));
    }

    @Test
    public void guestLoginPromptsTheGuestIdUntilThisDeviceSavedIt() throws Exception {
        JSONObject guest = guestLogin();
        // The first guest login on a device shows an AccountSelectDialog that prompts the guest
        // ID.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof AccountSelectDialog);
        prompt.findViewById(R.id.layout_guest_uid_prompt_confirm_btn).performClick();
        // Confirming saves the user ID to the app file asynchronously; the wait ends when the file
        // holds this guest's ID.
        TestSupport.await(() -> guest.optString("user_id").equals(GuestUidControl.getUidFromAppFile(activity)));

        // Reset so that getLatestDialog can only return a dialog from the second login.
        ShadowDialog.reset();
        assertEquals(guest.getString("user_id"), guestLogin().getString("user_id"));
        // The second login returns the same user and shows no prompt, because the ID is now saved
        // on the device.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AccountSelectDialog);
    }

    @Test
    public void googleSignInWithoutAnAccountToastsOnTheLoginAndBindScreens() {
        // The toast text is taken from SdkError, so the test follows whatever message that error
        // defines.
        String refused = SdkError.ERR_GP_LOGIN_AUTHORIZED.getMsg();
        // With no credential set in setUp, the Google button leads to the refusal toast.
        sdk.login(activity, "12", new Result<>());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_login_choose_google_btn).performClick();
        TestSupport.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        sdk.appGuestLogin(activity, new Result<>());
        // The Result is not awaited, so the wait is on a non-empty user ID before the user centre
        // is opened.
        TestSupport.await(() -> !sdk.getUserId().isEmpty());
        sdk.appUserCenterPopUp(activity, new Result<>());
        // The bind screen's Google button gives the same refusal toast as the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_band_gp).performClick();
        TestSupport.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithGameLevelLogsInThroughTheDialog() throws Exception {
        Result<String> reply = new Result<>();
        // Registers the account with a direct request, without the UI, so the login dialog below
        // has an existing account to sign in to.
        RequestControl.getInstance().doPost(new LoginUserEntity.RegisterRequest(activity, "erin@example.com", "secret12"), reply);
        TestSupport.await(reply::done);

        Result<String> login = new Result<>();
        sdk.login(activity, "12", login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountSelectDialog);
        // This button switches the dialog to the account and password form inside the same dialog.
        dialog.findViewById(R.id.layout_login_choose_account_btn).performClick();
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_account_eiv)).setInputText("erin@example.com");
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_pwd_eiv)).setInputText("secret12");
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        TestSupport.await(login::done);
        assertEquals("erin@example.com", new JSONObject(login.success).getString("user_name"));
        assertEquals("account", new JSONObject(login.success).getString("login_type"));

        // The next dialog logs the account in again from its history, and logs that without its
        // token.
        String token = SdkUserInfo.getInstance().getCertToken();
        Result<String> again = new Result<>();
        sdk.login(activity, "12", again);
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.layout_history_account_select_list);
        // A RecyclerView creates its item views only when measured and laid out; without these
        // calls, getChildAt(0) would be null.
        history.measure(0, 0);
        history.layout(0, 0, 600, 2000);
        history.getChildAt(0).findViewById(R.id.vsdk_ac_history_account_switch_btn).performClick();
        TestSupport.await(again::done);
        assertEquals("erin@example.com", new JSONObject(again.success).getString("user_name"));
        // Fails if any logged message that starts with "loginByUserInfo" contains the token saved
        // before the second login.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.startsWith("loginByUserInfo") && item.msg.contains(token));
        }
    }

    @Test
    public void mainLoginScreenRegistersAndSignsInWithGoogle() throws Exception {
        Result<String> register = new Result<>();
        // Login with no stored user opens the choice screen, whose register form creates the
        // account and logs in to it.
        sdk.login(activity, register);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_login_choose_register_btn).performClick();
        ((EditInputView) dialog.findViewById(R.id.layout_register_account_eiv)).setInputText("gina@example.com");
        ((EditInputView) dialog.findViewById(R.id.layout_register_pwd_eiv)).setInputText("secret12");
        dialog.findViewById(R.id.layout_register_btn).performClick();
        TestSupport.await(register::done);
        JSONObject account = new JSONObject(register.success);
        assertEquals("gina@example.com", account.getString("user_name"));
        assertEquals("account", account.getString("login_type"));

        // A Google credential is set only now, so that registration could not go through Google by
        // accident.
        CredentialManager.setCredential(new GoogleIdTokenCredential("gina@gmail.com", "google-id-token-gina"));
        Result<String> google = new Result<>();
        sdk.login(activity, "12", google);
        dialog = ShadowDialog.getLatestDialog();
        // The dialog opens on the history list; "other" leads to the choice screen where the
        // Google button is.
        dialog.findViewById(R.id.layout_history_account_other_ll).performClick();
        dialog.findViewById(R.id.layout_login_choose_google_btn).performClick();
        TestSupport.await(google::done);
        JSONObject third = new JSONObject(google.success);
        assertEquals("google", third.getString("login_type"));
        // Signing in with Google gives a new user, different from the registered account, and
        // makes it the current user.
        assertFalse(account.getString("user_id").equals(third.getString("user_id")));
        assertEquals(third.getString("user_id"), sdk.getUserId());
    }

    @Test
    public void refusedStoredLoginIsDroppedAndTheDialogOpens() {
        // Saves a user type and a token under index 1 that the backend refuses, so that login
        // tries them first.
        AccountInfoControl.saveLoginSuccessUserType(activity, 1, "frank");
        AccountInfoControl.saveLoginCertToken(activity, 1, "stale-token");
        Result<String> login = new Result<>();
        sdk.login(activity, login);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AccountSelectDialog);
        // The refused token is replaced by "", and the login dialog opens instead; the callback is
        // not called while the dialog waits.
        assertEquals("", AccountInfoControl.getLoginCertToken(activity, 1));
        assertFalse(login.done());

        Result<String> quick = new Result<>();
        ShadowDialog.reset();
        // Quick login with FACEBOOK also ends at the AccountSelectDialog here; the reset ensures
        // this dialog is a new one.
        sdk.quickLogin(activity, ISDK.LoginType.FACEBOOK, quick);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountSelectDialog);
    }

    @Test
    public void switchAccountLogsOutOnlyWhenThePlayerLeaves() throws Exception {
        JSONObject guest = guestLogin();
        // Index 0 counts onSwitchAccount and index 1 counts onCancel.
        final int[] switched = new int[2];
        ISDK.SwitchAccountCallback callback = new ISDK.SwitchAccountCallback() {
            @Override
            public void onSwitchAccount() {
                switched[0]++;
            }

            @Override
            public void onCancel() {
                switched[1]++;
            }
        };
        sdk.switchAccount(activity, callback);
        // Returning to the game cancels the switch and keeps the same user logged in.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_account_switch_return_game_btn).performClick();
        assertEquals(guest.getString("user_id"), sdk.getUserId());

        sdk.switchAccount(activity, callback);
        // The exit button logs out. Together with the first call, each callback has now fired
        // once, and both the user ID and the latest token are empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_account_bind_exit_btn).performClick();
        assertEquals(1, switched[0]);
        assertEquals(1, switched[1]);
        assertEquals("", sdk.getUserId());
        assertTrue(TextUtils.isEmpty(sdk.getLatestLoginToken(activity)));
    }

    @Test
    public void takeOverLinksTheGuestAndImportsItBack() throws Exception {
        JSONObject guest = guestLogin();
        TakeOverClient client = sdk.getTakeOverClient(activity);
        Result<String> connect = new Result<>();
        // Connects the logged-in guest to a Google sign-in token so the guest can be imported from
        // Google later.
        client.connect(ISDK.LoginType.GOOGLE, "google-id-token", connect);
        TestSupport.await(connect::done);
        assertNotNull(connect.success);

        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> noSignIn = new Result<>();
        // With no Google credential on the device, the import fails with an error.
        sdk.importTakeOver(activity, ISDK.LoginType.GOOGLE, noSignIn);
        TestSupport.await(noSignIn::done);
        assertNotNull(noSignIn.error);

        CredentialManager.setCredential(new GoogleIdTokenCredential("player@example.com", "google-id-token"));
        Result<String> imported = new Result<>();
        sdk.importTakeOver(activity, ISDK.LoginType.GOOGLE, imported);
        TestSupport.await(imported::done);
        assertEquals(guest.getString("user_id"), new JSONObject(imported.success).getString("user_id"));
        assertEquals(guest.getString("user_id"), sdk.getUserId());
        // The import's backend request names "google" as its open_type.
        assertEquals("google", BackendServer.received("?method=user.thirdConnectGuestLoign").get(0).get("open_type"));

        Result<String> disconnect = new Result<>();
        // After disconnecting, the same import fails again, because the guest is no longer linked.
        client.disconnect(ISDK.LoginType.GOOGLE, disconnect);
        TestSupport.await(disconnect::done);
        Result<String> again = new Result<>();
        sdk.importTakeOver(activity, ISDK.LoginType.GOOGLE, again);
        TestSupport.await(again::done);
        assertNotNull(again.error);
    }

    @Test
    public void takeOverCentreRegistersTheGuestsAccountAndImportsItOnAnotherDevice() throws Exception {
        JSONObject guest = guestLogin();
        Result<String> registered = new Result<>();
        // The take-over centre registers the guest under a password and fills in the generated
        // account name asynchronously.
        sdk.importTakeOverCenterPopUp(activity, registered);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView account = dialog.findViewById(R.id.layout_take_over_account_tv);
        ((EditText) dialog.findViewById(R.id.layout_take_over_register_pwd_et)).setText("keep1234");
        dialog.findViewById(R.id.layout_take_over_register_btn).performClick();
        TestSupport.await(() -> account.length() > 0);
        // Closing the centre after registering reports a cancel, not a success.
        dialog.findViewById(R.id.layout_take_over_close_iv).performClick();
        TestSupport.await(registered::done);
        assertTrue(registered.cancelled);

        // Logging out and setting a new ANDROID_ID makes the import below look as if it comes from
        // a device that never had this guest.
        LoginControl.logout(activity); // another device, which has not the guest
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other-" + System.nanoTime());
        Result<String> imported = new Result<>();
        sdk.importTakeOverCenterPopUp(activity, imported);
        Dialog centre = ShadowDialog.getLatestDialog();
        ((EditText) centre.findViewById(R.id.layout_take_over_import_name_et)).setText(account.getText());
        ((EditText) centre.findViewById(R.id.layout_take_over_import_pwd_et)).setText("wrong999");
        centre.findViewById(R.id.layout_take_over_import_btn).performClick();
        // A wrong password is refused with a toast, and the centre stays open for another try.
        TestSupport.await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) centre.findViewById(R.id.layout_take_over_import_pwd_et)).setText("keep1234");
        centre.findViewById(R.id.layout_take_over_import_btn).performClick();
        TestSupport.await(imported::done);
        // The correct password imports the original guest's user ID.
        assertEquals(guest.getString("user_id"), new JSONObject(imported.success).getString("user_id"));

        // After the import, a plain login restores the same user from what was saved.
        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> next = new Result<>();
        sdk.login(activity, next);
        TestSupport.await(next::done);
        assertEquals(guest.getString("user_id"), new JSONObject(next.success).getString("user_id"));
    }

    @Test
    public void connectionStateTellsTheTwitterLink() throws Exception {
        guestLogin();
        TakeOverClient client = sdk.getTakeOverClient(activity);
        // connectionState returns a JSON object whose "twitter" flag is false until the guest is
        // connected with a Twitter token.
        assertFalse(new JSONObject(connectionState(client)).getBoolean("twitter"));
        Result<String> connect = new Result<>();
        client.connect(ISDK.LoginType.TWITTER, "twitter-token", connect);
        TestSupport.await(connect::done);
        assertTrue(new JSONObject(connectionState(client)).getBoolean("twitter"));
    }

    /**
     * Waits for the query and returns the success JSON string; it is null if the query failed.
     */
    private static String connectionState(TakeOverClient client) {
        Result<String> state = new Result<>();
        client.queryConnectionState(state);
        TestSupport.await(state::done);
        return state.success;
    }
}
