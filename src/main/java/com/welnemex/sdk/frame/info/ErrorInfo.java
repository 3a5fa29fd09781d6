/*
 * Carries an integer state and a message for error callbacks; the update methods return this, so
 * changes chain, e.g. error.updateState(2).updateMsg("timeout") yields state 2 with that message.
 */
package com.welnemex.sdk.frame.info;

import android.text.TextUtils;

public class ErrorInfo {
    private int state;
    private String msg;

    public ErrorInfo(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public String getMsg() {
        // A null or empty message is replaced by a fixed placeholder, while toString prints the
        // raw field.
        return TextUtils.isEmpty(msg) ? "error msg is empty" : msg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "state=" + state +
                ", msg='" + msg + '\'' +
                '}';
    }

    public int getState() {
        return state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ErrorInfo updateMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ErrorInfo updateState(int state) {
        this.state = state;
        return this;
    }
}
