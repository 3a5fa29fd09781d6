// Stand-in for Huawei Account Kit (HMS Core, not served here): only the members this SDK calls.
// HMS Core is not available here, as on a device without it: no account ever signs in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /**
     * Ignores the intent and always gives an exception's task; Account Kit parses the sign-in
     * result.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<>(new Exception("HMS Core absent"));
    }
}
