package gdpr

import app.consent.AppliesProvider
import app.consent.ConsentRegion
import app.consent3.ConsentSettings
import app.consent4.ConsentFlowController
import app.consent4.ConsentState
import app.utils.Clock
import io.reactivex.Single

/**
 * The GDPR (ads) consent decision the consent manager drives, kept in the GDPR settings.
 */
class GdprConsentHolder(
    settings: ConsentSettings<ConsentState>,
    clock: Clock,
    private val regionProvider: AppliesProvider,
) : ConsentFlowController(settings, clock), GdprConsentManager {

    // No consent sync server is wired to the module: a sync answers the decision as stored.
    override val syncManager = object : GdprConsentManager.SyncManager {
        override fun sync(): Single<Any> = Single.fromCallable { state }
    }

    override fun updateState(state: ConsentState) {
        this.state = state
    }

    override fun onSyncCompleted(result: Any) = Unit

    override fun clearConsent() {
        state = ConsentState.UNKNOWN
    }

    /** TCF vendor consents are shown where GDPR applies. */
    override fun areVendorConsentsEnabledForDisplay(): Boolean =
        regionProvider.getRegion() == ConsentRegion.EU
}
