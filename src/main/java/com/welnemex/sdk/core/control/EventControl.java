/*
 * Each method logs its name and sends one event through the AdjustApi singleton. None of them
 * keeps a count or checks the order of calls, so the callers decide when a threshold such as three
 * or ten payments has been reached.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.RemoteConfig.TaskStatus;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;

/**
 * Task and payment-count events, sent to attribution (Adjust) under the event tokens that the
 * backend gives in RemoteConfig.TaskStatus. An event without a token is dropped by AdjustApi.
 */
public class EventControl {

    private static final String TAG = "EventControl";

    public static void reportCompleteNewbieTask(Context ctx) {
        BlackLog.showLogD(TAG, "reportCompleteNewbieTask");
        AdjustApi.getInstance().sendEvent(TaskStatus.CompleteNewbieTask);
    }

    public static void reportCompleteAllDailyTask(Context ctx) {
        BlackLog.showLogD(TAG, "reportCompleteAllDailyTask");
        AdjustApi.getInstance().sendEvent(TaskStatus.CompleteAllDailyTask);
    }

    public static void reportJoinGameGuild(Context ctx) {
        BlackLog.showLogD(TAG, "reportJoinGameGuild");
        AdjustApi.getInstance().sendEvent(TaskStatus.JoinGameGuild);
    }

    public static void reportNumberOfSuccessfulPayment(Context ctx, String orderSn) {
        BlackLog.showLogD(TAG, "reportNumberOfSuccessfulPayment -> orderSn:" + orderSn);
        // The order number goes with the payment event.
        AdjustApi.getInstance().sendEvent(TaskStatus.NumberOfSuccessfulPayment, orderSn);
    }

    public static void reportNumberOfSuccessfulPaymentWithAmount(Context ctx, String orderSn, String amount, String amountType) {
        BlackLog.showLogD(TAG, "reportNumberOfSuccessfulPaymentWithAmount -> orderSn:" + orderSn + " amount:" + amount + " " + amountType);
        // Amount and currency type are passed on as the strings given, under the same event as the
        // plain payment count.
        AdjustApi.getInstance().sendEvent(TaskStatus.NumberOfSuccessfulPayment, orderSn, amount, amountType);
    }

    public static void reportAccumulatedThreeTimesSuccessfulPayment(Context ctx) {
        BlackLog.showLogD(TAG, "reportAccumulatedThreeTimesSuccessfulPayment");
        // Sent every time it is called; nothing here stops a repeat.
        AdjustApi.getInstance().sendEvent(TaskStatus.AccumulatedThreeTimesSuccessfulPayment);
    }

    public static void reportAccumulatedTenTimesSuccessfulPayment(Context ctx) {
        BlackLog.showLogD(TAG, "reportAccumulatedTenTimesSuccessfulPayment");
        AdjustApi.getInstance().sendEvent(TaskStatus.AccumulatedTenTimesSuccessfulPayment);
    }
}
