// Stand-in for the Mintegral (MBridge) SDK (not served here): only the members this SDK calls.
package com.mbridge.msdk;

import android.content.Context;

/**
 * Both setters ignore their arguments here; Mintegral keeps these consent settings.
 */
public class MBridgeSDK {

    public void setConsentStatus(Context context, int consentStatus) {
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
    }
}
