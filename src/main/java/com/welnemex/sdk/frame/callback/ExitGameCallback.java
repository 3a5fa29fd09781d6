/*
 * Two callbacks, one for each answer the player can give when leaving.
 */
package com.welnemex.sdk.frame.callback;

/**
 * The player's choice in the exit-game dialog.
 */
public interface ExitGameCallback {
    void onExitGame();

    void onCancel();
}
