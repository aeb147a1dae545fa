/*
 * Extends the consent contract with a change stream, a sync hook, direct state updates, clearing,
 * and the check for whether TCF vendor consents are shown.
 */
package gdpr

import app.consent4.ConsentState
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Holds the GDPR (ads) consent decision and syncs it with the vendor list.
 */
interface GdprConsentManager : GdprConsentApi {
    val changes: Observable<Unit>
    val syncManager: SyncManager

    fun updateState(state: ConsentState)
    fun onSyncCompleted(result: Any)
    fun clearConsent()
    fun areVendorConsentsEnabledForDisplay(): Boolean

    interface SyncManager {
        fun sync(): Single<Any>
    }
}
