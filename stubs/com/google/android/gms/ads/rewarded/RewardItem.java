// Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
