/*
 * Exposes the FCM token as the getString result for the token key in the FCM settings preferences,
 * read through a DoubleLifetimeStorage.
 */
package messaging.fcm

import android.content.Context
import app.coroutines.CoroutineScopes
import app.extensions.getPrefs
import preferences.DoubleLifetimeStorage

/**
 * Keeps the FCM token in shared preferences.
 */
internal class FcmTokenStore(
    context: Context,
) {

    /**
     * run builds the storage once per instance and keeps only its getString result, not the
     * storage itself.
     */
    val token = run {
        val preferences = context.getPrefs(PREFS_NAME)
        val scope = CoroutineScopes.ioScope
        DoubleLifetimeStorage(preferences, scope).getString(TOKEN_KEY, "")
    }

    private companion object {
        const val PREFS_NAME = "com.lorrafen.fcm.FCM_SETTINGS"
        const val TOKEN_KEY = "fcm_token"
    }
}
