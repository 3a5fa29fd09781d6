/*
 * Two callbacks, one for confirming an account switch and one for cancelling it.
 */
package com.welnemex.sdk.frame.callback;

/**
 * The player's choice in the switch-account screen.
 */
public interface SwitchAccountCallback {
    void onSwitchAccount();

    void onCancel();
}
