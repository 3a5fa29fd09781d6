// Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

    String getDescription();

    State getInitializationState();

    int getLatency();

    enum State {
        NOT_READY, READY
    }
}
