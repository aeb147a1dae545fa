/*
 * Translates the analytics consent decision into the matching CCPA consent value and assigns it to
 * the base holder's state.
 */
package analytics

import app.consent3.BaseConsentHolder
import app.consent3.ConsentSettings
import app.utils.Clock
import privacy.ccpa.ConsentCcpa

/**
 * The analytics (CCPA region) consent decision, kept in the CCPA settings.
 */
class AnalyticsConsentHolder(
    settings: ConsentSettings<ConsentCcpa>,
    clock: Clock,
) : BaseConsentHolder<ConsentCcpa>(settings, clock), AnalyticsConsentManager {

    override fun setState(state: AnalyticsConsentState) {
        this.state = when (state) {
            AnalyticsConsentState.UNKNOWN -> ConsentCcpa.UNKNOWN
            AnalyticsConsentState.ACCEPTED -> ConsentCcpa.ACCEPTED
            // REJECTED maps to DENIED; the other two keep their names.
            AnalyticsConsentState.REJECTED -> ConsentCcpa.DENIED
        }
    }
}
