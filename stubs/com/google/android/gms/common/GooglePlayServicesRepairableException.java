// Stand-in for Google Play services' common library (not served here): the SDK only catches it,
// and nothing here throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
