/*
 * Holds two process-wide integer switches in a lazily made singleton; callers set them and later
 * read them back to decide whether the SDK's own login or payment is turned off.
 */
package com.welnemex.sdk.core.data.info;

/**
 * Switches that turn the SDK's own login (loginStatus 1) or payment (payStatus 1) off for the game.
 */
public class SoloOutInfo {

    private static volatile SoloOutInfo instance;

    /**
     * Both stay 0 until a setter runs, and nothing here checks their range.
     */
    private int loginStatus;
    private int payStatus;

    private SoloOutInfo() {
    }

    public static SoloOutInfo getInstance() {
        if (instance == null) {
            synchronized (SoloOutInfo.class) {
                if (instance == null) {
                    instance = new SoloOutInfo();
                }
            }
        }
        return instance;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
