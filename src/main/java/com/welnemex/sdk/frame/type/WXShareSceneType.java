package com.welnemex.sdk.frame.type;

/**
 * Where a WeChat share goes; the values are WeChat's own scene codes.
 */
public interface WXShareSceneType {
    int SESSION = 0;
    int TIMELINE = 1;
    int FAVORITE = 2;
}
