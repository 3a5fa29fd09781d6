/*
 * Immutable record of one points entry: a title, a signed point amount and a time string, all
 * fixed at construction and only read afterwards.
 */
package com.welnemex.sdk.core.data.info;

/**
 * 积分明细：one gain or spending of points.
 */
public class IntegralDetailInfo {

    private final String title;
    private final int point;
    private final String time;

    /**
     * No argument is checked, so a null title or time is kept as it is.
     */
    public IntegralDetailInfo(String title, int point, String time) {
        this.title = title;
        this.point = point;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Negative for points spent.
     */
    public int getPoint() {
        return point;
    }

    /**
     * Unix seconds.
     */
    public String getTime() {
        return time;
    }
}
