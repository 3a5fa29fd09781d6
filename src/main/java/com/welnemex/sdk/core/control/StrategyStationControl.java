/*
 * Drives the strategy station through backend requests chained one after another, each started
 * from the previous reply: the menu list, then one menu's tasks, then, for a pay task, a
 * purchase-limit check. Menus and tasks appear as plain AlertDialog lists. A task pick goes either
 * to payment through RechargeControl or to the game's jump listener. The two listeners are static
 * and set by the game beforehand; while one is null, its calls are skipped. initStation has to run
 * before an automatic openStation, since the level gate reads what it stored.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.entity.StrategyStationEntity;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.util.ArrayList;
import java.util.Currency;

/**
 * The strategy station: its start data (StrategyInitInfo) is loaded when a role enters; opening
 * it lists the station's menus, a menu lists its tasks, and picking a task hands its id to the
 * game's JumpTaskIdListener (a pay task is paid instead, when the game takes jump pay orders) and,
 * as that task's step done, to the StrategyStationTaskListener.
 */
public class StrategyStationControl {

    private static final String TAG = "StrategyStationControl";

    /**
     * Held statically until replaced; while it is null, task picks are not forwarded as jumps.
     */
    private static ISDK.JumpTaskIdListener jumpTaskIdListener;
    private static ISDK.StrategyStationTaskListener strategyStationTaskListener;

