/*
 * Shows a page in the web dialog through a chain of calls; both setters load the URL with no
 * callback, so closing it reports nothing.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

/**
 * The bind reward page, opened in the web dialog.
 */
public class BindGiftDialog extends WebDialog {

    private BindGiftDialog(Activity activity) {
        super(activity);
    }

    public static BindGiftDialog create(Activity activity) {
        return new BindGiftDialog(activity);
    }

    public BindGiftDialog setUrl(String url) {
        openUrl(url, null);
        return this;
    }

    public BindGiftDialog setAuthUrl(String url) {
        return setUrl(url);
    }
}
