/*
 * Turns AdMob mediation impression data into analytics events for banner, interstitial and
 * rewarded ads, and sends them through the analytics manager. Each report method picks an event
 * name and calls the shared builder. The builder writes the common parameters and then runs an
 * optional extra step. Only the interstitial path uses that step, to append parameters from the
 * impression repository.
 */
package lanvitec.impression

import ads.storage.ImpressionRepository
import analytics2.AnalyticsManager
import android.os.Bundle
import com.lorrafen.analytics.event.AnalyticsEvent

internal class AnalyticsImpressionReporter(
    private val analyticsTracker: AnalyticsManager,
    private val impressionRepository: ImpressionRepository
) : ImpressionReporter {

    override fun reportBannerImpression(data: AdMobMediationImpressionData) {
        val event = buildImpressionEvent("ad_banner_impression_check", data, null)
        analyticsTracker.sendEvent(event)
    }

    override fun reportInterstitialImpression(data: AdMobMediationImpressionData) {
        val event = buildImpressionEvent("ad_interstitial_impression_check", data) { builder ->
            impressionRepository.addParams(builder)
        }
        analyticsTracker.sendEvent(event)
    }

    override fun reportRewardedImpression(data: AdMobMediationImpressionData) {
        val event = buildImpressionEvent("ad_rewarded_impression_check", data, null)
        analyticsTracker.sendEvent(event)
    }

    companion object {

        fun buildImpressionEvent(
            name: String,
            data: AdMobMediationImpressionData,
            block: ((AnalyticsEvent.Builder) -> Unit)?
        ): AnalyticsEvent {
            val builder = AnalyticsEvent.Builder(name.toString(), false, false)
            with(builder) {
                param(data.network.networkName, "networkName")
                val revenue: Double = data.revenue
                val bundle: Bundle = this.params
                // Revenue is written straight into the builder's bundle as a double rather than
                // through param.
                bundle.putDouble("revenue", revenue)
                val network: String? = data.networkPlacement
                // A null placement is sent as "unknown", so this key is present on every event.
                param(network ?: "unknown", "networkPlacement")

                data.addMediationParams(this)
                if (block != null) {
                    block.invoke(this)
                }

                return build()
            }
        }
    }
}
