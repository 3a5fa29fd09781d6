/*
 * Constant keys for a role's server, the server opening time, the role's identity and its levels.
 * Interface fields are implicitly public static final, so they are read without an instance.
 */
package com.welnemex.sdk.frame.constant;

/**
 * Keys of the game-role data the SDK sends and keeps.
 */
public interface RoleDataField {
    String SERVER_ID = "server_id";
    String SERVER_NAME = "server_name";
    String OPEN_SERVER_TIME = "open_server_time";
    String ROLE_ID = "role_id";
    String ROLE_NAME = "role_name";
    String ROLE_LEVEL = "role_level";
    String VIP_LEVEL = "vip_level";
}
