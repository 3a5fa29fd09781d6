// Stand-in for the Meta Audience Network SDK (not served here): only the members this SDK calls.
package com.facebook.ads;

public class AdSettings {

    /**
     * Does nothing here; Audience Network keeps these options.
     */
    public static void setDataProcessingOptions(String[] dataProcessingOptions, int country, int state) {
    }
}
