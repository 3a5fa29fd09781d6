/*
 * Manages the guest's local traces in two stores: the app open id and login flags in shared
 * preferences, and the guest ID in a file under the SDK's folder. Clearing touches both stores,
 * while each getter and setter uses only one.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

/**
 * The guest account kept on this device: its login (the guest's login type and token) and the
 * guest ID saved in the SDK's folder, which the guest ID prompt shows as a QR code.
 */
public class GuestUidControl {

    private static final String TAG = "GuestUidControl";
    private static final String GUEST_UID_FILE = "guest_uid";
    /**
     * The login type whose cert token is cleared and which is matched against the stored
     * LoginSuccessFlag.
     */
    private static final int GUEST_USER_TYPE = 4;

    /**
     * Asks the player first; onSuccess once the guest was cleared, onCancel when kept.
     */
    public static void askClearAppGuestInfoPopUp(final Activity activity, final ISDK.Callback<String> callback) {
        // Not cancelable, so the player must press one of the two buttons, and each button gives a
        // callback.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.vsdk_guest_clear_ask)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The guest ID file is cleared too, and onSuccess carries an empty string.
                        clearAppOpenId(activity, true);
                        callback.onSuccess("");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * Forgets the guest's login on this device, so the next login is not the guest's; with
     * clearFile the saved guest ID goes too.
     */
    public static boolean clearAppOpenId(Context context, boolean clearFile) {
        if (context == null) {
            return false;
        }
        AccountInfoControl.clearLoginCertToken(context, GUEST_USER_TYPE);
        SharedPreferencesControl.removeKey(context, "AppOpenId");
        // The last-login flag is removed only when it records a guest login, so a flag left by
        // another login type stays; -1 is the value read when none is stored.
        if (SharedPreferencesControl.getInt(context, "LoginSuccessFlag", -1) == GUEST_USER_TYPE) {
            SharedPreferencesControl.removeKey(context, "LoginSuccessFlag");
        }
        if (clearFile) {
            // The file is overwritten with empty content rather than deleted, so getUidFromAppFile
            // then returns an empty ID.
            SdCardFileControl.saveContent(context, GUEST_UID_FILE, "");
        }
        BlackLog.showLogI(TAG, "clearAppOpenId -> clearFile:" + clearFile);
        return true;
    }

    /**
     * @return the saved guest ID, or "" when none is saved
     */
    public static String getUidFromAppFile(Activity activity) {
        String uid = SdCardFileControl.getContent(activity, GUEST_UID_FILE);
        // A null read is turned into an empty string, so this method never returns null.
        return uid == null ? "" : uid;
    }

    public static void saveUidToLocal(Activity activity, String uid) {
        SdCardFileControl.saveContent(activity, GUEST_UID_FILE, uid);
    }

    /**
     * Keeps the guest's app open id, which the guest login sends to get the same guest back.
     */
    public static void saveAppOpenId(Context context, String appOpenId) {
        SharedPreferencesControl.putString(context, "AppOpenId", appOpenId);
    }

    /**
     * @return the kept app open id of the guest, or "" when none is kept
     */
    public static String getAppOpenId(Context context) {
        return SharedPreferencesControl.getString(context, "AppOpenId", "");
    }
}
