/*
 * Shows a confirmation dialog built in code, with a message, a cancel button and a delete button.
 * On confirm it closes and posts a delete request carrying the current user token behind a loading
 * view. A success reply shows a toast and logs out. A failed reply shows the server's message, a
 * network error shows a generic toast, and a cancel does nothing. Instances come only through the
 * Builder.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Asks whether to delete the logged-in account; on OK the server deletes it and the player is
 * logged out.
 */
public class AccountDelDialog extends Dialog {
    private final Activity activity;

    private AccountDelDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The title feature must be removed before any content is set. The transparent window
        // background lets the vsdk_bg_dialog drawable give the dialog its shape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buildView();
    }

    public static Builder create(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Same entry as create: both return a new Builder for the activity.
     */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Makes the dialog; build, setup and create are the same step.
     */
    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public AccountDelDialog build() {
            return new AccountDelDialog(activity);
        }

        public AccountDelDialog setup() {
            return build();
        }

        public AccountDelDialog create() {
            return build();
        }
    }

    private void buildView() {
        int padding = dp(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.vsdk_bg_dialog);
        root.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(activity);
        text.setText(R.string.vsdk_account_del_content);
        text.setTextColor(activity.getResources().getColor(R.color.vsdk_text_dark));
        root.addView(text);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding, 0, 0);
        Button cancel = new Button(activity);
        cancel.setText(R.string.vsdk_cancel);
        cancel.setBackgroundResource(R.drawable.vsdk_bg_button_plain);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(activity);
        confirm.setText(R.string.vsdk_floatball_menu_account_del);
        confirm.setBackgroundResource(R.drawable.vsdk_bg_button);
        confirm.setOnClickListener(v -> deleteAccount());
        buttons.addView(cancel);
        // The margin puts 8 dp between cancel and delete. The row's END gravity keeps both buttons
        // at the trailing edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(dp(8));
        buttons.addView(confirm, params);
        root.addView(buttons);
        // The content is a fixed 300 dp wide and wraps its height.
        setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void deleteAccount() {
        // Dismissing first leaves only the loading view on screen while the request runs.
        dismiss();
        // The token is read when the player confirms, so it belongs to the account logged in at
        // that moment.
        DelAccountRequest request = new DelAccountRequest(activity, SdkUserInfo.getInstance().getUserToken());
        RequestControl.getInstance().doPostAndLoadingView(activity, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity.Response response = new BaseEntity.Response(result);
                if (response.isSuccess()) {
                    CustomLog.Toast(activity, R.string.vsdk_account_del_success);
                    // The success toast is shown before logout runs.
                    LoginControl.logout(activity);
                } else {
                    // The localized prefix is joined directly to the server's message, with no
                    // separator in between.
                    CustomLog.Toast(activity, activity.getString(R.string.vsdk_error) + response.getErrorMsg());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Any transport failure gets the same network toast. No error code or message is
                // shown to the player.
                CustomLog.Toast(activity, R.string.vsdk_network_error);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private int dp(int value) {
        // Converts dp to pixels for the activity's density and drops the fraction. For example, 16
        // dp at density 2.75 is 44 px, and 8 dp at 1.5 is 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Deletes the account of the user token.
     */
    static class DelAccountRequest extends BaseEntity.Request {
        private final String userToken;

        DelAccountRequest(Context context, String userToken) {
            super(context);
            this.userToken = userToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Starts from the base request's common parameters and adds only the token.
            RequestParamsMap map = super.buildRequestParams();
            map.put("token", userToken);
            return map;
        }

        @Override
        public String getRequestUrl() {
            // The endpoint comes from ApiUrls, so it follows that configuration.
            return ApiUrls.getDelAccountUrl();
        }
    }
}
