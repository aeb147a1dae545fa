/*
 * Turns the outcome of one MAX interstitial load into a LoadResult and resumes the coroutine
 * suspended in the loader's requestAd. On success it builds an AdEvent, closes the attempt in the
 * owner's tracker, wraps the ad in a MaxInterstitialController and returns waterfall and bid data.
 * On failure it detaches and destroys the ad and returns a Failure. Both paths resume only while
 * the continuation is still active.
 */
package ads.max.bidding

import ads.interstitial.InterstitialEventLogger
import app.ads.networks.provider.AdWaterfallInfo
import bid.BidResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import kotlinx.coroutines.CancellableContinuation
import loading.LoadResult
import maxsdk.AdEvent
import maxsdk.WaterfallInfoMapper

internal class MaxInterstitialLoadListener(
    private val adUnit: ImpressionId,
    private val requestTimeMillis: Long,
    private val owner: MaxInterstitialLoader<*>,
    private val attributes: CustomFloorData,
    private val adUnitId: String,
    private val continuation: CancellableContinuation<LoadResult>,
    private val ad: MaxInterstitialAd,
): DefaultMaxAdListener(){
    override fun onAdLoaded(ad: MaxAd) {
        val adType = AdType.INTERSTITIAL
        // requestTimeMillis marks when the request started and owner.calendar.now() marks the
        // moment the load finished.
        val adEvent: AdEvent =
            AdEvent.AdEventFactory.create(
                    ad,
                    adType,
                    adUnit,
                    requestTimeMillis,
                    owner.calendar.now(),
                    attributes,
                    adUnitId,
                    null


                )
        val eventLogger =  InterstitialEventLogger(
            ad = adEvent.toImpressionInfo(),
            revenueTrackingEnabled = false,
            di = owner.logger)

        // Revenue is scaled to a per-thousand figure, so a revenue of 0.002 is recorded as 2.0.
        owner.controllerAttemptTracker.finishAttempt(
                providerName = owner.adNetworkType,
                waterfall = AdWaterfallInfo(adEvent.network, ad.revenue * 1000, null, ad.networkName, ad.adUnitId),
                customFloor = attributes,
            )

        // Gets the MaxInterstitialAd given at construction, not the MaxAd passed to this callback.
        val controller = MaxInterstitialController(
                adInfo = adEvent,
                eventLogger =  eventLogger,
                maxAd = this.ad,
                priceCeiling = null,
                clock = owner.calendar,
            )
        val result = LoadResult.Success(
                ad =  controller,
                waterfallInfo =WaterfallInfoMapper.map(
                    ad.waterfall,
                    adUnit,
                    AdType.INTERSTITIAL,
                    null
                ) ,
                // revenue is per impression, the bid is per thousand impressions
                bidInfo = BidResult(
                        ad.revenue * 1000
                    )
            )

        // A cancelled or already resumed continuation is no longer active, so this check avoids a
        // second resume, which would throw.
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    result
                )
            )
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // Kept on the owner so that it can read the error after this callback.
        owner.loadError = error
        // Listeners are cleared before destroy so that this ad sends no further callbacks to them.
        ad.setListener(null)
        ad.setRevenueListener(null)
        ad.destroy()

        // The failure's waterfall is taken from the error, because there is no loaded ad to read
        // it from.
        val result = LoadResult.Failure(
            errorReason = error.message ,
            waterfallInfo = WaterfallInfoMapper.map(
                error.waterfall,
                adUnit,
                AdType.INTERSTITIAL,
                null
            )
        )

        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    result
                )
            )
        }
    }

}
