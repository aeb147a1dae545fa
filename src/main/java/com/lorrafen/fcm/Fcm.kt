/*
 * Lazily creates one instance per process through a singleton holder keyed by Context; it owns the
 * FCM token store. After Firebase startup completes, it fetches the current messaging token and
 * writes it into that store, while a failed fetch goes to a failure-reporting listener.
 */
package com.lorrafen.fcm

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import app.coroutines.CoroutineScopes
import fcmlog.FcmModule
import firebase.FirebaseWrapper
import kotlinx.coroutines.launch
import reporting.ReportFailureListener
import messaging.fcm.FcmTokenStore
import app.utils.SingletonHolder

/**
 * FCM initializer.
 */
internal class Fcm(context: Context) {

    companion object {
        val holder = FcmHolder(::Fcm)
    }

    /**
     * Fcm token store.
     */
    val tokenStore: FcmTokenStore = FcmTokenStore(context)

    init {
        CoroutineScopes.mainScope.launch {
            // Suspends until this job completes, so the token request starts only after the
            // Firebase startup work it stands for has finished.
            FirebaseWrapper.events.join()
            FcmModule.fine { "Firebase initialized: start token observing" }
            FirebaseMessaging.getInstance().token
                .addOnFailureListener(ReportFailureListener())
                .addOnSuccessListener { token -> tokenStore.token.set(token) }
        }
    }

    class FcmHolder(constructor: (Context) -> Fcm) :
        SingletonHolder<Fcm, Context>(constructor)
}
