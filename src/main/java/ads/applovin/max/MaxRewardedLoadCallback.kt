/*
 * Completes the suspension started in MaxRewardedMediatorLoader.loadRewardedAd with a LoadResult.
 * On load it builds an AdEvent, finishes the attempt on the owner's tracker, wraps the ad in a
 * RewardedController and resumes with LoadSuccess. On failure it stores the error on the owner,
 * detaches and destroys the ad, and resumes with LoadFailure. Both paths resume only while the
 * continuation is active, so a late callback after cancellation does nothing.
 */
package ads.applovin.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import pricing.BidResult
import impression.ImpressionId
import kotlinx.coroutines.CancellableContinuation
import maxutils.AdEvent
import maxutils.WaterfallInfoMapper
import tracking.TrackedEvent
import loading.LoadResult
import ads.rewarded2.RewardedAdHolder

internal class MaxRewardedLoadCallback(
    private val placement: ImpressionId,
    private val startTime: Long,
    private val owner: MaxRewardedMediatorLoader,
    private val adRequest: CustomFloorData,
    private val adUnitId: String,
    private val rewardedAd: MaxRewardedAd,
    private val continuation: CancellableContinuation<LoadResult<RewardedAdHolder>>
) : RewardedListenerBase() {

    override fun onAdLoaded(ad: MaxAd) {
        val adType = AdType.REWARDED
        // The load end time is passed as the event's displayTime, and startTime is passed as its
        // loadTime.
        val endTime = owner.calendar.now()

        val adEvent = AdEvent.create(
            maxAd = ad,
            type = adType,
            impressionId = placement,
            loadTime = startTime,
            displayTime = endTime,
            floor = adRequest,
            adUnitId = adUnitId,
            customData = null
        )
        val trackedAdEvent = TrackedEvent(adEvent, false, owner.loggerDi)

        // Finishes the attempt with no error, recording the event's network and revenue.
        owner.controllerAttemptTracker.finishAttempt(
            owner.adMode,
            adEvent,
            error = null,
            floor = adRequest,
            network = adEvent.network,
            revenue = adEvent.revenue
        )

        val controller = RewardedController(
            event = adEvent,
            trackedEvent = trackedAdEvent,
            sessionTracker = owner.sessionTracker,
            rewardedAd = rewardedAd,
            initialImpressionData = null,
            calendar = owner.calendar
        )

        // Maps the MAX waterfall for this impression into the result's waterfall info.
        val waterfallInfo = WaterfallInfoMapper.map(ad.waterfall, placement, adType, null)
        // Revenue is scaled by 1000; for example 0.0025 becomes a BidResult price of 2.5.
        val bidResult = BidResult(ad.revenue * 1000.0)

        val loadResult = LoadResult.LoadSuccess(
            adHolder = controller,
            waterfallInfo = waterfallInfo,
            bidResult = bidResult
        )
        // The check skips resuming once the continuation was cancelled or already resumed.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(loadResult))
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // getState in the loader reads lastError4 when its own lastError is null, to report this
        // failure in finishAttempt.
        owner.lastError4 = error

        // Listeners are cleared before destroy so the failed instance cannot call back into this
        // callback or the revenue listener.
        with(rewardedAd) {
            setListener(null)
            setRevenueListener(null)
            destroy()
        }

        val errorMsg = error.message
        val waterfallInfo = WaterfallInfoMapper.map(error.waterfall, placement, AdType.REWARDED, null)
        val loadResult = LoadResult.LoadFailure(errorMsg, waterfallInfo)
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(loadResult))
        }
    }
}
