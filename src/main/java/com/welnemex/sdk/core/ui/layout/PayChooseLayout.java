/*
 * Shows a pay-method chooser in a PayChooseDialog with two rows, the SDK in-app purchase and web
 * pay, and reports the pick to the caller's callback. initView sets the in-app icon from
 * RemoteConfig.defaultChannel and the texts from SdkUserInfo, falling back to a string resource. A
 * click on either row dismisses the dialog, calls onSuccess with null for in-app or web for web
 * pay, and marks the dialog as chosen; the presenter hooks are empty.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.PayChooseDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * 支付选择列表页面
 */
public class PayChooseLayout extends BaseLayout {

    private RelativeLayout rlSdkIab;//SDK IAB(内购)按钮
    private RelativeLayout llOtherPay;//Web Pay(外购)按钮

    private TextView tvContent;
    private ImageView ivSdkIab;

    private TextView tvOtherContent;

    private final PayChooseDialog dialog;
    private final ISDK.Callback<String> callback;

    public PayChooseLayout(PayChooseDialog payDialog, Activity activity, final ISDK.Callback<String> callback) {
        super(activity);
        dialog = payDialog;
        this.callback = callback;
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int type, ErrorInfo error) {

    }

    @Override
    public void onPresentSuccess(int type, BaseEntity.Response response) {

    }

    private void dismissDialog() {
        // Skips dismiss when the dialog is null or no longer showing, so a second click does not
        // dismiss twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_paychoose_new);
        llOtherPay = dialog.findViewById(R.id.layout_paychoose_new_other_ll);
        rlSdkIab = dialog.findViewById(R.id.layout_paychoose_new_sdk_iab_rl);
        //初始化点击事件
        rlSdkIab.setOnClickListener(this);
        llOtherPay.setOnClickListener(this);

        tvContent = dialog.findViewById(R.id.layout_paychoose_new_content_tv);
        ivSdkIab = dialog.findViewById(R.id.layout_paychoose_new_sdk_iab_tv);
        tvOtherContent = dialog.findViewById(R.id.layout_paychoose_new_other_content_tv);
        // A switch on a String throws NullPointerException when defaultChannel is null; any
        // unknown channel keeps the icon the layout defines.
        switch(RemoteConfig.defaultChannel){
            case "onestore":
                ivSdkIab.setImageResource(R.drawable.vsdk_onestore);
                break;
            case "samsung":
                ivSdkIab.setImageResource(R.drawable.vsdk_payoptionment_samsungpay);
                break;
            case "hms":
                ivSdkIab.setImageResource(R.drawable.vsdk_payoptionment_hmspay);
                break;
            case "amazon":
                ivSdkIab.setImageResource(R.drawable.vsdk_payoptionment_amazonpay);
                break;
            default:
                break;
        }

        // Server text replaces the default content only when it is non-empty.
        if(!TextUtils.isEmpty(SdkUserInfo.getInstance().getOtherPayContent())){
            tvContent.setText(SdkUserInfo.getInstance().getOtherPayContent());
        }else {
            tvContent.setText(R.string.vsdk_other_pay_content);
        }
        // The web-pay caption is made visible only when a button text is set; otherwise it keeps
        // the layout's own visibility.
        if(!TextUtils.isEmpty(SdkUserInfo.getInstance().getOtherPayButton())){
            tvOtherContent.setVisibility(View.VISIBLE);
            tvOtherContent.setText(SdkUserInfo.getInstance().getOtherPayButton());
        }
    }

    private void notifySdkIabChosen() {
        if (callback != null) {
            // A null result tells the caller the in-app route was picked, as opposed to web.
            callback.onSuccess(null);
        }
    }

    private void notifyWebChosen() {
        if (callback != null) {
            callback.onSuccess("web");
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    public void onClick(View v) {
        if (rlSdkIab == v) {
            dismissDialog();
            notifySdkIabChosen();
        } else if (llOtherPay == v) {
            dismissDialog();
            notifyWebChosen();
        }
        // Set after either branch; since only the two rows use this listener, any click marks the
        // dialog as chosen, after the callback has run.
        dialog.chosen = true;
    }
}
