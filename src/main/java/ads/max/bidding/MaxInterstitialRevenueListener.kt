/*
 * Sends each paid-revenue callback for a MAX interstitial to the owner's eventSink as an AdEvent.
 * The event is built from the same request data that the load listener receives.
 */
package ads.max.bidding

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import maxsdk.AdEvent
import maxsdk.BundleFactory

internal class MaxInterstitialRevenueListener(
    private val owner: MaxInterstitialLoader<*>,
    private val adUnit: ImpressionId,
    private val requestTimeMillis: Long,
    private val attributes: CustomFloorData,
    private val adUnitId: String,
): MaxAdRevenueListener{
    override fun onAdRevenuePaid(ad: MaxAd) {
        // Passes -1 where the load listener passes the current time, and adds a bundle built from
        // the ad; the placement stays null.
        owner.eventSink.send(
            AdEvent.AdEventFactory.create(ad, AdType.INTERSTITIAL, adUnit, requestTimeMillis, -1, attributes, adUnitId, BundleFactory.create(ad)),
            placement = null

            )
    }

}
