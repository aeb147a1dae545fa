/*
 * Loads one Ogury rewarded ad per bid and suspends until the SDK reports success or failure. The
 * bid data supplies the price floor from BidResult.value and the ad unit id. The load listener
 * receives this loader so it can reach the clock, provider, settings and session tracker, and so
 * it can build the results.
 */
package ads.rewarded

import adloader.AdLoader
import adloader.LoadRequest
import bid.BidResult
import bidding.LoadEvent
import bidding.PartnerItem
import com.ogury.ad.OguryRewardedAd
import ads.provider2.DependencyProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import oguryrewarded.OguryRewardedArgs
import rewarded.Rewarded
import app.session.SessionTracker

internal class OguryRewardedLoader(
    args: OguryRewardedArgs,
) : AdLoader<String, OguryRewardedAdType>(args.provider, args.component.settings.clock) {
    /**
     * Exposed for the load listener, which passes it as settings to each controller's listener.
     */
    val adSettings: DependencyProvider = args.component.settings
    val sessionTracker: SessionTracker = args.component.sessionTracker

    override suspend fun loadAd(
        bidData: Triple<*, BidResult, String>?,
        request: LoadRequest,
        timestamp: Long,
    ): LoadEvent<Rewarded> {
        // Without bid data there is no ad unit to load, so the load fails immediately with an
        // empty ad unit id.
        if (bidData == null) {
            return failResult("", PartnerItem.MISSING_AD_UNIT, null)
        }

        val priceFloor = bidData.second.value
        val adUnitId = bidData.third

        logger.config { "[OguryRewarded] process request with priceFloor $priceFloor & adUnit: $adUnitId" }

        // Stays suspended until the listener resumes it. Nothing here cancels the SDK load if the
        // caller is cancelled.
        return suspendCancellableCoroutine { continuation ->

            val loadCallbacks = OguryRewardedLoadListener(
                continuation = continuation,
                loader = this,
                request = request,
                priceFloor = priceFloor,
                timestamp = timestamp,
                adUnitId = adUnitId,
            )

            OguryRewardedAd(request.context, adUnitId).run {
                // The listener is set before load() so that no load callback can be missed.
                setListener(loadCallbacks)
                load()
            }
        }
    }
}
