/*
 * Adds no behaviour of its own: everything comes from GoogleInAppDbHelper, which is given the file
 * name vsdk_fbcloud_iab.db and the label fbcloud.
 */
package com.welnemex.sdk.core.thirdparty.facebook.iap;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.google.iab.GoogleInAppDbHelper;

/**
 * Keeps the Facebook cloud game purchases whose delivery has not been confirmed by the SDK server, for the
 * order reissue handler; same shape as the Google Play one, in a database of its own.
 */
public class FacebookCloudInAppDbHelper extends GoogleInAppDbHelper {

    public FacebookCloudInAppDbHelper(Context context) {
        super(context, "vsdk_fbcloud_iab.db", "fbcloud");
    }
}
