/*
 * Tags each analytics event with an integer code for the consent region under the key applies.
 */
package consent

import app.analytics.listener.AnalyticsEventListener
import app.consent.AppliesProvider
import app.consent.ConsentRegion
import com.lorrafen.analytics.event.AnalyticsEvent

class AppliesListener(
    private val regionDetector: AppliesProvider,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        builder.addInt(
            when (regionDetector.getRegion()) {
                ConsentRegion.UNKNOWN -> -1
                ConsentRegion.NON_EU -> 0
                ConsentRegion.EU -> 1
                ConsentRegion.CA -> 2
                ConsentRegion.OPT_IN -> 3
                // The regions the applies code has no number for here (LGPD, COPPA).
                else -> -1
            },
            "applies"
        )
    }
}
