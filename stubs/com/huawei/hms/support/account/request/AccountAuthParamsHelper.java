// Stand-in for Huawei Account Kit (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    /**
     * Records nothing here; Account Kit asks for an ID token.
     */
    public AccountAuthParamsHelper setIdToken() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
