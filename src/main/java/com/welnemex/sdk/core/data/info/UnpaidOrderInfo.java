/*
 * Tracks orders the player left unpaid, grouped by goods id, to decide when to warn about failed
 * recharges. addOrder records one order locally and keeps only those cancelled on the same day
 * through checkOrderTime, while updateUnpaidOrderList rebuilds the whole map from a server query
 * after a three-second pause. Reaching cancelOrderNum orders for one goods id sets hasNotifyOrder,
 * adds a customer-service reminder to the float ball and, when an auto-check delay is configured,
 * schedules RechargeControl.checkUnpaidOrderStatus. checkNotifyOrder and getMaxAmountOrder then
 * read the map.
 */
package com.welnemex.sdk.core.data.info;

import android.os.Handler;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 未支付订单数据缓存类
 */
public class UnpaidOrderInfo {

    private static final String TAG = "UnPayOrderInfo";
    /**
     * Set once some goods id reaches cancelOrderNum orders and cleared only by
     * updateUnpaidOrderList, so once set, every later addOrder call schedules another status check
     * when the delay setting is positive.
     */
    private boolean hasNotifyOrder = false;

    /**
     * Order chosen by checkNotifyOrder or getMaxAmountOrder, in each case the first order of a
     * list holding at least cancelOrderNum entries.
     */
    private IabOrderInfo orderInfo;

    /**
     * Number of unpaid orders for one goods id that triggers the warning; lists built by
     * checkOrderTime are also capped at this size.
     */
    private static int cancelOrderNum = 2;

    private List<IabOrderInfo> unpaidOrderList = new ArrayList<>();
    private HashMap<String, List<IabOrderInfo>> cancelOrderMap = new HashMap<>();
    //单例模式
    private static UnpaidOrderInfo instance;

    private UnpaidOrderInfo() {

    }


