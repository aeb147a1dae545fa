/*
 * Writes waterfall fields to an analytics event: the network name as m_type and, when set, the
 * trimmed ad unit. Nothing is written when network is null.
 */
package impression

import com.lorrafen.analytics.event.AnalyticsEvent

interface WaterfallEventSource {
    val adUnit: String?
    val network: AdPlacementInfo?

    fun writeEventFields(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        network?.run {
            builder.putString(this.name, "m_type")

            // The ad unit is left out for networks in
            // AdPlacementInfo.DelayClickZoneEvent.placements.
            if (adUnit != null && this !in AdPlacementInfo.DelayClickZoneEvent.placements) {
                builder.putString(adUnit!!.trim(), "adunit")
            }
        }
    }
}
