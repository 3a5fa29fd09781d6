/*
 * Holds the fixed ErrorInfo values the SDK passes to the game's callbacks when a client-side check
 * fails or a server step cannot complete. Each is one shared static instance with its own state
 * from -2001 to -2010, so callers can tell the cases apart by state alone.
 */
package com.welnemex.sdk.core.data;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The SDK's own errors, given to the game's callbacks. Each state is distinct; the network layer
 * uses -1001 (no reply) and -1002 (cancelled by the user).
 */
public class SdkError {

    public static final ErrorInfo ERR_RESPONSE_NULL = new ErrorInfo(-2001, "The server gave no response");
    public static final ErrorInfo ERR_EMPTY_USER_ID = new ErrorInfo(-2002, "No user is logged in");
    public static final ErrorInfo ERR_ROLE_LEVEL_INCONFORMITY = new ErrorInfo(-2003, "The role level does not allow this payment");
    public static final ErrorInfo ERR_PAY_RESULT_REQUEST_NULL = new ErrorInfo(-2004, "No payment result to send");
    public static final ErrorInfo ERR_PAY_CALLBACK_RESPONSE_FAIL = new ErrorInfo(-2005, "The payment could not be confirmed with the server");
    /**
     * The three subscription errors are split by payment channel, so the game can tell which store
     * refused a subscription.
     */
    public static final ErrorInfo ERR_OS_PAY_NOT_SUPPORT_SUBS = new ErrorInfo(-2006, "ONE store payment does not support subscriptions");
    public static final ErrorInfo ERR_WEB_PAY_NOT_SUPPORT_SUBS = new ErrorInfo(-2007, "Web payment does not support subscriptions");
    public static final ErrorInfo ERR_AMZ_PAY_NOT_SUPPORT_SUBS = new ErrorInfo(-2008, "Amazon payment does not support subscriptions");
    public static final ErrorInfo ERR_PAY_HMS_NOT_SUPPORT_AREA = new ErrorInfo(-2009, "Huawei payment is not available in this area");
    public static final ErrorInfo ERR_GP_LOGIN_AUTHORIZED = new ErrorInfo(-2010, "Google sign-in was not authorized");
}
