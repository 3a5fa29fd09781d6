/*
 * Registers a RecordListener through RecordScreenControl.init, then passes a cancelled result for
 * the screen-capture request code to onActivityResult. It checks that the listener's only event is
 * an error.
 */
package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.frame.ISDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture answer reaching the RecordListener.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenControlTest {

    @Test
    public void refusedCaptureIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        RecordScreenControl.init(activity, new ISDK.RecordListener() {
            public void onRecordStart() { events.add("start"); }
            public void onRecordPause() { }
            public void onRecordResume() { }
            public void onRecordStop(String filePath) { events.add("stop"); }
            public void onRecordError(String msg) { events.add("error"); }
        });
        // RESULT_CANCELED with null data is what a refused capture prompt returns with.
        RecordScreenControl.onActivityResult(activity, StoragePaths.ActionRequestCodes.ACTION_RECORD_SCREEN,
                Activity.RESULT_CANCELED, null);
        // Only start, stop and error add entries, so "[error]" shows that neither start nor stop
        // fired.
        assertEquals("[error]", events.toString());
    }
}
