/*
 * Immutable pair of a title and its explaining content, set once in the constructor and exposed
 * only through getters.
 */
package com.welnemex.sdk.core.data.info;

/**
 * 积分获取说明：one way to gain points.
 */
public class IntegralInspectInfo {

    private final String title;
    private final String content;

    public IntegralInspectInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
