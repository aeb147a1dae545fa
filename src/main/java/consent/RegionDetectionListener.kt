/*
 * Adds a region_detection string that combines where the region came from with the region itself.
 */
package consent

import app.analytics.listener.AnalyticsEventListener
import app.consent.AppliesProvider
import app.consent.ConsentRegion
import app.consent.ConsentSource
import com.lorrafen.analytics.event.AnalyticsEvent

class RegionDetectionListener(
    private val regionDetector: AppliesProvider,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        // Only a SERVER source names the region; for example, EU from the server gives eu_server.
        // NO_RESPONSE and MANUAL both give no_response, while UNKNOWN or unnamed server regions
        // give an empty string.
        val text = when (regionDetector.source) {
            ConsentSource.SERVER -> when (regionDetector.getRegion()) {
                ConsentRegion.NON_EU -> "non_eu_server"
                ConsentRegion.EU -> "eu_server"
                ConsentRegion.CA -> "ca_server"
                ConsentRegion.OPT_IN -> "opt_in_server"
                ConsentRegion.UNKNOWN -> ""
                // The regions this text has no name for (LGPD, COPPA).
                else -> ""
            }
            ConsentSource.NO_RESPONSE -> "no_response"
            // No server answer yet (the stored default), or the region the start check fell back to.
            ConsentSource.MANUAL -> "no_response"
        }

        builder.addString(text, "region_detection")
    }
}
