// Stand-in for the Pangle mediation adapter of Google Mobile Ads (not served here): only the
// members this SDK calls.
package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {

    /**
     * Both setters ignore their value in this stub. The Pangle adapter passes it on to the Pangle
     * SDK.
     */
    public static void setGDPRConsent(int gdpr) {
    }

    public static void setPAConsent(int pa) {
    }
}
