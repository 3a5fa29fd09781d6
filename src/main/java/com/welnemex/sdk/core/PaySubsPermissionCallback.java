package com.welnemex.sdk.core;

import android.app.Activity;

import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Permission callback of Core.paySubs: holds every argument of the pay call and starts the
 * subscription purchase only once the pay permission step has succeeded. An error or a cancel of
 * the permission step is handed on to the game's callback and nothing is bought.
 */
class PaySubsPermissionCallback implements ISDK.Callback<String> {

    protected final Activity activity;
    /** The pay call's arguments, kept as the order they describe. */
    protected final IabOrderInfo order;
    protected final ISDK.Callback<String> callback;

    PaySubsPermissionCallback(Core core, Activity activity, String money, String moneyType, String gameName,
                              String serverId, String serverName, String roleId, String roleName, String roleLevel,
                              String goodsId, String goodsName, String goodsDesc, String productId,
                              String productName, String cpTradeSn, String extData, ISDK.Callback<String> callback) {
        this.activity = activity;
        this.order = new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel,
                goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData);
        this.callback = callback;
    }

    /**
     * The permission step succeeded: the subscription is bought through the same billing flow as
     * a one-time purchase, the "sub_" product id telling them apart.
     */
    @Override
    public void onSuccess(String result) {
        RechargeControl.startIabPay(activity, order.getMoney(), order.getMoneyType(), order.getGameName(),
                order.getServerId(), order.getServerName(), order.getRoleId(), order.getRoleName(),
                order.getRoleLevel(), order.getGoodsId(), order.getGoodsName(), order.getGoodsDesc(),
                order.getProductId(), order.getProductName(), order.getCpTradeSn(), order.getExtData(), callback);
    }

    @Override
    public void onError(ErrorInfo error) {
        callback.onError(error);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
