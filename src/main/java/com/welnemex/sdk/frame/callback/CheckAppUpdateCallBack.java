/*
 * The two outcomes of an update check: either an update is needed, forced or not, or none is.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Result of checkAppUpdate.
 */
public interface CheckAppUpdateCallBack {
    /**
     * A newer version exists; isForceUpdate means the game must not go on without it.
     */
    void onNeedUpdate(boolean isForceUpdate);

    void onNoUpdate();
}
