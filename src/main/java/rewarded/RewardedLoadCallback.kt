/*
 * Receives the outcome of one BidMachine rewarded load and resumes the coroutine waiting in
 * RewardedLoader with a BidLoadResult. A failure becomes a partner error result, and a success is
 * priced and wrapped in a BidMachineRewardedAd. The isLoading flag is shared with the cancellation
 * handler, and clearing it on success keeps that handler from destroying an ad already handed to
 * the caller.
 */
package rewarded

import adbase.AdBase
import adloader.Placement
import adprovider.ErrorMapper
import app.session.SessionTracker
import bidding.BidLoadResult
import bidding.PartnerItem
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import impression.ImpressionId
import impression.ImpressionParams
import io.bidmachine.models.AuctionResult
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError
import kotlinx.coroutines.CancellableContinuation
import rewardedconfig.RewardedConfig
import java.util.concurrent.atomic.AtomicBoolean

class RewardedLoadCallback(
    val placement: Placement,
    val loader: RewardedLoader,
    val startTimestamp: Long,
    val placementId: String,
    val rewardedAd: RewardedAd,
    val request: RewardedRequest,
    val isLoading: AtomicBoolean,
    val continuation: CancellableContinuation<BidLoadResult<AdBase>>
) : SimpleRewardedListener() {

    override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
        // While the flag is set, the failed SDK ad is detached and destroyed here, since no result
        // will take ownership of it.
        var shouldCancel: Boolean = isLoading.get()
        if (shouldCancel) {
            rewardedAd.let {
                it.setListener(null)
                it.destroy()
            }
        }
        val errorType: PartnerItem = ErrorMapper.toPartnerItem(error)
        val exitInfo: String = error.code.toString()
        val preset: BidLoadResult.Error<AdBase> = loader.buildError(placementId, errorType, exitInfo)
        // The coroutine is resumed only while the continuation is still active, so one that was
        // already cancelled or resumed is not resumed again.
        shouldCancel = continuation.isActive
        if (shouldCancel) {
            continuation.resumeWith(Result.success(preset))
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        val section: Boolean
        val priceValue: AuctionResult? = ad.auctionResult
        // The auction price is used when an auction result exists; otherwise the placement floor
        // is used, so with no auction result and a floor of 0.5 the price is 0.5.
        val texts: Double = priceValue?.price ?: placement.floorPrice
        val type: AdType = loader.adType
        val impressionId: ImpressionId = placement.impressionId
        val endTime: Long = loader.clock.now()
        val parts: AdNetwork = loader.adNetworkBase.getAdNetwork()
        val originalCreativeId: AuctionResult? = ad.auctionResult
        val creativeId: String? = originalCreativeId?.creativeId
        val sourcePosition: AuctionResult? = ad.auctionResult
        val src: String? = sourcePosition?.demandSource
        val firstNumber = ImpressionParams(
            type,
            impressionId,
            texts,
            loadStartTimestamp = startTimestamp,
            loadEndTimestamp = endTime,
            network = parts,
            adUnit = placementId,
            creativeId = creativeId,
            demandSource = src
        )
        val sortedSources: RewardedConfig = RewardedConfig(firstNumber, true, loader.networkParams)
        val root: SessionTracker = loader.sessionTracker
        val line: BidLoadResult.Success<AdBase> = loader.buildResult(
            placementId,
            null,
            texts,
            BidMachineRewardedAd(
                params = firstNumber,
                properties = sortedSources,
                rewardedAd = rewardedAd,
                sessionTracker = root,
                request = request
            )
        )
        // The flag is cleared before resuming so that a cancellation handler firing afterwards
        // leaves alone the ad that the result now owns.
        isLoading.set(false)
        section = continuation.isActive
        if (section) {
            continuation.resumeWith(Result.success(line))
        }
    }
}
