/*
 * A single callback that hands the game the task id to navigate to.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Asks the game to take the player to the place of a strategy-station task.
 */
public interface JumpTaskIdListener {
    void onJumpTaskId(String taskId);
}
