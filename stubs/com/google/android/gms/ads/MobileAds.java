// Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls.
// No ad network is reached: initialisation completes at once, with no mediation adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    /**
     * Reports completion on the main thread, with an empty adapter status map.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(Collections::<String, AdapterStatus>emptyMap));
    }
}
