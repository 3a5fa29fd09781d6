package com.welnemex.sdk.core;

import android.app.Activity;

import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.frame.ISDK;

/**
 * Permission callback of Core.paySubsPriceChange: once the pay permission step has succeeded, the
 * player is shown the tips for the subscription's new price.
 */
class PaySubsPriceChangePermissionCallback extends PaySubsPermissionCallback {

    PaySubsPriceChangePermissionCallback(Core core, Activity activity, String money, String moneyType,
                                         String gameName, String serverId, String serverName, String roleId,
                                         String roleName, String roleLevel, String goodsId, String goodsName,
                                         String goodsDesc, String productId, String productName, String cpTradeSn,
                                         String extData, ISDK.Callback<String> callback) {
        super(core, activity, money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel, goodsId,
                goodsName, goodsDesc, productId, productName, cpTradeSn, extData, callback);
    }

    @Override
    public void onSuccess(String result) {
        RechargeControl.subPriceChangeTipsPopUp(activity, order.getMoney(), order.getMoneyType(),
                order.getGameName(), order.getServerId(), order.getServerName(), order.getRoleId(),
                order.getRoleName(), order.getRoleLevel(), order.getGoodsId(), order.getGoodsName(),
                order.getGoodsDesc(), order.getProductId(), order.getProductName(), order.getCpTradeSn(),
                order.getExtData(), callback);
    }
}
