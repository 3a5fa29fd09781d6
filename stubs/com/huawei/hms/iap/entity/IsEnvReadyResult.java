// Stand-in for Huawei In-App Purchases (HMS Core, not served here): only the members this SDK calls.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
