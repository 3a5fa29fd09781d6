// Compile-only stand-in for the optional sandbox module, which this SDK does not hold. The build
// removes its class after compiling, so at run time ISDK finds it absent, as a game without that
// module does.
package com.welnemex.sdk.sandbox;

import android.app.Activity;
import android.content.Intent;

public class MediationPluginActivity extends Activity {

    public static void launch(Activity activity, Intent intent) {
        throw new UnsupportedOperationException("sandbox module absent");
    }
}
