package com.welnemex.sdk.frame.type;

/**
 * Where a Facebook share goes: the share dialog (the user's feed) or a Messenger message.
 */
public interface FBShareSceneType {
    int SHARE_DIALOG = 0;
    int MESSAGE_DIALOG = 1;
}
