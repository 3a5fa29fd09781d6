package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

/**
 * The exit dialog: asks the player whether to leave and hands the answer to the game's
 * ExitGameCallback. Leaving the game itself is the game's job.
 */
public class ExitGameControl {

    private static final String TAG = "ExitGameControl";

    public static void exitGameDialogPopUp(final Activity activity, final ISDK.ExitGameCallback callback) {
        BlackLog.showLogD(TAG, "exitGameDialogPopUp");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.vsdk_exit_game_title)
                .setMessage(R.string.vsdk_exit_game_message)
                .setPositiveButton(R.string.vsdk_exit_game_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onExitGame();
                        }
                    }
                })
                .setNegativeButton(R.string.vsdk_exit_game_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        DialogControl.hideSystemUi(dialog.getWindow());
    }
}
