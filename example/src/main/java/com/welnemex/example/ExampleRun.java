package com.welnemex.example;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.welnemex.sdk.R;
import com.welnemex.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the example game under Robolectric, the host here, against the backend stand-in, and
 * prints what each call gave back. Its name does not end in Test, so `mvn -B test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        BackendServer.start();
        // Robolectric's device has no ANDROID_ID, which a phone has and a guest login needs.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "example-device");
        // The host installs the game as release 2, the backend's latest.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).setLongVersionCode(2);
        // The host's store offers the product; no purchase is set, so the billing stand-in answers
        // unpaid (the player leaves the store without paying) and the pay call is cancelled.
        BillingClient.setTestProduct("gem_100", BillingClient.ProductType.INAPP, "100 Gems", 990000, "USD", "$0.99");

        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        long end = System.currentTimeMillis() + 30_000;
        boolean tapped = false;
        while (!activity.isAllAnswered()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the example's calls did not all answer within 30 s");
            }
            // The backend offers store or web pay; the runner, as the player, taps the store.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View store = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.layout_paychoose_new_sdk_iab_rl);
            if (!tapped && store != null) {
                System.out.println("runner -> tapped the store in the pay-choose screen");
                store.performClick();
                tapped = true;
            }
            // Runs what is due and moves the main looper's clock on, so delayed posts (the splash) come.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        controller.pause().stop().destroy();
        System.out.println("lifecycle -> onPause, onStop and onDestroy forwarded; the example is done");
    }
}
