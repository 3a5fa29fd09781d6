package com.welnemex.sdk.frame.type;

/**
 * Kinds of purchase, as the core's pay checks number them: 0 a one-time purchase, 1 a
 * subscription (whose product ids start with "sub_").
 */
public interface PayType {
    int INAPP = 0;
    int SUBS = 1;
}
