// Stand-in for Huawei Account Kit (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private String idToken;

    /**
     * Always null here; Account Kit gives the signed-in ID token.
     */
    public String getIdToken() {
        return idToken;
    }
}
