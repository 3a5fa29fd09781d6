/*
 * Models one points-store gift as a mutable bean: code builds it with the no-argument constructor,
 * fills it through setters and reads it back through getters, with no logic linking one field to
 * another. The setters for discount start time, discount end time and remaining number turn null
 * or empty input into "0", so once those have run their getters never return null or empty. Every
 * other setter stores its argument unchanged, and any string that is never set stays null.
 * toString prints most of the fields for logging but leaves out redStatus, localReddot and
 * updateTime.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

/**
 * 积分商店内容信息
 */

public class IntegralStoreInfo {
    private String giftId;
    private String giftName;
    private String giftContent;
    private int giftPoint;
    private int realPoint;
    private String curTime;
    private String giftUseTime;
    private String discountStartTime;
    private String discountEndTime;
    /**
     * Kept as a String rather than a number; setRemainNumber puts "0" in place of null or empty
     * once it is called, but a freshly built object still returns null here.
     */
    private String remainNumber;
    private int exchange;
    private int giftExchangeType;
    private int redeemNum;
    private int redStatus;
    private boolean localReddot;

    private long updateTime;

    /**
     * Leaves every int at 0, localReddot false, updateTime 0 and every String null until a setter
     * runs.
     */
    public IntegralStoreInfo(){}

    /**
     * TextUtils.isEmpty is true for null and for length zero, so setDiscountEndTime(null) and
     * setDiscountEndTime("") both store "0", while a whitespace string such as " " is kept
     * unchanged.
     */
    public void setDiscountEndTime(String discountEndTime) {
        if(TextUtils.isEmpty(discountEndTime)){
            this.discountEndTime = "0";
        }else {
            this.discountEndTime = discountEndTime;
        }

    }

    /**
     * Applies the same null-or-empty-to-"0" rule as setDiscountEndTime, so the start and end times
     * can be read without a null check once both setters have run.
     */
    public void setDiscountStartTime(String discountStartTime) {
        if(TextUtils.isEmpty(discountStartTime)){
            this.discountStartTime = "0";
        }else {
            this.discountStartTime = discountStartTime;
        }

    }

    public void setRemainNumber(String remainNumber) {
        if(TextUtils.isEmpty(remainNumber)){
            this.remainNumber = "0";
        }else {
            this.remainNumber = remainNumber;
        }

    }

    /**
     * Omits redStatus, localReddot and updateTime, so two objects that differ only in those fields
     * print the same text.
     */
    @Override
    public String toString() {
        return "IntegralStoreInfo{" +
                "giftId='" + giftId + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftContent='" + giftContent + '\'' +
                ", giftPoint=" + giftPoint +
                ", realPoint=" + realPoint +
                ", curTime='" + curTime + '\'' +
                ", giftUseTime='" + giftUseTime + '\'' +
                ", discountStartTime='" + discountStartTime + '\'' +
                ", discountEndTime='" + discountEndTime + '\'' +
                ", remainNumber='" + remainNumber + '\'' +
                ", exchange=" + exchange +
                ", giftExchangeType=" + giftExchangeType +
                ", redeemNum=" + redeemNum +
                '}';
    }

    public String getCurTime() {
        return curTime;
    }

    public String getDiscountEndTime() {
        return discountEndTime;
    }

    public String getDiscountStartTime() {
        return discountStartTime;
    }

    public int getExchange() {
        return exchange;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public int getGiftExchangeType() {
        return giftExchangeType;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftPoint() {
        return giftPoint;
    }

    public String getGiftUseTime() {
        return giftUseTime;
    }

    public int getRealPoint() {
        return realPoint;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public int getRedeemNum() {
        return redeemNum;
    }

    public String getRemainNumber() {
        return remainNumber;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isLocalReddot() {
        return localReddot;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public void setGiftExchangeType(int giftExchangeType) {
        this.giftExchangeType = giftExchangeType;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPoint(int giftPoint) {
        this.giftPoint = giftPoint;
    }

    public void setGiftUseTime(String giftUseTime) {
        this.giftUseTime = giftUseTime;
    }

    public void setLocalReddot(boolean localReddot) {
        this.localReddot = localReddot;
    }

    public void setRealPoint(int realPoint) {
        this.realPoint = realPoint;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }

    public void setRedeemNum(int redeemNum) {
        this.redeemNum = redeemNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
