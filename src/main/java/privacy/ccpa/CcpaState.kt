package privacy.ccpa

import app.consent.AppliesProvider
import app.consent3.BaseConsentHolder
import app.consent3.ConsentHolder
import app.utils.Clock
import kotlinx.coroutines.launch

/**
 * Holds the CCPA consent and tells whether CCPA applies.
 */
internal class CcpaState(
    private val settings: CcpaSettings,
    private val scope: AppliesProvider,
    clock: Clock
) : BaseConsentHolder<ConsentCcpa>(settings, clock), ConsentHolder<ConsentCcpa> {

    /**
     * Whether ccpa applies or not.
     */
    val applies: Boolean
        get() = settings.applies.get()

    /**
     * Collection keeps running in the provider's scope, so every later data emission is applied,
     * not just the first.
     */
    init {
        scope.coroutineScope.launch {
            scope.dataFlow.collect { data ->
                // Update data only if consent was calculated before for these settings
                if (!isEmpty) {
                    // Applies is refreshed on every emission once a consent exists, even when the
                    // consent itself stays the same.
                    settings.applies.set(data.applies)

                    if (data.forced) {
                        // A forced value replaces the stored consent: accepted maps to ACCEPTED,
                        // anything else to DENIED.
                        val consent = if (data.isAccepted) ConsentCcpa.ACCEPTED else ConsentCcpa.DENIED
                        super.update(consent)
                    } else if (isUpToDate) {
                        // Check version and update if needed
                        super.updateVersion()
                    }
                }
            }
        }
    }
}
