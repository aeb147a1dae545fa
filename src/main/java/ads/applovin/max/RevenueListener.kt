/*
 * Turns each paid-revenue callback from MAX into a rewarded ad event and hands that event, with
 * the placement, to the loader's MAX wrapper. The impression id, start time, floor data and
 * placement are fixed at construction, so one listener belongs to one load.
 */
package ads.applovin.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import maxsdk.AdEvent
import maxsdk.BundleFactory

/**
 * Revenue listener of [RewardedLoader]'s ads: builds the revenue event of a rewarded impression and
 * sends it to the loader's MAX wrapper.
 */
internal class RevenueListener(
    private val delegator: RewardedLoader,
    private val impressionId: ImpressionId,
    private val startTimeMillis: Long,
    private val bidResult: CustomFloorData,
    private val customPlacement: String?,
) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) {
        // The fifth argument, which the banner loader fills with the load's end time, is -1 here.
        val event = AdEvent.AdEventFactory.create(
            ad, AdType.REWARDED, impressionId, startTimeMillis, -1L, bidResult, customPlacement, BundleFactory.create(ad)
        )
        delegator.maxWrapper.send(event, customPlacement)
    }
}
