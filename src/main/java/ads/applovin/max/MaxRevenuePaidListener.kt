/*
 * Turns each paid MAX rewarded ad into an AdEvent and sends it through the owning loader's
 * maxWrapper.
 */
package ads.applovin.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import maxutils.AdEvent
import maxutils.BundleFactory

/**
 * Max revenue listener.
 */
internal class MaxRevenuePaidListener(
    private val owner: MaxRewardedMediatorLoader,
    private val placement: ImpressionId,
    private val loadTime: Long,
    private val adRequest: CustomFloorData,
    private val adUnitId: String,
) : MaxAdRevenueListener {

    /**
     * displayTime is -1 because this event is built at revenue time. loadTime is the time the
     * loader captured before loading. customData comes from BundleFactory for this ad.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        val event = AdEvent.create(
            maxAd = ad,
            type = AdType.REWARDED,
            impressionId = placement,
            loadTime = loadTime,
            displayTime = -1L,
            floor = adRequest,
            adUnitId = adUnitId,
            customData = BundleFactory.create(ad)
        )
        // The second argument to send is always null from this listener.
        owner.maxWrapper.send(event, null)
    }
}
