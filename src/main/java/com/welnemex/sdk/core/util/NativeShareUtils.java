package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.ISDK;

/**
 * Result of a share sent through the system's own share sheet, started for a result with
 * {@link #REQUEST_CODE_SHARE}.
 */
public class NativeShareUtils {
    public static final int REQUEST_CODE_SHARE = 0x5301;

    /** The open sheet's callback and the type it shares; a new sheet takes their place. */
    private static ISDK.Callback<String> callback;
    private static String sharedType;

    /**
     * Starts the share sheet for a result, which answers the callback.
     */
    public static void startShare(Activity activity, Intent chooser, String type, ISDK.Callback<String> shareCallback) {
        activity.startActivityForResult(chooser, REQUEST_CODE_SHARE);
        callback = shareCallback;
        sharedType = type;
    }

    /**
     * Core hands every Activity result here; only the share request code is this class's. RESULT_OK
     * answers onSuccess with the shared type, any other result (the player backed out) onCancel.
     */
    public static void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE_SHARE) {
            return;
        }
        BlackLog.showLogD("NativeShareUtils -> share sheet closed, resultCode = " + resultCode);
        ISDK.Callback<String> answer = callback;
        callback = null;
        if (answer == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            answer.onSuccess(sharedType);
        } else {
            answer.onCancel();
        }
    }
}
