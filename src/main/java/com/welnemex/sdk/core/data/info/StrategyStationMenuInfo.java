/*
 * Mutable bean for one strategy station menu entry, filled field by field through setters. It is a
 * plain object, not a singleton, so each entry is its own instance.
 */
package com.welnemex.sdk.core.data.info;

/**
 * One menu entry of the strategy station.
 */
public class StrategyStationMenuInfo {

    private String strategyId;
    private String strategyName;
    private String type;
    private String url;
    /**
     * Stays 0 until setRedDotStatus runs; the String fields stay null until they are set.
     */
    private int redDotStatus;

    public String getStrategyId() {
        return strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRedDotStatus(int redDotStatus) {
        this.redDotStatus = redDotStatus;
    }
}
