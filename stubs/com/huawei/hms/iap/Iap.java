// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
