/*
 * Adds the current AGAP partner consent state to every analytics event as a lowercase string under
 * consent_agap_state.
 */
package consent

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import consent.agap.AgapConsent
import partners.PartnersConsentStatus

class AgapConsentListener(
    private val agapConsent: AgapConsent,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        builder.addString(
            when (agapConsent.state) {
                PartnersConsentStatus.UNKNOWN -> "unknown"
                PartnersConsentStatus.ACCEPTED -> "accepted"
                PartnersConsentStatus.PARTIAL -> "partial"
                PartnersConsentStatus.REJECTED -> "rejected"
            },
            "consent_agap_state"
        )
    }
}
