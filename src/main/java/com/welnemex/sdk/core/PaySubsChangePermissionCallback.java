package com.welnemex.sdk.core;

import android.app.Activity;

import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.frame.ISDK;

/**
 * Permission callback of Core.paySubsChange: once the pay permission step has succeeded, the
 * current subscription oldProductId is changed to productId.
 */
class PaySubsChangePermissionCallback extends PaySubsPermissionCallback {

    private final String oldProductId;

    PaySubsChangePermissionCallback(Core core, Activity activity, String money, String moneyType, String gameName,
                                    String serverId, String serverName, String roleId, String roleName,
                                    String roleLevel, String goodsId, String goodsName, String goodsDesc,
                                    String productId, String productName, String cpTradeSn, String extData,
                                    String oldProductId, ISDK.Callback<String> callback) {
        super(core, activity, money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel, goodsId,
                goodsName, goodsDesc, productId, productName, cpTradeSn, extData, callback);
        this.oldProductId = oldProductId;
    }

    @Override
    public void onSuccess(String result) {
        RechargeControl.startSubChangeOrder(activity, order.getMoney(), order.getMoneyType(), order.getGameName(),
                order.getServerId(), order.getServerName(), order.getRoleId(), order.getRoleName(),
                order.getRoleLevel(), order.getGoodsId(), order.getGoodsName(), order.getGoodsDesc(),
                order.getProductId(), order.getProductName(), order.getCpTradeSn(), order.getExtData(),
                oldProductId, callback);
    }
}
