// Stand-in for the Unity Ads SDK (not served here): only the members this SDK calls.
package com.unity3d.ads;

public class UnityAdsLoadOptions {
}
