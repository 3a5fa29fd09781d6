/*
 * Asks for runtime permissions on the game Activity. All request state lives in one static table
 * of pending requests, keyed by the caller's request code. requestPermissions stores a request and
 * starts the system dialog. The Activity must pass its onRequestPermissionsResult and
 * onActivityResult calls on to this class, which looks up the request, answers its callback and
 * removes it. A mandatory request that is refused goes through the app settings page, whose result
 * comes back under the request code shifted by
 * StoragePaths.ActionRequestCodes.ACTION_APP_SETTINGS.
 */
package com.welnemex.sdk.core.control;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions asked on the game's Activity. A request whose permissions are all held
 * succeeds at once; otherwise the system dialog is shown (after the rationale, when asked for) and
 * the answer comes back through onRequestPermissionsResult. A declined permission ends in
 * onCancel, unless the request is mandatory: then the app settings page is offered and the
 * permissions are checked again on return (onActivityResult).
 */
public class PermissionControl {

    private static final String TAG = "PermissionControl";

    /**
     * The SDK keeps its files (accounts, orders) on shared storage only below Android Q; from Q on
     * it uses the app's own folder, which needs no permission (see StoragePaths.initStorage).
     */
    public static final String[] PERM_SDK_LOGIN = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
    /**
     * Payment needs the same storage permission as login, so it shares the very same array object;
     * changing an element of one changes the other.
     */
    public static final String[] PERM_SDK_PAY = PERM_SDK_LOGIN;

    /**
     * Requests waiting for an answer, keyed by request code. A second request with the same code
     * replaces the first, so only the newer callback is answered.
     */
    private static final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();

    /**
     * Holds what the result handlers need later: the full permission list (checked again after the
     * settings page), the rationale (reused as the settings dialog's message), whether a refusal
     * offers settings, and the callback.
     */
    private static class PendingRequest {
        final String[] permissions;
        final String rationale;
        final boolean showSettings;
        final ISDK.Callback<String> callback;

        PendingRequest(String[] permissions, String rationale, boolean showSettings, ISDK.Callback<String> callback) {
            this.permissions = permissions;
            this.rationale = rationale;
            this.showSettings = showSettings;
            this.callback = callback;
        }
    }

    /**
     * Builds the text shown before asking: the action (for example "Pay") followed by the
     * readable names of the permissions it needs.
     */
    public static String compositionRationale(Activity activity, int actionResId, String[] permissions) {
        StringBuilder builder = new StringBuilder(activity.getString(actionResId));
        PackageManager packageManager = activity.getPackageManager();
        for (int i = 0; i < permissions.length; i++) {
            // The fallback label is the part after the last dot, so "android.permission.CAMERA"
            // gives "CAMERA"; it is kept when the system knows no such permission.
            String label = permissions[i].substring(permissions[i].lastIndexOf('.') + 1);
            try {
                label = packageManager.getPermissionInfo(permissions[i], 0).loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                BlackLog.showLogW(TAG, "compositionRationale -> " + e);
            }
            // The first label follows a colon and the rest follow commas. With "Pay" and two
            // permissions the text is "Pay: A, B"; an empty array gives just the action text.
            builder.append(i == 0 ? ": " : ", ").append(label);
        }
        return builder.toString();
    }

    /**
     * @param showSettings  mandatory request: a refusal offers the app settings page
     * @param showRationale show the rationale text before the system dialog
     */
    public static void requestPermissions(final Activity activity, final int requestCode, final String[] permissions,
                                          String rationale, boolean showSettings,
                                          final ISDK.Callback<String> callback, boolean showRationale) {
        // Bad input is reported through onError, not onCancel, so the caller can tell it apart
        // from a refusal; nothing is stored on this path.
        if (activity == null || permissions == null) {
            callback.onError(new ErrorInfo(-1, "activity or permissions is null"));
            return;
        }
        // Only the missing permissions go to the system dialog, but the full list is stored, so a
        // return from settings checks all of them again.
        final String[] denied = getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            // Success hands back the request code as text, for example 7 gives "7". No entry is
            // stored, so nothing waits in the table.
            callback.onSuccess(requestCode + "");
            return;
        }
        // The request is stored before any dialog, so the result handlers can find it by its code;
        // every ending path below removes it again.
        pendingRequests.put(requestCode, new PendingRequest(permissions, rationale, showSettings, callback));
        // An empty rationale skips the explanation even when one is asked for.
        if (showRationale && !TextUtils.isEmpty(rationale)) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks for the denied array captured before the dialog, not for a
                            // fresh check.
                            activity.requestPermissions(denied, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the explanation never opens the system dialog, so the
                            // entry is dropped here and the request ends as a cancel.
                            pendingRequests.remove(requestCode);
                            callback.onCancel();
                        }
                    })
                    .show();
        } else {
            // Activity.requestPermissions exists from API 23; the answer arrives in the Activity's
            // onRequestPermissionsResult, which must pass it on here.
            activity.requestPermissions(denied, requestCode);
        }
    }

    public static void onRequestPermissionsResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        final PendingRequest request = pendingRequests.get(requestCode);
        // Codes this class did not store return at once, so the Activity may pass every result
        // here.
        if (request == null) {
            return;
        }
        // The request counts as granted only if every entry is PERMISSION_GRANTED. An empty
        // grantResults, which Android gives for an interrupted request, leaves this true, so the
        // length check below treats it as a refusal.
        boolean allGranted = true;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        BlackLog.showLogD(TAG, "onRequestPermissionsResult -> requestCode:" + requestCode + " granted:" + allGranted);
        if (allGranted && grantResults.length > 0) {
            pendingRequests.remove(requestCode);
            request.callback.onSuccess(requestCode + "");
        } else if (request.showSettings) {
            new AlertDialog.Builder(activity)
                    .setMessage(request.rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            // The shifted code keeps the settings return apart from other activity
                            // results; for example 7 goes out as ACTION_APP_SETTINGS + 7.
                            activity.startActivityForResult(intent, settingsRequestCode(requestCode));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pendingRequests.remove(requestCode);
                            request.callback.onCancel();
                        }
                    })
                    .show();
        } else {
            // A refusal without the settings offer ends the request as a cancel.
            pendingRequests.remove(requestCode);
            request.callback.onCancel();
        }
    }

    /**
     * Return from the app settings page: the permissions are checked again.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Undoes settingsRequestCode. An unrelated code maps to some other number and finds an
        // entry only if a pending request uses that number.
        int permissionRequestCode = requestCode - StoragePaths.ActionRequestCodes.ACTION_APP_SETTINGS;
        PendingRequest request = pendingRequests.get(permissionRequestCode);
        if (request == null) {
            return;
        }
        // The entry is removed before the check, so the request ends here whatever the settings
        // page returns.
        pendingRequests.remove(permissionRequestCode);
        // The result code is ignored; only the permissions the app now holds decide, checked
        // against the full stored list.
        if (getDeniedPermissions(activity, request.permissions).length == 0) {
            request.callback.onSuccess(permissionRequestCode + "");
        } else {
            request.callback.onCancel();
        }
    }

    private static int settingsRequestCode(int requestCode) {
        return StoragePaths.ActionRequestCodes.ACTION_APP_SETTINGS + requestCode;
    }

    /**
     * The permissions of the list that the app does not hold yet.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Keeps the input order. An empty input gives an empty array, which callers take as all
        // granted; checkSelfPermission exists from API 23.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}
