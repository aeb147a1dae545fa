/*
 * Keeps the GDPR consent decision on the consent flow controller, whose state it sets, and stores
 * the choices in the GDPR settings. Recording writes the choices and then the state. Clearing
 * deletes the choices and resets the state to UNKNOWN. consentStates reads both values again on
 * each subscription.
 */
package gdpr

import app.consent.AppliesProvider
import app.consent.ConsentRegion
import app.consent4.ConsentFlowController
import app.consent4.ConsentState
import app.consent4.GdprConsentStateInfo
import app.consent4.SharedPrefsGdprConsentSettings
import app.utils.Clock
import io.reactivex.Single

/**
 * The GDPR (ads) consent decision the consent manager drives, kept in the GDPR settings.
 */
class GdprConsentHolder(
    private val settings: SharedPrefsGdprConsentSettings,
    clock: Clock,
    private val regionProvider: AppliesProvider,
) : ConsentFlowController(settings, clock), GdprConsentManager {

    // No consent sync server is wired to the module: a sync answers the decision as stored.
    override val syncManager = object : GdprConsentManager.SyncManager {
        // The callable runs on each subscription, so every sync reports the state at that moment.
        override fun sync(): Single<Any> = Single.fromCallable { state }
    }

    override fun updateState(state: ConsentState) {
        this.state = state
    }

    /**
     * There is nothing to apply, because the sync only echoes the stored state.
     */
    override fun onSyncCompleted(result: Any) = Unit

    override fun clearConsent() {
        // The choices are deleted before the state is reset, so an observer of UNKNOWN does not
        // find old choices still stored.
        settings.stateInfo.delete()
        state = ConsentState.UNKNOWN
    }

    override fun consentStates(): Single<Pair<ConsentState, GdprConsentStateInfo>> =
        Single.fromCallable { state to settings.stateInfo.get() }

    /** The applies request sends this time as the TCF date. */
    override fun commit() = settings.tcfModifiedTimestamp.set(System.currentTimeMillis())

    /** The choices are stored before the state, so observers of the state read them stored. */
    override fun record(state: ConsentState, info: GdprConsentStateInfo) {
        settings.stateInfo.set(info)
        updateState(state)
    }

    /** TCF vendor consents are shown where GDPR applies. */
    override fun areVendorConsentsEnabledForDisplay(): Boolean =
        regionProvider.getRegion() == ConsentRegion.EU
}
