package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.welnemex.sdk.frame.info.OrderInfo;

/**
 * 内购 - 订单信息 - 维护类
 */
public class IabOrderInfo {

    /**
     * 内部订单号
     */
    private String orderId = "";

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 内购金额
     */
    private String money;

    /**
     * 货币类型
     */
    private String moneyType;

    /**
     * 游戏名称
     */
    private String gameName;

    /**
     * 角色区服ID
     */
    private String serverId;

    /**
     * 角色区服名
     */
    private String serverName;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色等级
     */
    private String roleLevel;

    /**
     * 商品ID
     */
    private String goodsId;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品描述
     */
    private String goodsDesc;

    /**
     * 商品SKU
     */
    private String productId;

    /**
     * 商品SKU名称
     */
    private String productName;

    /**
     * 外部自定义订单号
     */
    private String cpTradeSn;

    /**
     * 附加数据
     */
    private String extData;

    /**
     * 充值取消时间
     */
    private long cancelTime;

    /**
     * 历史订单ID
     */
    private String hid;

    /**
     * 商品展示名
     */
    private String showGoodsName;

    /**
     * Leaves userId and every order field null and cancelTime 0; orderId starts as "", so
     * hasOrderId() is false until setOrderId().
     */
    public IabOrderInfo() {
    }

    /**
     * 是否含有订单号
     * @return 是否含有订单号
     */
    public boolean hasOrderId() {
        // Both null and "" count as having no order id.
        return !TextUtils.isEmpty(orderId);
    }

    @Override
    public String toString() {
        // Every field is printed, with null ones shown as "null"; cancelTime is printed inside
        // quotes even though it is a long.
        return "IabOrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", userId='" + userId + '\'' +
                ", money='" + money + '\'' +
                ", moneyType='" + moneyType + '\'' +
                ", gameName='" + gameName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", cpTradeSn='" + cpTradeSn + '\'' +
                ", extData='" + extData + '\'' +
                ", cancelTime='" + cancelTime + '\'' +
                ", hid='" + hid + '\'' +
                ", showGoodsName='" + showGoodsName + '\'' +
                '}';
    }

