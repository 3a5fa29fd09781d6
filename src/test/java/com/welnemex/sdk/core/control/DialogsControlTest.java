package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The share sheet and the bulletin, each on a real Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsControlTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void photoShareOfAMissingFileIsAnErrorAndStartsNothing() {
        final String[] result = new String[1];
        ShareControl.sharePhotoDialogPopUp(activity, new java.io.File("/no/such.png"), "x", "", callback(result));
        assertEquals("error", result[0]);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bulletinShowsTheStandInsEntriesAndFillsTheFacePaintings() {
        TestSupport.startBackend();
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(BulletinControl.bulletinDialogPopUp(activity));
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog bulletin = ShadowDialog.getLatestDialog();
        assertTrue(bulletin.isShowing());
        assertNotNull(com.welnemex.sdk.core.data.info.FacePaintingInfo.getInstance().getPicList());
        assertEquals(1, com.welnemex.sdk.core.data.info.BulletinEventInfo.getInstance().getEventList().size());
    }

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
