/*
 * Reuses the Google Play purchase helper unchanged and only gives it its own database file name
 * and the "samsung" argument, so the two stores' pending purchases never share storage.
 */
package com.welnemex.sdk.core.thirdparty.samsung.iab;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.google.iab.GoogleInAppDbHelper;

/**
 * Keeps the Galaxy Store purchases whose delivery has not been confirmed by the SDK server, for the
 * order reissue handler; same shape as the Google Play one, in a database of its own.
 */
public class SamsungInAppDbHelper extends GoogleInAppDbHelper {

    public SamsungInAppDbHelper(Context context) {
        super(context, "vsdk_samsung_iab.db", "samsung");
    }
}
