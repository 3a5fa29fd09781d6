/*
 * Shows the float ball menu in a borderless dialog. The layout is built with this dialog and shown
 * while the dialog is created, so callers only need show(). Any dismiss destroys the layout.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.welnemex.sdk.core.ui.layout.FloatBallLayout;

/**
 * The float ball's menu: points and the menu entries of FloatBallLayout. The layout may hide the
 * dialog while one of its own dialogs is open and show it again afterwards.
 */
public class FloatBallDialog extends Dialog {
    private final FloatBallLayout layout;

    private FloatBallDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout = new FloatBallLayout(this, activity);
        layout.show();
        setOnDismissListener(dialog -> layout.onDestroy());
    }

    public static FloatBallDialog create(Activity activity) {
        return new FloatBallDialog(activity);
    }
}
