// Stand-in for the Adjust SDK (not served here): only the members this SDK calls.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
