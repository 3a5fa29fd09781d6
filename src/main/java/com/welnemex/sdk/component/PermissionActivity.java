package com.welnemex.sdk.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.PermissionControl;
import com.welnemex.sdk.frame.ISDK;

/**
 * A see-through Activity that asks for the permissions it is started with and hands the answer to
 * the callback given to initPermission: onSuccess when all are granted, onCancel otherwise. It
 * finishes as soon as the answer is in.
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 7103;

    /**
     * The callback cannot travel in the Intent, so the one of the latest request waits here.
     */
    private static ISDK.Callback<String> pendingCallback;

    /**
     * Builds the Intent that starts the request; the caller starts it.
     */
    public static Intent initPermission(Context context, String[] permissions, ISDK.Callback<String> callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        String[] denied = PermissionControl.getDeniedPermissions(this, permissions == null ? new String[0] : permissions);
        if (denied.length == 0) {
            finishWith(true);
        } else if (savedInstanceState == null) {
            requestPermissions(denied, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        BlackLog.showLogD("PermissionActivity", "onRequestPermissionsResult -> granted:" + allGranted);
        finishWith(allGranted);
    }

    private void finishWith(boolean granted) {
        ISDK.Callback<String> callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            if (granted) {
                callback.onSuccess(REQUEST_CODE + "");
            } else {
                callback.onCancel();
            }
        }
        finish();
    }
}
