package consent

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import consent.ccpa.CcpaConsent
import consent.ccpa.CcpaConsentProvider

class CcpaConsentListener(
    private val ccpaConsent: CcpaConsentProvider,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        builder.addString(
            when (ccpaConsent.state) {
                CcpaConsent.UNKNOWN -> "unknown"
                CcpaConsent.ACCEPTED -> "accepted"
                CcpaConsent.REJECTED -> "rejected"
            },
            "consent_ccpa_state"
        )
    }
}
