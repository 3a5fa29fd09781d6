/*
 * Hosts one of two pay layouts and turns closing without an answer into onCancel. Whichever
 * with... method ran last fixes the mode, and it must run before show(). show() sets that mode's
 * static flag and the dismiss listener clears it, so other code can tell whether such a dialog is
 * open. If the public chosen or isClickHandled field is set before the dismiss, that onCancel is
 * skipped.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.layout.PayChooseLayout;
import com.welnemex.sdk.core.ui.layout.PayLastOrderLayout;
import com.welnemex.sdk.frame.ISDK;

/**
 * Either the choice between the store and web pay, or the prompt for the last unpaid order. The
 * static flags tell whether one of each is showing. Closing it without a choice gives the
 * callback onCancel.
 */
public class PayChooseDialog extends Dialog {
    /**
     * These flags are static and shared by all instances; show() sets them and the dismiss clears
     * them.
     */
    public static boolean payChooseShowing;
    public static boolean unpaidShowing;

    /** Set by the pay choice screen once the player picked a way to pay. */
    public boolean chosen;
    /** Set by the unpaid order screen once the player answered it. */
    public boolean isClickHandled;

    private final Activity activity;
    private ISDK.Callback<String> callback;
    /**
     * True for the unpaid order prompt. It decides which flag and which answered field apply.
     */
    private boolean unpaid;

    private PayChooseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(dialog -> onClosed());
    }

    public static PayChooseDialog create(Activity activity) {
        return new PayChooseDialog(activity);
    }

    public PayChooseDialog withPayChoose(IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        // The callback is kept here for onCancel and is also handed to the layout.
        this.callback = callback;
        unpaid = false;
        new PayChooseLayout(this, activity, callback).show();
        return this;
    }

    public PayChooseDialog withUnpaidOrder(IabOrderInfo orderInfo, ISDK.Callback<String> callback) {
        this.callback = callback;
        unpaid = true;
        new PayLastOrderLayout(this, activity, orderInfo, callback).show();
        return this;
    }

    @Override
    public void show() {
        if (unpaid) {
            unpaidShowing = true;
        } else {
            payChooseShowing = true;
        }
        super.show();
    }

    /**
     * Runs on every dismiss. It clears this mode's flag, then calls onCancel only if the matching
     * answered field is still false; with no callback nothing is reported.
     */
    private void onClosed() {
        if (unpaid) {
            unpaidShowing = false;
            if (!isClickHandled && callback != null) {
                callback.onCancel();
            }
        } else {
            payChooseShowing = false;
            if (!chosen && callback != null) {
                callback.onCancel();
            }
        }
    }
}
