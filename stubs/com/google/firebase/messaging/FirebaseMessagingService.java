// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served here):
// the service base class the app's push service extends, with the one callback built code overrides.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called when the push token is created or refreshed. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
