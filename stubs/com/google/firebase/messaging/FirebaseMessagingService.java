// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging). Maven
// Central serves its AAR, but not its dependencies (Google Play services' tasks), and it needs a
// Firebase project and Google's servers for its token, so it can't run here. Only the members this
// SDK uses.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's messaging service. The messaging client starts it with each message for the app
 * (ACTION_RECEIVE, the message's fields as extras) and with each new registration token
 * (ACTION_NEW_TOKEN, extra "token"); each is handed to the subclass on the service's own worker
 * thread, one after another, and the service stops once it has handled what it was started with.
 */
public class FirebaseMessagingService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                // Every message reaches onMessageReceived here. With the real client, a
                // notification message that arrives while the app is in the background goes to the
                // notification tray instead.
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