    public static void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener) {
        jumpTaskIdListener = listener;
    }

    public static void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener) {
        strategyStationTaskListener = listener;
    }

    /**
     * Loads the station's start data for the role; StationInitResponse stores it in
     * StrategyInitInfo.
     */
    public static void initStation(final Context context) {
        if (context == null) {
            return;
        }
        RequestControl.getInstance().doPost(new StrategyStationEntity.StationInitRequest(context), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // A network error is only logged, so automatic openings then depend on whatever
                // StrategyInitInfo already held.
                StrategyStationEntity.StationInitResponse response = new StrategyStationEntity.StationInitResponse(context, data);
                BlackLog.showLogD(TAG, "initStation -> " + response.isSuccess() + " roleLevel = "
                        + StrategyInitInfo.getInstance().getRoleLevel());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "initStation -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Opens the station. An automatic opening (a level-up) happens only when the role has just
     * reached the level the start data names.
     */
    public static void openStation(final Activity activity, final String source, boolean automatic) {
        if (activity == null) {
            return;
        }
        if (automatic) {
            // Compares as strings: a start level of 10 passes only when the role's level is
            // exactly "10". A stored level of 0 or less blocks every automatic opening; manual
            // openings skip this gate.
            int level = StrategyInitInfo.getInstance().getRoleLevel();
            if (level <= 0 || !String.valueOf(level).equals(GameRoleInfo.getInstance().getRoleLevel())) {
                return;
            }
        }
        BlackLog.showLogD(TAG, "openStation -> source = " + source);
        RequestControl.getInstance().doPost(new StrategyStationEntity.StationMenuRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                StrategyStationEntity.StationMenuResponse response = new StrategyStationEntity.StationMenuResponse(activity, data);
                ArrayList<StrategyStationMenuInfo> menus = response.getStationMenuList();
                // Nothing is shown, and the player gets no message, when the reply failed, listed
                // no menus, or the Activity is finishing by the time it arrived.
                if (!response.isSuccess() || menus == null || menus.isEmpty() || activity.isFinishing()) {
                    return;
                }
                showMenus(activity, menus);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "openStation -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void showMenus(final Activity activity, final ArrayList<StrategyStationMenuInfo> menus) {
        // names and menus share indices, so the dialog's which picks the menu shown on that row.
        String[] names = new String[menus.size()];
        for (int i = 0; i < menus.size(); i++) {
            names[i] = menus.get(i).getStrategyName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.vsdk_strategy_station_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openTasks(activity, menus.get(which).getStrategyId());
                    }
                })
                .show();
    }

    private static void openTasks(final Activity activity, String strategyId) {
        RequestControl.getInstance().doPost(new StrategyStationEntity.StationTaskListRequest(activity, strategyId), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                StrategyStationEntity.TaskListResponse response = new StrategyStationEntity.TaskListResponse(activity, data);
                // Tasks from every group in the reply are flattened into one list in their order,
                // so a row index maps straight to one detail.
                final ArrayList<StrategyStationTaskInfo.StrategyStationTaskDetail> details = new ArrayList<>();
                for (StrategyStationTaskInfo task : response.getTaskInfos()) {
                    details.addAll(task.getList());
                }
                if (details.isEmpty() || activity.isFinishing()) {
                    return;
                }
                String[] titles = new String[details.size()];
                for (int i = 0; i < details.size(); i++) {
                    titles[i] = details.get(i).getTitle();
                }
                new AlertDialog.Builder(activity)
                        .setItems(titles, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StrategyStationTaskInfo.StrategyStationTaskDetail detail = details.get(which);
                                // A pay task goes to payment only when RechargeControl has a jump
                                // pay listener; otherwise it falls back to the jump listener like
                                // any other task.
                                if (StrategyStationTaskInfo.LabelType.PAY.equals(detail.getLabelType())
                                        && RechargeControl.hasJumpPayListener()) {
                                    startPayTask(activity, detail);
                                } else if (jumpTaskIdListener != null) {
                                    jumpTaskIdListener.onJumpTaskId(detail.getStrategyClassDetailId());
                                }
                                // Picking a task is its station step done: the player is sent
                                // to it.
                                if (strategyStationTaskListener != null) {
                                    // Runs for pay and jump picks alike, before any payment result
                                    // exists, so a completion here does not mean the task was
                                    // paid.
                                    strategyStationTaskListener.onTaskComplete(detail.getStrategyId(),
                                            detail.getStrategyClassDetailId());
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "openTasks -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A pay task: once the backend's limit check lets the role buy its goods, the goods is paid
     * through RechargeControl's jump pay, which has the game complete the order.
     */
    private static void startPayTask(final Activity activity, final StrategyStationTaskInfo.StrategyStationTaskDetail detail) {
        // The check sends the task's two ids. Its reply is read only through BaseEntity.Response's
        // state, so a refusal logs its message and shows nothing to the player.
        RequestControl.getInstance().doPost(new StrategyStationEntity.StationCheckLimitRequest(activity,
                detail.getStrategyId(), detail.getStrategyClassDetailId()), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BaseEntity.Response response = new BaseEntity.Response(data);
                if (!response.isSuccess()) {
                    BlackLog.showLogW(TAG, "checkLimitBuy -> " + response.getMsg());
                    return;
                }
                // The detail is passed on together with the order built from its amount, currency
                // and goods fields.
                RechargeControl.startJumpStrategyPayTask(roleOrder(detail.getAmount(), detail.getAmountType(),
                        detail.getGoodsId(), detail.getGoodsName(), detail.getProductId(), detail.getProductName(),
                        detail.getShowGoodsName()), detail);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "checkLimitBuy -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The game's order for a jump-pay goods, for the current role.
     */
    static OrderInfo roleOrder(String amount, String amountType, String goodsId, String goodsName, String productId,
                               String productName, String showGoodsName) {
        // Package-private, so classes in this package can call it too; the role fields come from
        // GameRoleInfo at call time, not from when the task list was loaded.
        GameRoleInfo role = GameRoleInfo.getInstance();
        OrderInfo order = new OrderInfo();
        // Throws NumberFormatException when the amount is not a number: "6.99" gives 6.99, but
        // "6,99" fails.
        order.setAmount(Double.parseDouble(amount));
        // Currency.getInstance throws IllegalArgumentException for a string that is not an ISO
        // 4217 code.
        order.setCurrency(Currency.getInstance(amountType));
        order.setServerId(role.getServerId());
        order.setServerName(role.getServerName());
        order.setRoleId(role.getRoleId());
        order.setRoleName(role.getRoleName());
        // The role level is kept as a string and must parse as an int; an empty level throws
        // NumberFormatException.
        order.setRoleLevel(Integer.parseInt(role.getRoleLevel()));
        order.setGoodsId(goodsId);
        order.setGoodsName(goodsName);
        order.setProductId(productId);
        order.setProductName(productName);
        order.setShowGoodsName(showGoodsName);
        return order;
    }
}
