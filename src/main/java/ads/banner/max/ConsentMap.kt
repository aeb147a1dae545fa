/*
 * Turns each revenue payment MAX reports for a banner into an ad event carrying the load's
 * impression id, attempt start time, custom floor and ad unit, and sends it through the
 * coroutine-scope provider.
 */
package ads.banner.max

import app.banner.mediator.BannerMediatorParams
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import maxsdk.AdEvent
import maxsdk.BundleFactory
import maxsdk.CoroutineScopeProvider

/**
 * Reports the revenue MAX pays for a loaded banner through the loader's MAX wrapper, under the load's placement.
 */
internal class ConsentMap(
    private val sdk: CoroutineScopeProvider,
    private val impressionId: ImpressionId,
    private val attemptStartTime: Long,
    private val customFloor: CustomFloorData,
    private val adUnitId: String?,
    private val params: BannerMediatorParams
) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) {
        val event = AdEvent.AdEventFactory.create(
            ad, AdType.BANNER, impressionId, attemptStartTime, -1, customFloor, adUnitId, BundleFactory.create(ad)
        )
        // The placement is read from the params when the payment arrives, not when the listener
        // was built.
        sdk.send(event, params.placement)
    }
}
