/*
 * Drives FcmMessagingService the way Firebase does on a token refresh and checks where the token
 * ends up. It should be in the in-memory token of Fcm's holder as soon as startCommand returns,
 * and in the private FCM_SETTINGS preferences, which may be written afterwards.
 */
package com.lorrafen.fcm

import android.app.Application
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FcmTokenRefreshTest {

    @Test
    fun refreshedTokenIsStoredWhereFcmReadsIt() {
        // Firebase starts the service with a new-token intent.
        val refresh = Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1")
        // create() followed by startCommand(flags 0, startId 1) hands the refresh intent to the
        // service as a system start would.
        Robolectric.buildService(FcmMessagingService::class.java, refresh).create().startCommand(0, 1)

        assertEquals("token-1", Fcm.holder.requireValue().tokenStore.token.get())
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.lorrafen.fcm.FCM_SETTINGS", Context.MODE_PRIVATE)
        // The preference can be written after startCommand returns, so this polls every 10 ms for
        // up to 5 s until fcm_token differs from the default given to getString.
        val deadline = System.currentTimeMillis() + 5000
        while (prefs.getString("fcm_token", "") == "" && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("token-1", prefs.getString("fcm_token", ""))
    }
}
