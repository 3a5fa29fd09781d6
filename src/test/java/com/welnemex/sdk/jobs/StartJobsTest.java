/*
 * Drives the SDK's start, lifecycle and splash calls through a GameSdk subclass under Robolectric,
 * using the backend that TestSupport.startBackend brings up before each test. The first test calls
 * applicationOnCreate, waits until the config has been saved, checks for one new activation
 * request, and then passes the activity through every lifecycle callback with debug mode on. The
 * second test times the splash overlay by advancing the paused main looper. The third renders both
 * splash pictures with native graphics. tearDown turns debug off after every test, undoing the
 * first test's setDebug(true).
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.welnemex.example.GameSdk;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Jobs 1 (start and lifecycle) and 2 (splash), run from ISDK as the example game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** The game's ISDK subclass, which reaches the protected splash pictures. */
    static class Game extends GameSdk {
        Bitmap splash(Activity activity) {
            return makeSplashBitmap(activity);
        }

        Bitmap permissionTips(Activity activity) {
            return makeSplashPermissionTipsBitmap(activity);
        }
    }

    private Game sdk;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        sdk = new Game();
        // setup() takes the activity through create, start and resume, so it has a window and an
        // android.R.id.content container to hold the splash overlay.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        sdk.setDebug(false);
    }

    @Test
    public void startActivatesTheGameLoadsTheConfigAndForwardsTheLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        // Requests from earlier tests may already be recorded, so the count is taken first. With 2
        // earlier activations, the asserts expect a size of 3 and read the new request at index 2.
        int activations = BackendServer.received("?method=user.active").size();
        sdk.applicationOnCreate(app);
        // TestSupport.await polls for the saved AutoLoginConfig flag, and only after that are the
        // request and the values read.
        TestSupport.await(() -> SharedPreferencesControl.getBoolean(app, "AutoLoginConfig", false));
        assertEquals(activations + 1, BackendServer.received("?method=user.active").size());
        assertEquals("1001", BackendServer.received("?method=user.active").get(activations).get("game_id"));
        assertEquals(212508, sdk.getVersionCode());
        assertEquals("", sdk.getUserId());

        sdk.setDebug(true);
        sdk.onCreate(activity, new Bundle());
        sdk.onStart(activity);
        sdk.onResume(activity);
        // With debug on, StoragePaths.debugModeHint is the latest toast by the time onResume
        // returns, and ShadowToast reads it back.
        assertEquals(StoragePaths.debugModeHint, ShadowToast.getTextOfLatestToast());
        sdk.onWindowFocusChanged(activity, true);
        sdk.onConfigurationChanged(activity, new Configuration());
        sdk.onNewIntent(activity, new Intent());
        sdk.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        sdk.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        // A return of false means the SDK leaves the back key, the touch and the menu calls to the
        // game.
        assertFalse(sdk.onKeyUp(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertFalse(sdk.onTouchEvent(activity, touch));
        sdk.dispatchTouchEvent(activity, touch);
        assertFalse(sdk.onCreateOptionsMenu(activity, null));
        assertFalse(sdk.onOptionsItemSelected(activity, null));
        sdk.onWindowAttributesChanged(activity, activity.getWindow().getAttributes());
        sdk.onSaveInstanceState(activity, new Bundle());
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onRestoreInstanceState(activity, new Bundle());
        sdk.onBackPressed(activity);
        sdk.onDestroy(activity);
    }

    @Test
    public void splashCoversTheGameForItsTimeInEachForm() {
        // A one-element array is used because the lambdas can only capture effectively final
        // locals. It counts the callbacks that have run.
        final int[] finished = new int[1];
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();

        sdk.splashPopUp(activity, 1000, () -> finished[0]++);
        assertEquals(views + 1, content.getChildCount());
        // The main looper is paused, so after 999 ms the 1000 ms timer has not fired. One more
        // millisecond fires it, which runs the callback and removes the overlay.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(0, finished[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, finished[0]);
        assertEquals(views, content.getChildCount());

        sdk.splashPopUp(activity, 100, android.R.drawable.ic_dialog_info, () -> finished[0]++);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Even with this picture name, the callback runs once its 100 ms have passed, so the three
        // splashes give a count of 3.
        sdk.splashPopUp(activity, 100, "no_such_picture", () -> finished[0]++);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, finished[0]);

        sdk.splashPopUp(activity, 1000, () -> finished[0]++);
        // splashRecoUp removes the overlay at once, and the pending timer then never calls back:
        // after the full 1000 ms the count is still 3.
        sdk.splashRecoUp(activity);
        assertEquals(views, content.getChildCount());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(3, finished[0]);
    }

    /**
     * Native graphics mode draws real pixels, which getPixel and sameAs need in order to see what
     * the splash painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashPicturesFillTheScreen() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Bitmap splash = sdk.splash(activity);
        assertEquals(width, splash.getWidth());
        // The corner pixel shows the background is white, and hasInk shows that something else was
        // drawn on it.
        assertEquals(Color.WHITE, splash.getPixel(0, 0));
        assertTrue(hasInk(splash));
        Bitmap tips = sdk.permissionTips(activity);
        assertEquals(width, tips.getWidth());
        assertTrue(hasInk(tips));
    }

    /** Whether anything but white was drawn on the picture. */
    private static boolean hasInk(Bitmap bitmap) {
        // sameAs compares size, config and every pixel, so only an ARGB_8888 picture that is
        // entirely white counts as blank.
        Bitmap white = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        return !bitmap.sameAs(white);
    }
}
