// Stand-in for the Adjust SDK (not served here): only the members this SDK calls.
package com.adjust.sdk;

public class AdjustThirdPartySharing {

    public AdjustThirdPartySharing(Boolean isEnabled) {
    }

    public void addGranularOption(String partnerName, String key, String value) {
    }
}
