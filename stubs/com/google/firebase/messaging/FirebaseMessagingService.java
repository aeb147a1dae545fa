// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served here):
// the service base class the app's push service extends, with the one callback built code overrides: a
// new-token intent (action com.google.firebase.messaging.NEW_TOKEN, extra "token") started on the service is handed
// to onNewToken, as the real service does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called when the push token is created or refreshed. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
