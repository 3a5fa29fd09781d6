/*
 * Holds one process-wide European privacy consent state in a lazily made singleton; setState turns
 * null into an empty string, so callers of getState can compare strings without checking for null.
 */
package com.welnemex.sdk.core.data.info;

/**
 * European privacy consent state, from the europePrivacy init route: "" until set, "1" for a
 * user in the EEA, "2" for a user outside any such rule.
 */
public class EuropePrivacyInfo {

    private static volatile EuropePrivacyInfo instance;

    private String state = "";

    private EuropePrivacyInfo() {
    }

    public static EuropePrivacyInfo getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from each making one.
        if (instance == null) {
            synchronized (EuropePrivacyInfo.class) {
                if (instance == null) {
                    instance = new EuropePrivacyInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Never null.
     */
    public String getState() {
        return state;
    }

    /**
     * null is stored as "".
     */
    public void setState(String state) {
        this.state = state == null ? "" : state;
    }
}