    /**
     * The first order for a goods id opens a new one-element list; later ones go through
     * checkOrderTime, whose new list replaces the stored one.
     */
    public void addOrder(IabOrderInfo orderInfo) {
        List<IabOrderInfo> list = cancelOrderMap.get(orderInfo.getGoodsId());
        if (list == null || list.size() == 0) {
            List<IabOrderInfo> orderList = new ArrayList<>();
            orderList.add(orderInfo);
            cancelOrderMap.put(orderInfo.getGoodsId(), orderList);
        } else {
            BlackLog.showLogD(TAG, "checkUnPayOrderStatus:last list::size" + list.size());
            // The stored orders cancelled on another day are dropped, and the new order is kept.
            List<IabOrderInfo> orderList = checkOrderTime(list, orderInfo);
            cancelOrderMap.put(orderInfo.getGoodsId(), orderList);
            // Uses equality, and checkOrderTime caps the list at cancelOrderNum, so the reminder
            // is added again whenever a same-day order keeps the list full: with [A, B] stored, a
            // third same-day C gives [B, C] and triggers once more.
            if (orderList.size() == cancelOrderNum) {
                hasNotifyOrder = true;
                FloatBallInfo.getInstance().addCustomerServiceRemind();
            }
        }
        // The delay is getNoPayOrderAutoSecondNum seconds turned into milliseconds, so a value of
        // 5 runs the check about 5000 ms later; nothing is posted while no game activity is
        // present.
        if (hasNotifyOrder && FloatBallInfo.getInstance().getNoPayOrderAutoSecond() > 0) {
            if (Core.getGameActivity() != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RechargeControl.checkUnpaidOrderStatus(Core.getGameActivity());
                    }
                }, FloatBallInfo.getInstance().getNoPayOrderAutoSecondNum() * 1000L);
            }
        }
        BlackLog.showLogD(TAG, "checkUnPayOrderStatus:cancelOrderMap size::" + cancelOrderMap.size());
    }

    /**
     * Returns true when any goods id holds at least cancelOrderNum orders; for each such list
     * whose first order has a positive amount it stores that order in orderInfo, so the last one
     * met in the map's iteration order wins. An empty map is replaced with a new one and gives
     * false.
     */
    public boolean checkNotifyOrder() {
        boolean isWarnRechargeFail = false;
        if (cancelOrderMap == null || cancelOrderMap.size() == 0) {
            cancelOrderMap = new HashMap<>();
            isWarnRechargeFail = false;
        } else {
            Set set = cancelOrderMap.entrySet();//获取set集合
            for (Iterator<Map.Entry<String, List<IabOrderInfo>>> iterator = set.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<IabOrderInfo>> mapentry = iterator.next();
                BlackLog.showLogD(TAG, "checkNotifyOrder:goodId::" + mapentry.getKey());
                List<IabOrderInfo> infoList = mapentry.getValue();
                BlackLog.showLogD(TAG, "checkNotifyOrder:goodId::" + infoList.size());
                if (infoList.size() >= cancelOrderNum) {
                    isWarnRechargeFail = true;
                    IabOrderInfo orderInfo = infoList.get(0);
                    if (orderInfo != null && Double.parseDouble(orderInfo.getMoney()) > 0) {
                        this.orderInfo = orderInfo;
                    }
                }
            }
        }
        return isWarnRechargeFail;
    }


    /**
     * 校验需要提示的订单
     *
     * @param lastList     需要提示的订单列表
     * @param newOrderInfo 新的未支付订单
     * @return 与新订单同一天取消的订单列表
     */
    public List<IabOrderInfo> checkOrderTime(List<IabOrderInfo> lastList, IabOrderInfo newOrderInfo) {
        BlackLog.showLogD(TAG, "checkOrderTime list size:" + lastList.size());
        // An empty lastList falls through both branches and yields an empty list without the new
        // order, which is why addOrder only calls this for a non-empty list.
        List<IabOrderInfo> orderList = new ArrayList<>();
        // If the single stored order was cancelled on a different day, the new one starts over.
        if (lastList.size() == 1) {
            if (DateUtil.isSameday(newOrderInfo.getCancelTime(), lastList.get(0).getCancelTime())) {
                orderList.add(lastList.get(0));
            }
            orderList.add(newOrderInfo);
        } else if (lastList.size() > 1) {
            for (int i = 0; i < lastList.size(); i++) {
                BlackLog.showLogD(TAG, "is same hour::" + DateUtil.isSameday(newOrderInfo.getCancelTime(),
                        lastList.get(i).getCancelTime()));
                if (DateUtil.isSameday(newOrderInfo.getCancelTime(), lastList.get(i).getCancelTime())) {
                    orderList.add(lastList.get(i));
                }
            }
            orderList.add(newOrderInfo);
            // With cancelOrderNum 2: stored [A, B] on the same day as C gives [A, B, C], and
            // dropping the oldest gives [B, C]. A longer list from the server query is cut the
            // same way.
            while (orderList.size() > cancelOrderNum) {
                orderList.remove(0);
            }
        }
        BlackLog.showLogD(TAG, "orderList:size::" + orderList.size());
        for (int i = 0; i < orderList.size(); i++) {
            BlackLog.showLogD(TAG, "orderList:order::" + orderList.get(i).toString());
        }
        return orderList;
    }

    /**
     * Scans the same qualifying lists as checkNotifyOrder and keeps the first order of the list
     * whose amount is largest.
     */
    public IabOrderInfo getMaxAmountOrder() {
        double maxAmount = 0;
        if (cancelOrderMap == null || cancelOrderMap.size() == 0) {
            cancelOrderMap = new HashMap<>();
            return null;
        } else {
            // Reset so that a choice from an earlier call is not returned when no list qualifies
            // now.
            orderInfo = null;
            Set set = cancelOrderMap.entrySet();//获取set集合
            for (Iterator<Map.Entry<String, List<IabOrderInfo>>> iterator = set.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<IabOrderInfo>> mapentry = iterator.next();
                List<IabOrderInfo> infoList = mapentry.getValue();
                BlackLog.showLogD(TAG, "checkNotifyOrder:goodId::" + mapentry.getKey() + " size::" + infoList.size());
                if (infoList.size() >= cancelOrderNum) {
                    IabOrderInfo orderInfo = infoList.get(0);
                    BlackLog.showLogD(TAG, "checkNotifyOrder:maxOrderInfo::" + orderInfo.toString());
                    // Strictly greater than the running maximum, which starts at 0, so an order of
                    // amount 0 is never chosen and on equal amounts the one met first stays;
                    // amounts 30 and 50 give the order of 50.
                    if (Double.parseDouble(orderInfo.getMoney()) > maxAmount) {
                        maxAmount = Double.parseDouble(orderInfo.getMoney());
                        this.orderInfo = orderInfo;
                    }
                }
            }
        }
        // Null when no list qualifies.
        return orderInfo;
    }


    /**
     * 更新未支付订单列表
     *
     * @param isRecharge 是否为充值回调之后的查询
     */
    public void updateUnpaidOrderList(final boolean isRecharge) {
        // Cleared before the query starts, so until the callback runs the map is empty and
        // checkNotifyOrder returns false.
        cancelOrderMap.clear();//先清空一下，重新校验
        hasNotifyOrder = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RechargeControl.queryUnpaidOrder(new ISDK.Callback<List<OrderInfo>>() {
                    @Override
                    public void onSuccess(List<OrderInfo> orderInfo) {
                        if (orderInfo != null && !orderInfo.isEmpty()) {
                            for (OrderInfo order : orderInfo) {
                                List<IabOrderInfo> list = cancelOrderMap.get(order.getGoodsId());
                                if (list == null || list.size() == 0) {
                                    List<IabOrderInfo> orderList = new ArrayList<>();
                                    orderList.add(new IabOrderInfo(order));
                                    cancelOrderMap.put(order.getGoodsId(), orderList);
                                } else {
                                    BlackLog.showLogD(TAG, "checkUnPayOrderStatus:last list::size" + list.size());
                                    BlackLog.showLogD(TAG, "checkUnPayOrderStatus: order::" + order.getHid());
                                    // Server orders are appended as returned, with no same-day
                                    // filter and no cap, so a goods id can hold more than
                                    // cancelOrderNum entries until the next addOrder for it passes
                                    // the list through checkOrderTime.
                                    list.add(new IabOrderInfo(order));
                                    cancelOrderMap.put(order.getGoodsId(), list);
                                    // Equality means the reminder is added once per goods id
                                    // during a rebuild, when its second order arrives; a third one
                                    // adds no further reminder.
                                    if (list.size() == cancelOrderNum) {
                                        hasNotifyOrder = true;
                                        FloatBallInfo.getInstance().addCustomerServiceRemind();
                                    }
                                }
                            }
                            //充值回调之后查询的未支付订单，延时检测一次是否充值成功
                            if (isRecharge && hasNotifyOrder && FloatBallInfo.getInstance().getNoPayOrderAutoSecond() > 0) {
                                if (Core.getGameActivity() != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RechargeControl.checkUnpaidOrderStatus(Core.getGameActivity());
                                        }
                                    }, FloatBallInfo.getInstance().getNoPayOrderAutoSecondNum() * 1000L);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(ErrorInfo error) {

                    }
                });
            }
        }.start();
    }

    /**
     * Lazily creates the single instance on the first call; the map and flag it holds are shared
     * by all callers.
     */
    public static UnpaidOrderInfo getInstance() {
        if (instance == null) {
            instance = new UnpaidOrderInfo();
        }
        return instance;
    }

    public boolean hasNotifyOrder() {
        return hasNotifyOrder;
    }

}
