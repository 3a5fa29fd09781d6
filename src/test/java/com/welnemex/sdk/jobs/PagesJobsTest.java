/*
 * Drives the SDK's link and page entry points through GameSdk on a Robolectric activity and checks
 * where each one lands. External links, the Facebook page, the Play Store pages and the NAVER
 * lounge are checked through the Intents the activity was asked to start. Those Intents are read
 * one at a time from Robolectric's queue. In-app pages, full-screen pages and the service terms
 * are checked through the URL that the WebView in the newest dialog last loaded. setUp starts the
 * backend and builds a fresh GameSdk and activity for every test.
 */
package com.welnemex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.welnemex.example.GameSdk;
import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job group 13 (links and pages), run from ISDK as the example game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

    private GameSdk sdk;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        sdk = new GameSdk();
        sdk.applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the URL Robolectric recorded as last loaded by the first WebView in the dialog's
     * window. A dialog with no WebView makes the shadowOf call fail.
     */
    private static String loadedUrl(Dialog dialog) {
        return shadowOf(find(dialog.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Searches depth first and returns the first WebView in child order, or null when the subtree
     * has none. The loop condition ends at once for a view that is not a ViewGroup.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the next started Intent off Robolectric's queue. Each call consumes one, and once all
     * are read it returns null.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksGoToTheBrowserAndTheStoreAndFacebookApps() {
        sdk.openLinks(activity, "https://example.org/news");
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/news", link.getDataString());

        assertTrue(sdk.openFacebookPage(activity, "https://facebook.com/game"));
        Intent facebook = nextStarted();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("fb://facewebmodal/f?href=https://facebook.com/game", facebook.getDataString());

        assertTrue(sdk.openGooglePlayStore(activity));
        sdk.openInAppGooglePlayReviews(activity);
        // The two Intents leave the queue in call order: the page opened by openGooglePlayStore
        // first, then the one opened by openInAppGooglePlayReviews. Both must target the Play
        // Store app and this package's details page.
        for (Intent store : new Intent[]{nextStarted(), nextStarted()}) {
            assertEquals("com.android.vending", store.getPackage());
            assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        }

    }

    @Test
    public void naverLoungeOpensFromTheGameAndOnServerEntry() {
        // NAVER's SDK gets the lounge id of the game's settings when the game forwards its onCreate.
        sdk.onCreate(activity, null);
        sdk.openNaverHome(activity);
        assertEquals("https://game.naver.com/lounge/WelnemexExample", nextStarted().getDataString());

        // The backend opens the lounge of this game when a role enters a server.
        sdk.reportServerEnter(activity, "Example", "s1", "Server 1", "1700000000", null);
        // The lounge opens only after the backend answers, so the Intent is polled for. The
        // one-element array holds it because the lambda can capture only effectively final locals.
        Intent[] lounge = new Intent[1];
        TestSupport.await(() -> (lounge[0] = nextStarted()) != null);
        assertEquals("https://game.naver.com/lounge/WelnemexExample", lounge[0].getDataString());
    }

    @Test
    public void pagesOpenInTheSdksWebDialog() {
        sdk.openLinksInApp(activity, "https://example.org/in-app");
        assertEquals("https://example.org/in-app", loadedUrl(ShadowDialog.getLatestDialog()));

        sdk.openPageFullScreen(activity, "https://example.org/full");
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals("https://example.org/full", loadedUrl(full));
        // Masks the window flags, so this passes exactly when FLAG_FULLSCREEN is set, whatever
        // other flags are present.
        assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void serviceTermsShowTheConfiguredPageAndTellTheGame() {
        // Waits until the remote config carries a terms URL, because the popup is expected to show
        // the configured page.
        TestSupport.await(() -> RemoteConfig.userTermUrl != null);
        final String[] result = new String[1];
        sdk.userServiceTermPopUp(activity, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String url) {
                result[0] = url;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                result[0] = "error";
            }

            @Override
            public void onCancel() {
                result[0] = "cancel";
            }
        });
        String terms = BackendServer.BASE_URL + "index.php?ct=index&ac=terms";
        // This is read right after the call with no wait, so onSuccess must have run before
        // userServiceTermPopUp returned.
        assertEquals(terms, result[0]);
        assertEquals(terms, loadedUrl(ShadowDialog.getLatestDialog()));
    }
}
