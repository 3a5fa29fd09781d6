/*
 * Calls ShareControl.sharePhotoDialogPopUp with a path that does not exist. It checks that the
 * callback reports an error and that Robolectric's shadow of the Activity records no started
 * activity.
 */
package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A share of a missing file, on a real Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsControlTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void photoShareOfAMissingFileIsAnErrorAndStartsNothing() {
        final String[] result = new String[1];
        // The result is read right after the call with no looper idling, so the error must be
        // delivered before sharePhotoDialogPopUp returns.
        ShareControl.sharePhotoDialogPopUp(activity, new java.io.File("/no/such.png"), "x", "", callback(result));
        assertEquals("error", result[0]);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Each outcome writes its own marker into result[0]: the success data itself, "error" or
     * "cancel". The one-element array lets the anonymous class write to the test's local.
     */
    private static ISDK.Callback<String> callback(final String[] result) {
        return new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = data;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                result[0] = "error";
            }

            @Override
            public void onCancel() {
                result[0] = "cancel";
            }
        };
    }
}
