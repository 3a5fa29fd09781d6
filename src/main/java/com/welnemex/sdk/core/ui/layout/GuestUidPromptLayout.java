/*
 * Shows the signed-in user's UID inside an AccountSelectDialog, together with a QR code built from
 * a guest UID stored in an app file. On confirm it stores the current user id locally and closes
 * the dialog. initView inflates the dialog layout, wires the confirm button and then calls
 * restoreState, which fills the UID label and renders the QR bitmap. No presenter is attached, so
 * the presenter callbacks here only log or show a toast.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.BasePresent;
import com.welnemex.sdk.core.control.GuestUidControl;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.AccountSelectDialog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.core.util.ProtectionUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.util.QRCodeUtil;

import java.util.Random;

public class GuestUidPromptLayout extends BaseLayout {
    private ImageView qrImage;
    private TextView uidView;
    private final AccountSelectDialog dialog;
    private TextView titleView;
    private Button confirmButton;
    private final String uidLabel;

    public GuestUidPromptLayout(AccountSelectDialog dialog, Activity act) {
        super(act);
        this.dialog = dialog;
        // The label is read once here, so later changes to the singleton's user id do not reach
        // what restoreState displays.
        uidLabel = "UID:" + SdkUserInfo.getInstance().getUserId();
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_guest_uid_prompt);
        titleView = (TextView) dialog.findViewById(R.id.layout_user_changepwd_title_tv);
        uidView = (TextView) dialog.findViewById(R.id.layout_guest_uid_prompt_uid_tv);
        confirmButton = (Button) dialog.findViewById(R.id.layout_guest_uid_prompt_confirm_btn);
        qrImage = (ImageView)dialog.findViewById(R.id.layout_guest_uid_prompt__qr_image);
        confirmButton.setTextColor(SelectorUtils.getColorSelector(mGameAct,
                R.color.vsdk_white,
                R.color.vsdk_theme_main_pressed));
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);
        uidView.setText("");
        // restoreState writes to uidView and qrImage, so it must run after the findViewById calls
        // above have assigned them.
        restoreState();

    }

    @Override
    protected void initPresenter() {
        //  do nothing
    }

    @Override
    protected void onLoadingDialogCancel() {
        //  do nothing
    }

    @Override
    public void onPresentError(int tag, ErrorInfo error) {
        // Network errors get a fixed string and cancellations only log. Any other state shows the
        // error's own message.
        if (NetworkUtil.ERROR_NETWORK == error.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (BasePresent.STATE_CANCELLED == error.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {

            CustomLog.Toast(mCtx, error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int tag, BaseEntity.Response response) {
        BlackLog.showLogD("edit pwd successfully, so dismiss the dialog's content view");

    }

    @Override
    protected void restoreState() {
        uidView.setText(uidLabel);
        String guestUidStr =  GuestUidControl.getUidFromAppFile(mGameAct);
        // With no stored guest UID, no QR bitmap is set and the image keeps whatever the layout
        // defines.
        if(!TextUtils.isEmpty(guestUidStr)){
            final String SEED = "abcdefghijklmnopqrstuvwxyz";
            StringBuffer buffer = new StringBuffer();
            Random random = new Random();
            // 生成随机字符
            for (int i = 0; i < 6; i++) {
                buffer.append(SEED.charAt(random.nextInt(26)));
            }
            // The payload is the stored guest UID followed by six random lowercase letters. For
            // example, "12345" becomes something like "12345kqzmra". Each call therefore encodes
            // different text for the same UID, and the text passes through encrypt_base64 before
            // rendering.
            buffer.insert(0,guestUidStr);
            // The bitmap is requested at 150 by 150. A null result leaves the image view
            // unchanged.
            Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(
                    new ProtectionUtil().encrypt_base64(buffer.toString()), 150, 150);
            if(qrCodeBitmap != null){
                qrImage.setImageBitmap(qrCodeBitmap);
            }
        }

    }

    @Override
    protected void saveState() {
    }

    private void onConfirmClick() {
        // The local save runs on a new thread, so the result callback and dismiss below happen
        // without waiting for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GuestUidControl.saveUidToLocal(mGameAct,SdkUserInfo.getInstance().getUserId());
            }
        }).start();

        // The dialog receives result code 0 with an empty message, and only then is it dismissed.
        dialog.onResult(0, "");
        dialog.dismiss();
    }

    @Override
    public void onClick(final View view) {
        if (confirmButton == view) {
            onConfirmClick();
        }
    }
}
