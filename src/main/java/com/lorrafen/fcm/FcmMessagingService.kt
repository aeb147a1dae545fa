package com.lorrafen.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import fcmlog.FcmModule

/**
 * Service that receives FCM token refreshes and stores the new token.
 */
open class FcmMessagingService : FirebaseMessagingService() {

    /**
     * Final, so subclasses can't skip storing refreshed tokens. getOrCreate may build Fcm here.
     */
    final override fun onNewToken(token: String) {
        val fcm = Fcm.holder.getOrCreate(applicationContext)
        FcmModule.info { "Token refreshed: $token" }
        fcm.tokenStore.token.set(token)
    }
}
