// Stand-in for the Facebook SDK's sharing (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.share.widget;

import android.app.Activity;

/**
 * The share dialog of Messenger: the same content goes to the Messenger app.
 */
public class MessageDialog extends ShareDialog {

    /** The Facebook SDK's request code of the message dialog (its offset 0xface, plus two). */
    private static final int MESSAGE_REQUEST_CODE = 0xface + 2;

    public MessageDialog(Activity activity) {
        super(activity, "com.facebook.orca", MESSAGE_REQUEST_CODE);
    }
}
