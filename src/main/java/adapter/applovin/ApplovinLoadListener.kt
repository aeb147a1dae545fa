/*
 * Receives the MAX load callbacks for one banner request and resumes the loader's suspended call
 * with a BidOutcome. On failure it asks the loader to destroy the view, maps the MaxError to a
 * BidError and resumes with a failure carrying the numeric code. On success it builds impression
 * parameters, a reporter and an ApplovinBannerAd around the same MaxAdView. It then clears the
 * shared loading flag and resumes with a Success.
 */
package adapter.applovin

import app.ads.mediation.BidType
import ads.applovin.ErrorMapper
import ads.banner.BannerContainer2
import ads.banner.BannerLoaderConfig
import ads.banner.max.BaseMaxAdViewListener
import ads.banner2.BannerEventReporter
import ads.max.BundleFactory
import ads.max.NetworkResolver
import bidding.BidOutcome
import bidding.loader.BidRequest
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.lorrafen.ads.AdNetwork
import impression.AdPlacementInfo
import impression.ImpressionParams
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal class ApplovinLoadListener(
    private val owner: ApplovinBannerLoader,
    private val request: BidRequest,
    private val requestTime: Long,
    private val adUnit: String,
    private val adConfig: BannerLoaderConfig,
    private val container: BannerContainer2,
    private val maxAdView: MaxAdView,
    private val priceFloor: Double,
    private val loading: AtomicBoolean,
    private val continuation: CancellableContinuation<BidOutcome>,
) : BaseMaxAdViewListener() {
    override fun onAdLoadFailed(
        adUnitId: String,
        error: MaxError,
    ) {
        owner.logger.i { "[ApplovinBanner] Loading failed with error: ${error.code}" }
        // The loading flag is still true here, so the failed view is destroyed rather than kept.
        owner.destroyOnMainThread(loading, maxAdView)
        val mappedError = ErrorMapper.map(error)
        val outcome = owner.failure(adUnit, mappedError, error.code.toString())
        // A continuation that is no longer active, for example one already cancelled, is not
        // resumed.
        if (continuation.isActive) {
            continuation.resume(outcome)
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Reported revenue is scaled by 1000, so 0.0025 becomes 2.5. The same value goes into both
        // the impression parameters and the outcome.
        val revenue = ad.revenue * 1000
        val impressionParams =
            ImpressionParams(
                adType = owner.consentMap,
                impressionId = request.impressionId,
                revenue = revenue,
                requestTime = requestTime,
                loadTime = owner.clock.now(),
                network = NetworkResolver.resolve(ad.networkName).takeIf { it != AdNetwork.Unknown } ?: AdNetwork.AsIs(ad.networkName),
                creativeId = BundleFactory.creativeId(ad),
                campaignId = BundleFactory.campaignId(ad),
                adUnit = adUnit,
                placement =
                    when (owner.bidType) {
                        BidType.PRE_BID -> AdPlacementInfo.ApplovinIntegrationPreBid
                        BidType.POST_BID -> AdPlacementInfo.ApplovinIntegrationPostBid
                    },
            )

        val reporter =
            BannerEventReporter(
                impressionData = impressionParams,
                config = adConfig,
                withBids = true,
                request = request,
                auctionConfig = owner.auctionConfig,
            )

        val bannerAd =
            ApplovinBannerAd(
                bidType = owner.bidType,
                container = container,
                view = maxAdView,
                maxAdView = maxAdView,
                impressionParams = impressionParams,
                reporter = reporter,
            )

        val outcome =
            BidOutcome.Success(
                bidType = owner.bidType,
                adNetwork = owner.adNetwork,
                priority = owner.priority,
                adUnit = adUnit,
                priceFloor = priceFloor,
                revenue = revenue,
                ad = bannerAd,
            )
        // The flag is cleared before resuming, so a cancellation handler running afterwards leaves
        // alone the view the banner now owns.
        loading.set(false)
        if (continuation.isActive) {
            continuation.resume(outcome)
        }
    }
}
