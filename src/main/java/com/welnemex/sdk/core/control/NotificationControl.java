/*
 * Posts local notifications: sendNotification checks the context, the icon and whether the app may
 * post, creates the channel on Android 8 and later, and posts a notification whose tap starts the
 * app's launch intent. reportNotificationClick only posts the push extras through RequestControl
 * and never looks at the reply.
 */
package com.welnemex.sdk.core.control;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.ReportLogEntity;

/**
 * Local notifications posted for the game, and the click report of a pushed message.
 */
public class NotificationControl {

    private static final String TAG = "NotificationControl";
    /**
     * One fixed channel id; creating a channel again with an existing id leaves a single channel,
     * so calling this on every post is harmless.
     */
    private static final String CHANNEL_ID = "vsdk_local_notification";

    /**
     * Posts a notification that opens the game when tapped. Returns false when notifications are
     * off for the app or the arguments can't make one.
     */
    public static boolean sendNotification(Context ctx, int smallIcon, String title, String msg) {
        // An icon id of 0 is refused, because Android will not post a notification without a valid
        // small icon.
        if (ctx == null || smallIcon == 0) {
            BlackLog.showLogE(TAG, "sendNotification -> ctx == null or smallIcon == 0");
            return false;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(ctx);
        if (!manager.areNotificationsEnabled()) {
            BlackLog.showLogW(TAG, "sendNotification -> notifications are disabled");
            return false;
        }
        // Channels exist only from API 26. The channel takes the app's label as its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true);
        // When the package has no launch intent, the notification is still posted, but with no
        // action on tap.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch != null) {
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12. Request code 0 is the
            // same for every post, which fits because every notification opens the same launch
            // intent.
            builder.setContentIntent(PendingIntent.getActivity(ctx, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            // The id is the current time in milliseconds modulo Integer.MAX_VALUE, so each post
            // normally gets a new id and earlier notifications stay visible.
            manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
            return true;
        } catch (SecurityException e) {
            BlackLog.showLogE(TAG, "sendNotification -> " + e);
            return false;
        }
    }

    /**
     * A pushed game message was opened: its fields go to the push callback route.
     */
    public static void reportNotificationClick(Context ctx, Bundle extras) {
        BlackLog.showLogI(TAG, "reportNotificationClick -> " + extras);
        // A null callback: the click report is fired without waiting for or checking the reply.
        RequestControl.getInstance().doPost(new ReportLogEntity.PushClickRequest(ctx, extras), null);
    }
}
