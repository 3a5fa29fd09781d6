// Stand-in for Huawei Push Kit's HmsInstanceId (HMS Core, not served here): only the members this
// SDK calls. HMS Core is not available here, as on a device without it: no push token is given.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /**
     * Returns "" (no token).
     */
    public String getToken(String appId, String scope) {
        return "";
    }
}
