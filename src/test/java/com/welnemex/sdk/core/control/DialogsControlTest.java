package com.welnemex.sdk.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit dialog, the share sheet and the bulletin, each on a real Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsControlTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void exitDialogTellsTheGameBothChoices() {
        final List<String> calls = new ArrayList<>();
        ISDK.ExitGameCallback callback = new ISDK.ExitGameCallback() {
            @Override
            public void onExitGame() {
                calls.add("exit");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        ExitGameControl.exitGameDialogPopUp(activity, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ExitGameControl.exitGameDialogPopUp(activity, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[cancel, exit]", calls.toString());
    }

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
