/*
 * Reports the easy consent state on each analytics event under consent_easy_state.
 */
package consent

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import daltetra.DalteTraHolder as EasyConsentHolder
import ri.DalteTraState

class EasyConsentListener(
    private val easyConsent: EasyConsentHolder,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        builder.addString(
            when (easyConsent.state) {
                DalteTraState.UNKNOWN -> "unknown"
                DalteTraState.ACCEPTED -> "accepted"
            },
            "consent_easy_state"
        )
    }
}
