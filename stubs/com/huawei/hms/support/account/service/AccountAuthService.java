// Stand-in for Huawei Account Kit (HMS Core, not served here): only the members this SDK calls.
// HMS Core is not available here, as on a device without it.
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {

    /**
     * The intent of HMS Core's sign-in screen; no app here answers it.
     */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }

    /**
     * Does nothing here; Account Kit signs the account out.
     */
    public void signOut() {
    }
}
