/*
 * Passes GoogleInAppDbHelper a database file name and the "onestore" label of its own, so the same
 * storage logic serves ONE store purchases.
 */
package com.welnemex.sdk.core.thirdparty.onestore.iab;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.google.iab.GoogleInAppDbHelper;

/**
 * Keeps the ONE store purchases whose delivery has not been confirmed by the SDK server, for the
 * order reissue handler; same shape as the Google Play one, in a database of its own.
 */
public class OneStoreInAppDbHelper extends GoogleInAppDbHelper {

    public OneStoreInAppDbHelper(Context context) {
        super(context, "vsdk_onestore_iab.db", "onestore");
    }
}
