/*
 * Runnable that, on selector 0, hands an ActivityHandler to ActivityHandler.i. Otherwise it runs a
 * FirebaseMessaging setup step: it initialises NotificationContextHelper with the messaging
 * context, then on Android 10 and later syncs the proxy-notification retention setting with the
 * stored preference. Finally, when e() returns true, it requests proxied notification data and
 * handles the result on the executor held in g.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.exoplayer.offline.a_2;

import com.google.android.exoplayer2.trackselection.o;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.firebase.messaging.FirebaseMessaging;

import notification.NotificationContextHelper;
import notification.ProxyNotificationHolder;
import notification.ProxyPreferences;
import notification.RetentionSuccessListener;

public final class j_2 implements Runnable
{
    public final int b;
    public final Object c;

    public j_2(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.i((ActivityHandler)this.c);
                return;
            default: {
                final FirebaseMessaging firebaseMessaging = (FirebaseMessaging)this.c;
                final Context context = firebaseMessaging.c;
                NotificationContextHelper.initialize(context);
                final ProxyNotificationHolder holder = firebaseMessaging.d;
                // The value read here is used only for the preference comparison; e() is called
                // again below to decide the fetch.
                final boolean retainProxied = firebaseMessaging.e();
                // isAtLeastQ limits the retention sync to API 29 and above, so older devices go
                // straight to the fetch check.
                if (PlatformVersion.isAtLeastQ()) {
                    // contains() is checked first, so a missing key sends the setting without
                    // reading a default. For example, stored true with retainProxied false
                    // differs, and the setting is sent.
                    final SharedPreferences preferences = ProxyPreferences.getPreferences(context);
                    // Only push the retention setting when the stored value is missing or differs
                    if (!preferences.contains("proxy_retention") || preferences.getBoolean("proxy_retention", false) != retainProxied) {
                        // RetentionSuccessListener gets the context and the chosen value, and runs
                        // only if the platform call's task succeeds.
                        holder.client.setRetainProxiedNotifications(retainProxied).addOnSuccessListener(new a_2(), new RetentionSuccessListener(context, retainProxied));
                    }
                }
                if (firebaseMessaging.e()) {
                    holder.client.getProxiedNotificationData().addOnSuccessListener(firebaseMessaging.g, new o(firebaseMessaging));
                }
                return;
            }
        }
    }
}
