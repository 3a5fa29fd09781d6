// Stand-in for Google Play services' advertising id client (not served here): only the members
// this SDK calls. Play services are not available here, as on a device without them.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    /**
     * Always throws GooglePlayServicesNotAvailableException (code 1, service missing).
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException(1);
    }

    public static final class Info {

        private Info() {
        }

        public String getId() {
            return null;
        }
    }
}
