package com.welnemex.sdk.core.util;

import com.black.tools.log.BlackLog;

/**
 * Result of a share sent through the system's own share sheet, started for a result with
 * {@link #REQUEST_CODE_SHARE}.
 */
public class NativeShareUtils {
    public static final int REQUEST_CODE_SHARE = 0x5301;

    /**
     * Core hands every Activity result here; only the share request code is this class's.
     */
    public static void onActivityResult(int requestCode) {
        if (requestCode == REQUEST_CODE_SHARE) {
            BlackLog.showLogD("NativeShareUtils -> share sheet closed");
        }
    }
}
