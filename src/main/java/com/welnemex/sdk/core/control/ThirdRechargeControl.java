/*
 * Fetches the player's third-party recharge gifts and shows them in a read-only dialog.
 * ListResponse reads the reply, and the rows are then taken from the ThirdRechargeInfo singleton,
 * not from the response object.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.entity.ThirdRechargeEntity;
import com.welnemex.sdk.core.data.info.ThirdRechargeInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

/**
 * Third-party recharge gifts: loads the list into ThirdRechargeInfo and shows it, one line per
 * gift with its progress and, once got, its gift code.
 */
public class ThirdRechargeControl {

    private static final String TAG = "ThirdRechargeControl";

    public static void getThirdRechargeList(final Activity activity) {
        if (activity == null) {
            return;
        }
        RequestControl.getInstance().doPost(new ThirdRechargeEntity.ListRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ThirdRechargeEntity.ListResponse response = new ThirdRechargeEntity.ListResponse(activity, data);
                // A finishing Activity is logged the same way as a failed reply, with the reply's
                // message.
                if (!response.isSuccess() || activity.isFinishing()) {
                    BlackLog.showLogW(TAG, "getThirdRechargeList -> " + response.getMsg());
                    return;
                }
                showList(activity, ThirdRechargeInfo.getInstance().getRechargeItemList());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "getThirdRechargeList -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * An empty list still opens the dialog, showing only its title.
     */
    private static void showList(Activity activity, ArrayList<ThirdRechargeInfo.RechargeItem> items) {
        String[] lines = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ThirdRechargeInfo.RechargeItem item = items.get(i);
            // A gift titled Pack with 3 of 10 got and code ABC reads "Pack (3/10) ABC"; with no
            // code, the line ends after the brackets.
            lines[i] = item.getTitle() + " (" + item.getGetGiftNum() + "/" + item.getTotalGiftNum() + ")"
                    + (TextUtils.isEmpty(item.getGiftCode()) ? "" : " " + item.getGiftCode());
        }
        // With a null listener the rows do nothing of their own; tapping one just closes the list.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.vsdk_third_recharge_title)
                .setItems(lines, null)
                .show();
    }
}