    /**
     * 实例类
     * @param money 内购金额
     * @param moneyType 货币类型
     * @param gameName 游戏名称
     * @param serverId 角色区服ID
     * @param serverName 角色区服名称
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param roleLevel 角色等级
     * @param goodsId 商品ID
     * @param goodsName 商品名称
     * @param goodsDesc 商品描述
     * @param productId 商品SKU
     * @param productName 商品SKU名称
     * @param cpTradeSn 外部订单号
     * @param extData 附加数据
     */
    public IabOrderInfo(String money, String moneyType, String gameName, String serverId, String serverName,
                        String roleId, String roleName, String roleLevel, String goodsId, String goodsName,
                        String goodsDesc, String productId, String productName, String cpTradeSn, String extData) {
        // userId is captured from SdkUserInfo at construction time; a later change of user there
        // does not update this order. hid and showGoodsName stay null in this overload.
        userId = SdkUserInfo.getInstance().getUserId();
        this.money = money;
        this.moneyType = moneyType;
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

    /**
     * 实例类
     * @param money 内购金额
     * @param moneyType 货币类型
     * @param gameName 游戏名称
     * @param serverId 角色区服ID
     * @param serverName 角色区服名称
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param roleLevel 角色等级
     * @param goodsId 商品ID
     * @param goodsName 商品名称
     * @param goodsDesc 商品描述
     * @param productId 商品SKU
     * @param productName 商品SKU名称
     * @param cpTradeSn 外部订单号
     * @param extData 附加数据
     * @param hid 历史订单ID
     * @param showGoodsName 商品展示名
     */
    public IabOrderInfo(String money, String moneyType, String gameName, String serverId, String serverName,
                        String roleId, String roleName, String roleLevel, String goodsId, String goodsName,
                        String goodsDesc, String productId, String productName, String cpTradeSn, String extData,
                        String hid, String showGoodsName) {
        // Same userId capture as the shorter constructor, plus hid and showGoodsName. orderId
        // still starts as "" and cancelTime as 0.
        userId = SdkUserInfo.getInstance().getUserId();
        this.money = money;
        this.moneyType = moneyType;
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
        this.hid = hid;
        this.showGoodsName = showGoodsName;
    }

    /**
     * 实例类
     * @param orderInfo 订单信息
     */
    public IabOrderInfo(OrderInfo orderInfo){
        // Field names differ from OrderInfo: amount becomes money and currencyCode becomes
        // moneyType. orderInfo must be non-null. orderId and cancelTime are not taken from it.
        userId = SdkUserInfo.getInstance().getUserId();
        money = orderInfo.getAmount();
        moneyType = orderInfo.getCurrencyCode();
        gameName = orderInfo.getGameName();
        serverId = orderInfo.getServerId();
        serverName = orderInfo.getServerName();
        roleId = orderInfo.getRoleId();
        roleName = orderInfo.getRoleName();
        roleLevel = orderInfo.getRoleLevel();
        goodsId = orderInfo.getGoodsId();
        goodsName = orderInfo.getGoodsName();
        goodsDesc = orderInfo.getGoodsDesc();
        productId = orderInfo.getProductId();
        productName = orderInfo.getProductName();
        cpTradeSn = orderInfo.getCpTradeSn();
        extData = orderInfo.getExtData();
        hid = orderInfo.getHid();
        showGoodsName = orderInfo.getShowGoodsName();
    }

    /**
     * 充值取消时间
     * @return 充值取消时间
     */
    public long getCancelTime() {
        // 0 until setCancelTime() is called; no unit is applied here.
        return cancelTime;
    }

    /**
     * 外部自定义订单
     * @return 外部自定义订单
     */
    public String getCpTradeSn() {
        return cpTradeSn;
    }

    /**
     * 附加数据
     * @return 附加数据
     */
    public String getExtData() {
        return extData;
    }

    /**
     * 游戏名称
     * @return 游戏名称
     */
    public String getGameName() {
        return gameName;
    }

    /**
     * 商品描述
     * @return 商品描述
     */
    public String getGoodsDesc() {
        return goodsDesc;
    }

    /**
     * 商品ID
     * @return 商品ID
     */
    public String getGoodsId() {
        return goodsId;
    }

    /**
     * 商品名称
     * @return 商品名称
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * 历史订单ID
     * @return 历史订单ID
     */
    public String getHid() {
        return hid;
    }

    /**
     * 内购金额
     * @return 内购金额
     */
    public String getMoney() {
        return money;
    }

    /**
     * 货币类型
     * @return 货币类型
     */
    public String getMoneyType() {
        return moneyType;
    }

    /**
     * 订单ID
     * @return 订单ID
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 商品SKU
     * @return 商品SKU
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 商品SKU名称
     * @return 商品SKU名称
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 角色ID
     * @return 角色ID
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 角色等级
     * @return 角色等级
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * 角色名称
     * @return 角色名称
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 角色区服ID
     * @return 角色区服ID
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 角色区服名称
     * @return 角色区服名称
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 商品展示名
     * @return 商品展示名
     */
    public String getShowGoodsName() {
        return showGoodsName;
    }

    /**
     * 用户ID
     * @return 用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 充值取消时间
     * @param cancelTime 充值取消时间
     */
    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    /**
     * 历史订单ID
     * @param hid 历史订单ID
     */
    public void setHid(String hid) {
        this.hid = hid;
    }

    /**
     * 订单ID
     * @param orderId 订单ID
     */
    public void setOrderId(String orderId) {
        // Null or "" is accepted and makes hasOrderId() return false.
        this.orderId = orderId;
    }

    /**
     * 商品展示名
     * @param showGoodsName 商品展示名
     */
    public void setShowGoodsName(String showGoodsName) {
        this.showGoodsName = showGoodsName;
    }

}
