/*
 * Runs one banner load through a mediator, building its params for each request and turning a
 * success into a banner with bid info.
 */
package mediator

import app.ads.predicted.AdImpressionTracker
import app.banner.mediator.BannerMediator
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorResult
import banner.MediatorBanner
import bid.BidInfo

/** A banner cycle's mediator: loads the banner of a request with the params made for it. */
internal class MediatorManager(
    val mediator: BannerMediator,
    private val params: (AdImpressionTracker) -> BannerMediatorParams
) {
    /** The loaded banner with its price and the mediator's ad unit; null when the mediator gives an error. */
    suspend fun loadBanner(request: AdImpressionTracker): MediatorBanner? {
        // Any result other than SuccessResult yields null, so the error details are dropped here.
        val result = mediator.loadBanner(request.impressionId, params(request))
        val success = result as? BannerMediatorResult.SuccessResult ?: return null
        val ad = success.ad
        // A missing price is reported as 0.0, and a missing waterfall leaves the ad unit null.
        return MediatorBanner(
            ad,
            BidInfo(ad.impressionData.network, success.price?.price ?: 0.0, adUnitId = success.waterfallInfo?.mediatorAdUnit)
        )
    }
}
