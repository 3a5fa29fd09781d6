/*
 * Constant key names for the user id, name, token and login type in that JSON.
 */
package com.welnemex.sdk.frame.constant;

/**
 * Keys of the user data (JSON) that login results carry.
 */
public interface UserDataField {
    String USER_ID = "user_id";
    String USER_NAME = "user_name";
    String TOKEN = "token";
    String LOGIN_TYPE = "login_type";
}
