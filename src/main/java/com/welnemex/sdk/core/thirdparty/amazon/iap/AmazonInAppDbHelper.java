/*
 * Adds no behaviour of its own: everything comes from GoogleInAppDbHelper, which is given the file
 * name vsdk_amazon_iab.db and the label amazon.
 */
package com.welnemex.sdk.core.thirdparty.amazon.iap;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.google.iab.GoogleInAppDbHelper;

/**
 * Keeps the Amazon Appstore purchases whose delivery has not been confirmed by the SDK server, for the
 * order reissue handler; same shape as the Google Play one, in a database of its own.
 */
public class AmazonInAppDbHelper extends GoogleInAppDbHelper {

    public AmazonInAppDbHelper(Context context) {
        super(context, "vsdk_amazon_iab.db", "amazon");
    }
}
