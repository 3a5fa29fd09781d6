// Stand-in for Huawei's advertising id client (HMS Core, not served here): the SDK only checks
// that this class exists.
package com.huawei.hms.ads.identifier;

public class AdvertisingIdClient {
}
