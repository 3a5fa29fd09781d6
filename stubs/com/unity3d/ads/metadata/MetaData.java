// Stand-in for the Unity Ads SDK (not served here): only the members this SDK calls.
package com.unity3d.ads.metadata;

import android.content.Context;

/**
 * Nothing is stored or sent here, unlike Unity Ads.
 */
public class MetaData {

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        return true;
    }

    public void commit() {
    }
}
