// Stand-in for the Unity Ads SDK (not served here): the SDK only checks that this class exists.
package com.unity3d.services.ads.adunit;

public class AdUnitTransparentActivity extends AdUnitActivity {
}
