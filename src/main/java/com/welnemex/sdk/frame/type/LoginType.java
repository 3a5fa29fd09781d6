package com.welnemex.sdk.frame.type;

/**
 * Login types for login and quickLogin, as the core's login switch names them.
 */
public interface LoginType {
    String GUEST = "guest";
    String ACCOUNT = "account";
    String FACEBOOK = "facebook";
    String GOOGLE = "google";
    String TWITTER = "twitter";
    String NAVER = "naver";
    String AMAZON = "amazon";
    String WECHAT = "wechat";
}
