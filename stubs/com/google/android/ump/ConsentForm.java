// Stand-in for Google User Messaging Platform (not served here): only the members this SDK calls.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
