package com.welnemex.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.AccountDelDialog;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.ui.dialog.BindGiftDialog;
import com.welnemex.sdk.core.ui.dialog.FeedbackDialog;
import com.welnemex.sdk.core.ui.dialog.FloatBallDialog;
import com.welnemex.sdk.core.ui.dialog.IntegralDialog;
import com.welnemex.sdk.core.ui.dialog.PayChooseDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.core.ui.widget.WebTitleView;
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
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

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
        EditInputView input = dialog.findViewById(inputId);
        ((EditText) input.getChildAt(0)).setText(text);
    }

    @Test
    public void eachDialogOpensWithItsLayout() {
        AccountSelectDialog select = AccountSelectDialog.create(activity).toUidLogin();
        select.show();
        assertNotNull(select.findViewById(R.id.layout_uid_login_btn));
        select.toSelectBind(null, true);
        assertNotNull(select.findViewById(R.id.layout_account_select_bind_enter_game_btn));
        select.toGuestUidPrompt();
        assertNotNull(select.findViewById(R.id.layout_guest_uid_prompt_confirm_btn));

        AccountDialog account = AccountDialog.create(activity).toUserCenter();
        account.show();
        assertNotNull(account.findViewById(R.id.bt_modify));

        RemoteConfig.defaultChannel = "google";
        PayChooseDialog pay = PayChooseDialog.create(activity).withPayChoose(null, null);
        pay.show();
        assertTrue(PayChooseDialog.payChooseShowing);
        assertNotNull(pay.findViewById(R.id.layout_paychoose_new_sdk_iab_rl));
        PayChooseDialog unpaid = PayChooseDialog.create(activity).withUnpaidOrder(null, null);
        unpaid.show();
        assertNotNull(unpaid.findViewById(R.id.layout_pay_last_order_details_confirm_tv));

        FeedbackDialog question = FeedbackDialog.create(activity).withSecurityQuestion(new ArrayList<>(), into(new AtomicReference<>()));
        question.show();
        assertNotNull(question.findViewById(R.id.layout_select_security_question_scroll_picker_view));

        FloatBallDialog floatBall = FloatBallDialog.create(activity);
        floatBall.show();
        assertNotNull(floatBall.findViewById(R.id.view_floatball_menu_hsv));

        AccountDelDialog.create(activity).build().show();
        IntegralDialog.create(activity).setDetailList(new ArrayList<>(), null).show();
        FeedbackDialog.with(activity).setType("ask_hide_float_ball").show();
        BindGiftDialog.create(activity).setUrl("http://127.0.0.1:18765/gift").show();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uidLoginChecksTheEntryThenLogsIn() {
        TestSupport.startBackend();
        String email = "ui" + System.nanoTime() + "@test.com";
        AtomicReference<Object> registered = new AtomicReference<>();
        RequestControl.getInstance().doPost(new LoginUserEntity.RegisterRequest(activity, email, "secret12"), into(registered));
        TestSupport.await(() -> registered.get() != null);

        AtomicReference<Object> login = new AtomicReference<>();
        AccountSelectDialog dialog = AccountSelectDialog.create(activity).setLoginCallback(into(login)).toUidLogin();
        dialog.show();
        typeInto(dialog, R.id.layout_uid_login_account_eiv, "");
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        assertEquals(activity.getString(R.string.vsdk_account_et_hint), ShadowToast.getTextOfLatestToast());

        typeInto(dialog, R.id.layout_uid_login_account_eiv, email);
        typeInto(dialog, R.id.layout_uid_login_pwd_eiv, "abc");
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        assertEquals(activity.getString(R.string.vsdk_login_password_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(login.get());

        typeInto(dialog, R.id.layout_uid_login_pwd_eiv, "secret12");
        dialog.findViewById(R.id.layout_uid_login_btn).performClick();
        TestSupport.await(() -> login.get() != null);
        assertTrue(login.get() instanceof LoginUserEntity.LoginUserResponse);
        assertEquals(email, ((LoginUserEntity.LoginUserResponse) login.get()).getUserName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissingThePayChoiceCancels() {
        RemoteConfig.defaultChannel = "google";
        AtomicReference<Object> result = new AtomicReference<>();
        PayChooseDialog dialog = PayChooseDialog.create(activity).withPayChoose(null, into(result));
        dialog.show();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", result.get());
        assertFalse(PayChooseDialog.payChooseShowing);

        PayChooseDialog chosen = PayChooseDialog.create(activity).withPayChoose(null, into(result));
        chosen.show();
        chosen.findViewById(R.id.layout_paychoose_new_other_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("web", result.get());
    }

    @Test
    public void webDialogLoadsItsUrl() {
        WebDialog dialog = WebDialog.create(activity).openUrl("http://127.0.0.1:18765/event", null);
        dialog.show();
        WebView webView = findWebView((ViewGroup) dialog.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:18765/event", shadowOf(webView).getLastLoadedUrl());
    }

    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
            if (child instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void webTitleViewShowsItsTitle() {
        WebTitleView title = new WebTitleView(activity);
        TextView text = title.findViewById(R.id.view_webtitle_tv);
        assertEquals(activity.getString(R.string.vsdk_termservice_click), text.getText().toString());
        title.setTitleContent("Events");
        assertEquals("Events", text.getText().toString());
    }
}
