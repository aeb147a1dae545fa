/*
 * Reports the GDPR consent state under consent_gdpr_state and exposes whether the listener counts
 * as enabled.
 */
package consent

import app.analytics.listener.ToggleableEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import app.consent4.ConsentFlowController
import app.consent4.ConsentState

class GdprConsentListener(
    private val gdprConsent: ConsentFlowController,
) : ToggleableEventListener {

    /**
     * True only for PARTIAL or REJECTED, and false for UNKNOWN and ACCEPTED. The state is read
     * again on every access, never cached.
     */
    override val isEnabled: Boolean
        get() = gdprConsent.state.let {
            it == ConsentState.PARTIAL || it == ConsentState.REJECTED
        }

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        // The state is read independently of isEnabled, so each call reports whatever the
        // controller holds at that moment.
        val state = when (gdprConsent.state) {
            ConsentState.UNKNOWN -> "unknown"
            ConsentState.ACCEPTED -> "accepted"
            ConsentState.REJECTED -> "rejected"
            ConsentState.PARTIAL -> "partial"
        }
        builder.addString(state, "consent_gdpr_state")
    }
}
