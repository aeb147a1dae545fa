/*
 * Turns BidMachine's listener-based rewarded load into a suspending call. The price floor and
 * placement id come from the bid signal. A RewardedLoadCallback resumes the coroutine with the
 * result, and a CancellationHandler that shares its AtomicBoolean releases the ad if the coroutine
 * is cancelled mid-load. The callback uses sessionTracker and networkParams to build the loaded
 * ad.
 */
package rewarded

import adbase.AdBase
import adloader.AdLoader
import adloader.Placement
import app.session.SessionTracker
import bid.BidResult
import bidding.BidLoadResult
import bidding.CCProtectionEvent
import ads.provider2.DependencyProvider
import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import loading.LoaderParams
import media.util.DrmKeyRemovedConsumer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

class RewardedLoader(
    params: LoaderParams
) : AdLoader<String, RewardedAdProvider>(
    params.provider,
    params.analytics.dependencyProvider.clock
) {

    val sessionTracker: SessionTracker = params.analytics.sessionTracker

    val networkParams: DependencyProvider = params.analytics.dependencyProvider

    override suspend fun loadAd(
        signal: Triple<*, BidResult, String>?,
        entry: CCProtectionEvent,
        resultDebug: Long
    ): BidLoadResult<AdBase> {
        return suspendCancellableCoroutine<BidLoadResult<AdBase>> { continuation ->
            val placement = entry as Placement
            // With no signal the floor stays 0.0; otherwise it is the bid's price, so a bid priced
            // 1.2 gives a floor of 1.2.
            var targetPrice = 0.0
            if (signal != null) {
                val queryParams = signal.second.price
                targetPrice = queryParams
            }
            var placementId = signal?.third ?: ""
            val precision: String = "[BidMachineRewarded] process request with priceFloor "
            val ensureLatestAd = targetPrice
            if (logger2.isDebug) {
                DrmKeyRemovedConsumer.log(precision, ensureLatestAd.toString(), logger2.logger, Level.CONFIG)
            }
            // The flag starts true, meaning no result owns the ad yet; only the success callback
            // clears it.
            val explicitMediatorInit = AtomicBoolean(true)
            val rewardedLifecycle = RewardedAd(placement.context)
            val operation = RewardedRequest.Builder()
                .let {
                    val inflateAd = PriceFloorParams().addPriceFloor(targetPrice)
                    it.setPriceFloorParams(inflateAd)
                }
                .build()
            // resultDebug is passed through as the load start time that is recorded in the
            // impression parameters.
            val externally = RewardedLoadCallback(
                placement,
                this,
                resultDebug,
                placementId,
                rewardedLifecycle,
                operation,
                explicitMediatorInit,
                continuation
            )
            // The cancellation handler and the listener are attached before load starts, so
            // neither an early cancellation nor an early callback goes unhandled.
            continuation.invokeOnCancellation(CancellationHandler(this, explicitMediatorInit, rewardedLifecycle))
            rewardedLifecycle.setListener(externally)
            rewardedLifecycle.load(operation)
        }
    }
}
