// Stand-in for Google Play services' common library (not served here): only the members this SDK
// calls.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error code " + errorCode);
    }
}
