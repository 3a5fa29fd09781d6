// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
