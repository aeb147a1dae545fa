/*
 * Writes the CCPA consent state to each analytics event under consent_ccpa_state.
 */
package consent

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import privacy.ccpa.ConsentCcpa as CcpaConsent
import analytics.AnalyticsConsentManager as CcpaConsentProvider

class CcpaConsentListener(
    private val ccpaConsent: CcpaConsentProvider,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        builder.addString(
            when (ccpaConsent.state) {
                CcpaConsent.UNKNOWN -> "unknown"
                CcpaConsent.ACCEPTED -> "accepted"
                // DENIED is sent as rejected, the same word the other consent listeners use for a
                // refusal.
                CcpaConsent.DENIED -> "rejected"
            },
            "consent_ccpa_state"
        )
    }
}
