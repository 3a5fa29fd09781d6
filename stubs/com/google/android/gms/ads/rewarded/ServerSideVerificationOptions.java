// Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {

    private ServerSideVerificationOptions() {
    }

    public static class Builder {

        /**
         * The custom data is ignored here, unlike the SDK.
         */
        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
