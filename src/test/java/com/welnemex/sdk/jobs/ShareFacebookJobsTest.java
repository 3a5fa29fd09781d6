package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.welnemex.example.GameSdk;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Job group 12, Facebook sharing, run from ISDK as the example game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFacebookJobsTest {

    private final List<String> got = new ArrayList<>();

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

    @Test
    public void linkShareIsAnsweredByTheFacebookApp() {
        TestSupport.startBackend();
        GameSdk sdk = new GameSdk();
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.fbShareLink(activity, 0, "https://example.org/event", "#game", callback);

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        sdk.fbShareLink(activity, 0, "https://example.org/event", "#game", callback);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", sent.intent.getPackage());
        assertEquals("https://example.org/event\n#game", sent.intent.getStringExtra(Intent.EXTRA_TEXT));

        sdk.onActivityResult(activity, sent.requestCode, Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        assertEquals("[error:-1, ok:p1]", got.toString());
    }
}
