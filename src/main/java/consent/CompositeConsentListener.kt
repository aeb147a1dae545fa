/*
 * Passes one event builder on to five consent listeners, so a caller registers a single listener
 * instead of five.
 */
package consent

import app.analytics.listener.AnalyticsEventListener
import app.analytics.listener.ToggleableEventListener
import com.lorrafen.analytics.event.AnalyticsEvent

class CompositeConsentListener(
    private val limitAdListener: LimitAdListener,
    appliesListener: AppliesListener,
    easyConsentListener: EasyConsentListener,
    private val consentProvider: ToggleableEventListener,
    ccpaConsentListener: CcpaConsentListener,
) : AnalyticsEventListener {

    /**
     * setOf keeps insertion order, so fields are added in this sequence. consentProvider's
     * isEnabled is never read here, so it is called like the rest.
     */
    private val listeners = setOf(
        limitAdListener,
        appliesListener,
        easyConsentListener,
        consentProvider,
        ccpaConsentListener,
    )

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        listeners.forEach { it.onEvent(builder) }
    }
}
