/*
 * Runs account flows end to end through the example GameSdk against the test backend, clicking the
 * SDK's own dialogs in Robolectric. The flows are the user centre's mail, password and
 * security-question screens, phone binding with both area-code pickers, the binding reward status,
 * Facebook binding and import, and account deletion and guest clearing. setUp creates a fresh SDK,
 * activity and device id for every test, and clears the stored user and Facebook token. Helpers
 * register and log in accounts, wait for the loading ProgressDialog to go, and type and click by
 * view id. Sent codes are read back through AccountSafeRoutes.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.welnemex.example.GameSdk;
import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.TestSupport.Result;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.AccountInfoControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.BindGiftDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.stub.server.AccountSafeRoutes;
import com.welnemex.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4 (account centre) and the account dialog's binding screens, run from ISDK as the example
 * game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private GameSdk sdk;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        sdk = new GameSdk();
        // Initialises the SDK with the application, as the game would, before the activity is
        // built.
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkUserInfo.getInstance().clearUserInfo();
        // No Facebook token is set, so a Facebook sign-in finds no account unless a test sets one.
        LoginManager.setAccessToken(null);
        // A new ANDROID_ID for every test, so a guest login in one test never finds a guest made
        // by another.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
    }

    private void register(String name, String password) {
        Result<String> reply = new Result<>();
        RequestControl.getInstance().doPost(new LoginUserEntity.RegisterRequest(activity, name, password), reply);
        // Waits for either outcome; a failed registration is not checked here.
        TestSupport.await(reply::done);
    }

    /** Logs in through the login dialog; the dialog stays open when the login is refused. */
    private Result<String> login(String name, String password) {
        Result<String> login = new Result<>();
        sdk.login(activity, "12", login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a saved account the dialog opens on its history list. The other-account row must be
        // clicked first to reach the account choice.
        if (dialog.findViewById(R.id.layout_history_account_other_ll) != null) {
            dialog.findViewById(R.id.layout_history_account_other_ll).performClick();
        }
        dialog.findViewById(R.id.layout_login_choose_account_btn).performClick();
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_account_eiv)).setInputText(name);
        ((EditInputView) dialog.findViewById(R.id.layout_uid_login_pwd_eiv)).setInputText(password);
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        // Waits only for the loading view, not for the callback. A refused login therefore returns
        // a Result that is not done.
        awaitLoaded();
        return login;
    }

    private void guestLogin() {
        Result<String> guest = new Result<>();
        sdk.appGuestLogin(activity, guest);
        TestSupport.await(guest::done);
    }

    /** Waits until the loading view of a screen's request is gone. */
    private static void awaitLoaded() {
        // Done once the latest dialog is not a ProgressDialog, or no longer shows.
        TestSupport.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Every click waits for any request it started, so the next step sees the updated screen.
        awaitLoaded();
    }

    @Test
    public void userCentreBindsMailWithItsCodeThenChangesPasswordAndBindsAQuestion() throws Exception {
        register("ann@example.com", "secret12");
        login("ann@example.com", "secret12");
        Result<String> centre = new Result<>();
        sdk.appUserCenterPopUp(activity, centre);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no mail bound yet, the password button only shows the unbind tip toast.
        click(dialog, R.id.bt_modify);
        assertEquals(activity.getString(R.string.vsdk_change_pass_unbind_tip), ShadowToast.getTextOfLatestToast());

        click(dialog, R.id.bt_band_email);
        type(dialog, R.id.layout_bind_account_et, "ann.safe@example.com");
        click(dialog, R.id.layout_bind_account_send_code_btn);
        String code = AccountSafeRoutes.codeSentTo("ann.safe@example.com");
        // Types a code sure to differ from the sent one: 000001 when the sent code is 000000, else
        // 000000.
        type(dialog, R.id.layout_bind_account_code_et, code.equals("000000") ? "000001" : "000000");
        click(dialog, R.id.layout_bind_account_confirm_btn);
        // The wrong code is refused with a toast, and the mail is not bound yet.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("the verification code is wrong"));
        type(dialog, R.id.layout_bind_account_code_et, code);
        click(dialog, R.id.layout_bind_account_confirm_btn);
        assertEquals("ann.safe@example.com", SdkUserInfo.getInstance().getBindMail());
        // Once a mail is bound, the mail button reads as a change button.
        assertEquals(activity.getString(R.string.vsdk_ac_safe_btn_change), ((Button) dialog.findViewById(R.id.bt_band_email)).getText());

        click(dialog, R.id.bt_modify);
        type(dialog, R.id.layout_change_pwd_old_et, "secret12");
        type(dialog, R.id.layout_change_pwd_new_et, "newpass34");
        click(dialog, R.id.layout_change_pwd_confirm_btn);
        // After the password change the safety screen is back, so its modify button is found
        // again.
        assertNotNull(dialog.findViewById(R.id.bt_modify));

        click(dialog, R.id.bt_band_security_question);
        dialog.findViewById(R.id.layout_bind_question_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Runs the main looper so the picker is laid out before its confirm takes the selected
        // question.
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.layout_select_security_question_confirm_tv).performClick();
        type(dialog, R.id.layout_bind_question_answer_et, "Rex");
        click(dialog, R.id.layout_bind_question_confirm_btn);
        // The backend keeps the question and its answer; index 1 is the answer.
        assertEquals("Rex", AccountSafeRoutes.securityQuestionOf(sdk.getUserId())[1]);

        click(dialog, R.id.iv_close);
        // Closing the centre ends its callback with a cancel.
        assertTrue(centre.cancelled);
        SdkUserInfo.getInstance().clearUserInfo();
        // The old password is now refused, so that login never completes; only the new password
        // logs in.
        assertFalse(login("ann@example.com", "secret12").done());
        assertEquals("ann@example.com", new JSONObject(login("ann@example.com", "newpass34").success).getString("user_name"));
    }

    @Test
    public void guestBindingPopUpBindsAPhoneOfThePickedCodeAndGoesOn() {
        guestLogin();
        Result<String> bind = new Result<>();
        sdk.guestBindingPopUp(activity, bind);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_band).performClick();

        dialog.findViewById(R.id.layout_bind_account_area_code_tv).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.layout_select_phone_code_picker);
        // The RecyclerView is measured and laid out by hand, so its rows exist as children that
        // can be searched.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.view_scroll_picker_country_phone_code_tv);
            // Clicks the first row whose phone-code text is +82.
            if (row != null && "+82".contentEquals(row.getText())) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        assertEquals("+82", ((TextView) dialog.findViewById(R.id.layout_bind_account_area_code_tv)).getText().toString());

        type(dialog, R.id.layout_bind_account_et, "1012345678");
        click(dialog, R.id.layout_bind_account_send_code_btn);
        // The backend keys the sent code by the area code and the number joined with a dash.
        type(dialog, R.id.layout_bind_account_code_et, AccountSafeRoutes.codeSentTo("82-1012345678"));
        click(dialog, R.id.layout_bind_account_confirm_btn);
        TestSupport.await(bind::done);
        // The binding callback hands back the latest login token.
        assertEquals(sdk.getLatestLoginToken(activity), bind.success);
        assertEquals("82-1012345678", SdkUserInfo.getInstance().getBindPhone());
        // The code is gone once it has been used.
        assertNull(AccountSafeRoutes.codeSentTo("82-1012345678"));
    }

    @Test
    @Config(qualifiers = "+land")
    public void inLandscapeThePhoneCodeIsChosenOnTheScrollPicker() {
        guestLogin();
        sdk.guestBindingPopUp(activity, new Result<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_band).performClick();
        // A code the SDK has neither a name nor data for is listed too.
        RemoteConfig.countryCodes = new String[]{"KR", "US", "XX"};
        dialog.findViewById(R.id.layout_bind_account_area_code_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Searching for 82 should leave +82 as the entry the confirm takes, as the final check
        // asserts.
        type(picker, R.id.layout_select_phone_code_search_edt, "82");
        RecyclerView list = picker.findViewById(R.id.layout_select_phone_code_scroll_picker_view);
        // Measured and laid out by hand, as above, so the picker has rows for the confirm to
        // choose from.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        picker.findViewById(R.id.layout_select_phone_code_confirm_tv).performClick();
        assertEquals("+82", ((TextView) dialog.findViewById(R.id.layout_bind_account_area_code_tv)).getText().toString());
    }

    @Test
    public void aGuestThatBindsAMailIsBoundAndItsRewardEntryOpensItsRewardPage() {
        // Holds the last reply in one slot. The callback sets it, and the test resets it to null
        // before asking again.
        final boolean[][] status = new boolean[1][];
        ISDK.QueryBindStatusCallback query = new ISDK.QueryBindStatusCallback() {
            @Override
            public void onResult(boolean isBound, boolean isRewardReceived) {
                status[0] = new boolean[]{isBound, isRewardReceived};
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        };
        guestLogin();
        sdk.queryBindingRewardStatus(activity, query);
        TestSupport.await(() -> status[0] != null);
        // A fresh guest starts unbound.
        assertFalse(status[0][0]);

        sdk.appUserCenterPopUp(activity, new Result<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The user id makes the mail unique to this guest.
        String mail = "guest" + sdk.getUserId() + "@example.com";
        click(dialog, R.id.bt_band_email);
        type(dialog, R.id.layout_bind_account_et, mail);
        click(dialog, R.id.layout_bind_account_send_code_btn);
        type(dialog, R.id.layout_bind_account_code_et, AccountSafeRoutes.codeSentTo(mail));
        click(dialog, R.id.layout_bind_account_confirm_btn);
        // The bind init is fetched again after the binding: the user's reward page.
        TestSupport.await(() -> String.valueOf(RemoteConfig.authUrl).contains(sdk.getUserId()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_user_account_safe_reward_tv).getVisibility());
        dialog.findViewById(R.id.layout_user_account_safe_reward_tv).performClick();
        // The reward entry opens a BindGiftDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindGiftDialog);

        status[0] = null;
        sdk.queryBindingRewardStatus(activity, query);
        TestSupport.await(() -> status[0] != null);
        assertTrue(status[0][0]);
        // Bound now, but the reward is not yet received.
        assertFalse(status[0][1]);
    }

    @Test
    public void facebookRowBindsTheGuestWhoseSignInImportsItOnAnotherDevice() throws Exception {
        guestLogin();
        String guestId = sdk.getUserId();
        sdk.appUserCenterPopUp(activity, new Result<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        // With no Facebook token the first attempt ends quietly: no new toast, and the bind button
        // is still shown.
        click(dialog, R.id.bt_band_fb);
        forwardFacebookSignInResult();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_band_fb).getVisibility());

        // Gives the Facebook sign-in a token unique to this guest, so the second attempt binds.
        LoginManager.setAccessToken(new AccessToken("facebook-token-" + guestId));
        click(dialog, R.id.bt_band_fb);
        forwardFacebookSignInResult();
        TestSupport.await(() -> dialog.findViewById(R.id.tv_banded_fb).getVisibility() == View.VISIBLE);
        final boolean[] bound = new boolean[2];
        sdk.queryBindingRewardStatus(activity, new ISDK.QueryBindStatusCallback() {
            @Override
            public void onResult(boolean isBound, boolean isRewardReceived) {
                bound[0] = true;
                bound[1] = isBound;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
        TestSupport.await(() -> bound[0]);
        assertTrue(bound[1]);

        // Clearing the user acts as a new device. Importing through Facebook with the same token
        // must return the bound guest's id.
        SdkUserInfo.getInstance().clearUserInfo();
        Result<String> imported = new Result<>();
        sdk.importTakeOver(activity, ISDK.LoginType.FACEBOOK, imported);
        forwardFacebookSignInResult();
        TestSupport.await(imported::done);
        assertEquals(guestId, new JSONObject(imported.success).getString("user_id"));
    }

    /** The game forwards the result of the Facebook sign-in screen that the SDK started. */
    private void forwardFacebookSignInResult() {
        // The SDK started Facebook sign-in for a result. Its request code is passed back to
        // onActivityResult with RESULT_OK and no data.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        sdk.onActivityResult(activity, sent.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void deleteUserAccountDeletesItAndClearingTheGuestForgetsIt() {
        guestLogin();
        String token = SdkUserInfo.getInstance().getUserToken();
        sdk.deleteUserAccount(activity);
        // Confirms the deletion by clicking the button with the account-delete label anywhere in
        // the dialog's view tree.
        clickButtonWithText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.vsdk_floatball_menu_account_del));
        TestSupport.await(() -> sdk.getUserId().isEmpty());
        // The delete request carried the guest's token.
        assertEquals(token, BackendServer.received("?method=user.delAccount").get(0).get("token"));

        guestLogin();
        String guest = sdk.getUserId();
        guestLogin();
        // A second guest login on the same device returns the same guest.
        assertEquals(guest, sdk.getUserId());
        // After a guest login, the saved login certificate for 4 is set; the confirmed clear below
        // empties it.
        assertFalse(AccountInfoControl.getLoginCertToken(activity, 4).isEmpty());
        Result<String> clear = new Result<>();
        sdk.askClearAppGuestInfoPopUp(activity, clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmed clear reports an empty string.
        assertEquals("", clear.success);
        assertEquals("", AccountInfoControl.getLoginCertToken(activity, 4));
        // Clearing directly then returns true, and the next guest login makes a new guest.
        assertTrue(sdk.clearAppGuestInfo(activity));
        guestLogin();
        assertNotEquals(guest, sdk.getUserId());
    }

    /**
     * Depth-first search through the view tree that clicks every Button whose text matches, not
     * only the first.
     */
    private static void clickButtonWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                clickButtonWithText((ViewGroup) child, text);
            }
        }
    }
}
