/*
 * Reports the opt-in consent state on each analytics event under consent_optin_state.
 */
package consent

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import consent.optin.GdprOptInController
import consent.optin.OptInState

class OptInConsentListener(
    private val optInConsent: GdprOptInController,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        builder.addString(
            when (optInConsent.state) {
                OptInState.UNKNOWN -> "unknown"
                OptInState.ACCEPTED -> "accepted"
                OptInState.REJECTED -> "rejected"
            },
            "consent_optin_state"
        )
    }
}
