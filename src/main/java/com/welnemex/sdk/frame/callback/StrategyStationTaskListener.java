/*
 * A single callback naming the strategy and the task that was completed.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Tells the game that a strategy-station task was completed.
 */
public interface StrategyStationTaskListener {
    void onTaskComplete(String strategyId, String taskId);
}
