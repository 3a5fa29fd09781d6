/*
 * Checks Facebook sharing through GameSdk, with the Facebook app's presence simulated by
 * installing a package under its name. Without the app, every share fails with error state -1.
 * With it, the share intent goes to that package and is answered through onActivityResult. Every
 * answer is recorded in got, and the assertions compare the whole list.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welnemex.example.GameSdk;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job group 12, Facebook sharing, run from ISDK as the example game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFacebookJobsTest {

    /**
     * Answers arrive during the SDK calls or during onActivityResult on the test thread, and the
     * list keeps them in order.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * The shared callback records ok:result, error:state or cancel, so one string shows the whole
     * sequence.
     */
    private final ISDK.Callback<String> callback = new ISDK.Callback<String>() {
        @Override
        public void onSuccess(String result) {
            got.add("ok:" + result);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            got.add("error:" + errorInfo.getState());
        }

        @Override
        public void onCancel() {
            got.add("cancel");
        }
    };

    private GameSdk sdk;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        sdk = new GameSdk();
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void installFacebook() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
    }

    @Test
    public void linkShareIsAnsweredByTheFacebookApp() {
        // This first call runs before Facebook is installed, so it is answered with error state
        // -1.
        sdk.fbShareLink(activity, 0, "https://example.org/event", "#game", callback);

        installFacebook();
        sdk.fbShareLink(activity, 0, "https://example.org/event", "#game", callback);
        // With the app present, the share is started for a result and targeted at Facebook's
        // package.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", sent.intent.getPackage());
        assertEquals("https://example.org/event\n#game", sent.intent.getStringExtra(Intent.EXTRA_TEXT));

        // The postId extra in the result data becomes the success value.
        sdk.onActivityResult(activity, sent.requestCode, Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        assertEquals("[error:-1, ok:p1]", got.toString());
    }

    @Test
    public void videoGoesWithItsPreviewAndAnEmptyShareIsRefused() throws IOException {
        installFacebook();
        File video = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Bitmap preview = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        sdk.fbShareVideo(activity, 0, "Clip", "Boss fight", preview, video, "#game", callback);
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Two streams go out: the video file and its preview picture.
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class).size());

        // An empty photo list and null media are both refused with error -1, and neither opens any
        // activity.
        sdk.fbSharePhoto(activity, 0, "#game", Collections.emptyList(), callback);
        sdk.fbShareMedia(activity, 0, null, null, "#game", callback);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("[error:-1, error:-1]", got.toString());
    }
}
