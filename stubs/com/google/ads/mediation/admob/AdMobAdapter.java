// Stand-in for the Google Mobile Ads AdMob adapter (not served here): the SDK only checks that this
// class exists.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
