/*
 * Receives Firebase Cloud Messaging callbacks. A message's data map is posted to the main looper
 * and parsed there by DynamicMessagingControl, with any exception logged rather than thrown. A new
 * push token is posted to the backend as a PushTokenRequest, and the reply is not awaited.
 */
package com.welnemex.sdk.core.thirdparty.firebase;

import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welnemex.sdk.core.control.DynamicMessagingControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.ReportLogEntity;

import java.util.Map;

/**
 * The SDK's messaging service (registered in its manifest): a message that arrives while the game
 * runs is handed to DynamicMessagingControl.cloudMessagesParsing on the main thread (the service
 * gets it on its own thread), and a new push token goes to the backend.
 */
public class SdkMessagingService extends FirebaseMessagingService {

    private static final String TAG = "SdkMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The map is read before posting, so the main-thread task captures only the data and not
        // the message.
        final Map<String, String> data = message.getData();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                DynamicMessagingControl.cloudMessagesParsing(getApplicationContext(), data);
            } catch (Exception e) {
                BlackLog.showLogE(TAG, "onMessageReceived -> " + e);
            }
        });
    }

    @Override
    public void onNewToken(String token) {
        BlackLog.showLogD(TAG, "onNewToken -> " + token);
        // A null callback means the result of the token report is never looked at.
        RequestControl.getInstance().doPost(new ReportLogEntity.PushTokenRequest(getApplicationContext(), token), null);
    }
}
