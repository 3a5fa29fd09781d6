/*
 * Exercises three SDK views in a Robolectric activity: the UID login form of AccountSelectDialog,
 * the cancel and web choices of PayChooseDialog, and the position and typeface at which
 * StrokeTextView draws its text. The into helper turns any Callback outcome into one
 * AtomicReference value: the success data, the ErrorInfo or the string "cancel". That lets a test
 * wait on and compare a single result.
 */
package com.welnemex.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.ui.dialog.PayChooseDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UiDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T> ISDK.Callback<T> into(AtomicReference<Object> result) {
        return new ISDK.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                result.set(data);
            }

            @Override
            public void onError(ErrorInfo error) {
                result.set(error);
            }

            @Override
            public void onCancel() {
                result.set("cancel");
            }
        };
    }

    private static void typeInto(Dialog dialog, int inputId, String text) {
        // Assumes the EditInputView's first child is its EditText; the cast fails otherwise.
        EditInputView input = dialog.findViewById(inputId);
        ((EditText) input.getChildAt(0)).setText(text);
    }

    @Test
    public void uidLoginChecksTheEntryThenLogsIn() {
        // Only this test needs the backend, for the registration and the login request.
        TestSupport.startBackend();
        String email = "ui" + System.nanoTime() + "@test.com";
        AtomicReference<Object> registered = new AtomicReference<>();
        // Registers the account with a direct request first, so the dialog's login has an account
        // to match.
        RequestControl.getInstance().doPost(new LoginUserEntity.RegisterRequest(activity, email, "secret12"), into(registered));
        TestSupport.await(() -> registered.get() != null);

        AtomicReference<Object> login = new AtomicReference<>();
        AccountSelectDialog dialog = AccountSelectDialog.create(activity).setLoginCallback(into(login)).toUidLogin();
        dialog.show();
        // An empty account is refused with the account hint toast.
        typeInto(dialog, R.id.layout_uid_login_account_eiv, "");
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        assertEquals(activity.getString(R.string.vsdk_account_et_hint), ShadowToast.getTextOfLatestToast());

        typeInto(dialog, R.id.layout_uid_login_account_eiv, email);
        // A three-character password is refused for its format. login stays null because no
        // callback ran.
        typeInto(dialog, R.id.layout_uid_login_pwd_eiv, "abc");
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        assertEquals(activity.getString(R.string.vsdk_login_password_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(login.get());

        typeInto(dialog, R.id.layout_uid_login_pwd_eiv, "secret12");
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        TestSupport.await(() -> login.get() != null);
        assertTrue(login.get() instanceof LoginUserEntity.LoginUserResponse);
        assertEquals(email, ((LoginUserEntity.LoginUserResponse) login.get()).getUserName());
        // A successful login also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissingThePayChoiceCancels() {
        // RemoteConfig.defaultChannel is static, so the channel the dialog sees is fixed here
        // before it is created.
        RemoteConfig.defaultChannel = "google";
        AtomicReference<Object> result = new AtomicReference<>();
        PayChooseDialog dialog = PayChooseDialog.create(activity).withPayChoose(null, into(result));
        dialog.show();
        dialog.dismiss();
        // Runs the pending main-looper tasks, so the callback from the dismissal is delivered
        // before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", result.get());
        // payChooseShowing is static, and this shows that the dismissal cleared it before the next
        // dialog is created.
        assertFalse(PayChooseDialog.payChooseShowing);

        PayChooseDialog chosen = PayChooseDialog.create(activity).withPayChoose(null, into(result));
        chosen.show();
        chosen.findViewById(R.id.layout_paychoose_new_other_ll).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing the other-payments row reports the string "web".
        assertEquals("web", result.get());
    }

    /** The outline is drawn where the fill's text starts, in the fill's typeface. */
    @Test
    public void theStrokeOutlineLiesOnTheFill() {
        StrokeTextView view = new StrokeTextView(activity);
        view.setText("Go");
        view.setGravity(Gravity.START);
        // Start gravity with a left padding of 20 should put the text start at x = 20.
        view.setPadding(20, 0, 0, 0);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 40);
        List<Object[]> drawn = new ArrayList<>();
        // Instead of drawing, this canvas records the x position and the paint's typeface of each
        // drawText call, in call order.
        view.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new Object[]{x, paint.getTypeface()});
            }
        });
        // The first drawn text must start at the padding, 20, within 0.01.
        assertEquals(20f, (Float) drawn.get(0)[0], 0.01f);
        assertEquals(Typeface.DEFAULT_BOLD, drawn.get(0)[1]);
    }
}
