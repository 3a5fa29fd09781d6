/*
 * Describes a purchase order: price and currency, game server and role, goods and product ids, the
 * caller's trade number and extra data, plus display and task fields that only setters fill. It is
 * built either empty and filled through setters or by the 15-argument constructor. Two checks scan
 * required fields through the getters, and getAmount, getRoleLevel and getCurrencyCode turn the
 * non-string fields into strings so those checks can test them for emptiness.
 */
package com.welnemex.sdk.frame.info;

import android.text.TextUtils;

import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;

import java.util.Currency;

public class OrderInfo {
    /**
     * Stored as a double and turned into text by concatenation, e.g. 4.99 gives "4.99" and 5 gives
     * "5.0".
     */
    private double amount;
    private Currency currency;
    private String gameName;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Defaults to 0 when never set.
     */
    private int roleLevel;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String productId;
    private String productName;
    private String cpTradeSn;
    private String extData;
    private String hid;
    private String faceImgId;
    /**
     * Set only through setTaskDetail; neither the constructor, toString nor either completeness
     * check touches it.
     */
    private StrategyStationTaskInfo.StrategyStationTaskDetail taskDetail;
    /**
     * Set only through setShowGoodsName and left out of toString and both checks.
     */
    private String showGoodsName;

    public OrderInfo() {
    }

    /**
     * The result is never empty, since even 0 becomes "0.0", so the amount test in isIncomplete
     * always passes, including for a zero amount.
     */
    public String getAmount() {
        return amount + "";
    }

    /**
     * A null currency yields "", which both checks treat as missing; otherwise the ISO 4217 code,
     * e.g. Currency.getInstance("USD") gives "USD".
     */
    public String getCurrencyCode() {
        return currency == null ? "" : currency.getCurrencyCode();
    }

    /**
     * Like the amount, level 0 becomes "0", so roleLevel never counts as missing.
     */
    public String getRoleLevel() {
        return roleLevel + "";
    }

    /**
     * Returns true when at least one of eleven fields is null or empty, and false only when all
     * are present; unlike isIncomplete it does not test amount, gameName, goodsDesc or extData.
     */
    public boolean isCpOrderComplete() {
        return TextUtils.isEmpty(getCurrencyCode()) ||
                TextUtils.isEmpty(getServerId()) ||
                TextUtils.isEmpty(getServerName()) ||
                TextUtils.isEmpty(getRoleId()) ||
                TextUtils.isEmpty(getRoleName()) ||
                TextUtils.isEmpty(getRoleLevel()) ||
                TextUtils.isEmpty(getGoodsId()) ||
                TextUtils.isEmpty(getGoodsName()) ||
                TextUtils.isEmpty(getProductId()) ||
                TextUtils.isEmpty(getProductName()) ||
                TextUtils.isEmpty(getCpTradeSn());
    }

    /**
     * Returns true when any of fifteen fields is null or empty; goodsDesc and extData are required
     * here, so an order with empty extData fails, while amount and roleLevel can never fail as
     * shown above.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(getAmount()) ||
                TextUtils.isEmpty(getCurrencyCode()) ||
                TextUtils.isEmpty(getGameName()) ||
                TextUtils.isEmpty(getServerId()) ||
                TextUtils.isEmpty(getServerName()) ||
                TextUtils.isEmpty(getRoleId()) ||
                TextUtils.isEmpty(getRoleName()) ||
                TextUtils.isEmpty(getRoleLevel()) ||
                TextUtils.isEmpty(getGoodsId()) ||
                TextUtils.isEmpty(getGoodsName()) ||
                TextUtils.isEmpty(getGoodsDesc()) ||
                TextUtils.isEmpty(getProductId()) ||
                TextUtils.isEmpty(getProductName()) ||
                TextUtils.isEmpty(getCpTradeSn()) ||
                TextUtils.isEmpty(getExtData());
    }

    @Override
    public String toString() {
        // Prints the currency as its code or null, and leaves out faceImgId, taskDetail and
        // showGoodsName.
        return "IabOrderInfo [amount=" + amount + ", currency="
                + (this.currency == null ? null : this.currency.getCurrencyCode()) + ", gameName="
                + gameName + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", goodsId=" + goodsId + ", goodsName="
                + goodsName + ", goodsDesc=" + goodsDesc + ", productId=" + productId + ", productName=" + productName
                + ", cpTradeSn=" + cpTradeSn + ", extData=" + extData + ", hid=" + hid + "]";
    }

    /**
     * Leaves hid, faceImgId, taskDetail and showGoodsName null; a null Currency is accepted and
     * later flagged by both checks.
     */
    public OrderInfo(double amount, Currency currency, String gameName, String serverId, String serverName,
                     String roleId, String roleName, int roleLevel, String goodsId, String goodsName, String goodsDesc,
                     String productId, String productName, String cpTradeSn, String extData) {
        super();
        this.amount = amount;
        this.currency = currency;
        this.gameName = gameName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.productId = productId;
        this.productName = productName;
        this.cpTradeSn = cpTradeSn;
        this.extData = extData;
    }

    public String getCpTradeSn() {
        return cpTradeSn;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getExtData() {
        return extData;
    }

    public String getFaceImgId() {
        return faceImgId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getHid() {
        return hid;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getShowGoodsName() {
        return showGoodsName;
    }

    public StrategyStationTaskInfo.StrategyStationTaskDetail getTaskDetail() {
        return taskDetail;
    }

    /**
     * Changing the amount also changes what getAmount and toString report, but never the outcome
     * of the amount test in isIncomplete.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCpTradeSn(String cpTradeSn) {
        this.cpTradeSn = cpTradeSn;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setFaceImgId(String faceImgId) {
        this.faceImgId = faceImgId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * The argument is stored as showGoodsName and read back by getShowGoodsName, despite its
     * parameter name.
     */
    public void setShowGoodsName(String productSkuRealCode) {
        this.showGoodsName = productSkuRealCode;
    }

    /**
     * The detail object is held by reference; OrderInfo never reads it itself.
     */
    public void setTaskDetail(StrategyStationTaskInfo.StrategyStationTaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }
}
