/*
 * A single callback carrying a flag for the customer-service unread marker.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Tells whether customer service has unread replies.
 */
public interface CustomerRedPointListener {
    void onRedPoint(boolean hasRedPoint);
}
