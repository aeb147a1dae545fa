/*
 * Loads a MAX rewarded ad by suspending until a MaxRewardedLoadCallback resumes with a LoadResult.
 * loadRewardedAd attaches the revenue and load listeners, applies config extras, reports any bid
 * floor, clears both error fields, then calls loadAd. getState cancels any load job, logs a
 * pending bidding attempt, and on failure or when forced destroys the ad and finishes the attempt
 * with the last error. rewardedAd and lastError4 are shared with the callback, which writes
 * lastError4 and destroys the ad on failure.
 */
package ads.applovin.max

import android.app.Activity
import analytics.attempt.CyvoNorTracker
import app.bidding.BiddingAttemptDataImpl
import app.lifecycle.ForegroundStateSource
import app.session.SessionTracker
import app.utils.Clock
import ads.applovin.config.AdUnitConfig
import ads.mediator.BaseMaxMediatorLoader
import ads.provider2.DependencyProvider
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.lorrafen.ads.FirebaseFlags
import floor.CustomFloorData
import impression.ImpressionId
import kotlinx.coroutines.Job
import attempts.AttemptLogger
import maxutils.AdEventSink
import maxutils.BidFloorReporter
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.LogHolder
import loadstate.LoadState
import pricing.BidResult
import loading.LoadRequest
import loading.LoadResult
import ads.rewarded2.RewardedAdHolder

/**
 * Implements awaiting Max ad via MaxRewardedAd
 */
internal abstract class MaxRewardedMediatorLoader(
    protected val activity: Activity,
    val maxWrapper: AdEventSink,
    protected val config: AdUnitConfig,
    val calendar: Clock,
    val sessionTracker: SessionTracker,
    protected val attemptLogger: AttemptLogger,
    val loggerDi: DependencyProvider,
    val controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ForegroundStateSource,
) : BaseMaxMediatorLoader<RewardedAdHolder, LoadRequest>(applicationTracker) {

    /**
     * Holds the current MAX instance; getState destroys it and sets it to null.
     */
    private var rewardedAd: MaxRewardedAd? = null
    private var loadJob: Job? = null
    private var loadResult: BiddingAttemptDataImpl? = null

    /**
     * Written by MaxRewardedLoadCallback on load failure and cleared at the start of each load.
     */
    var lastError4: MaxError? = null
    val adMode = FirebaseFlags.MAX_MULTI

    override fun getState(isForced: Boolean): LoadState<RewardedAdHolder> {
        loadJob?.cancel()

        // Logs only when the stored attempt has bidding entries, then clears it so an attempt is
        // logged at most once.
        loadResult
            ?.takeIf { it.bidding.isNotEmpty() }
            ?.let(attemptLogger::logAttempt)
        loadResult = null

        // The ad is destroyed and the attempt finished when updateState accepts the failure built
        // from errorReason, or always when isForced is true.
        if (updateState(LoadResult.LoadFailure(errorReason)) || isForced) {
            rewardedAd?.apply {
                LogHolder.logger.d("MaxMediatorLoader destroy rewarded")
                setListener(null)
                destroy()
            }
            // Cleared so the next load gets a fresh instance from getInstance.
            rewardedAd = null
            // lastError (timeout, no fill) or else lastError4, which the load callback sets, is
            // read here for the attempt result.
            controllerAttemptTracker.finishAttempt(adMode, error = (lastError ?: lastError4)?.message)
        }
        return getState()
    }

    suspend fun loadRewardedAd(
        adUnitId: String,
        bidResult: BidResult?,
        floorData: CustomFloorData,
        impressionId: ImpressionId,
    ): LoadResult<RewardedAdHolder> {
        // Captured before suspending and passed to both listeners as the load start time.
        val startTime = calendar.now()

        return suspendCancellableCoroutine { continuation ->
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)?.apply {
                setRevenueListener(
                    MaxRevenuePaidListener(
                        owner = this@MaxRewardedMediatorLoader,
                        placement = impressionId,
                        loadTime = startTime,
                        adRequest = floorData,
                        adUnitId = adUnitId
                    )
                )
                // The callback gets the continuation and this instance, so it can resume this
                // suspension and destroy the ad on failure.
                setListener(
                    MaxRewardedLoadCallback(
                        placement = impressionId,
                        startTime = startTime,
                        owner = this@MaxRewardedMediatorLoader,
                        adRequest = floorData,
                        adUnitId = adUnitId,
                        rewardedAd = this,
                        continuation = continuation
                    )
                )
                val configExtras = config.extraParameters()
                // Every extra parameter from the ad unit config is set before loadAd.
                for ((key, value) in configExtras) {
                    setExtraParameter(key, value)
                }
                // The floor is reported only when a bid result was given, using its price.
                bidResult?.let { bid ->
                    BidFloorReporter.report(this, bid.price)
                }
                // Both errors are cleared before loadAd so getState reports only an error from
                // this load.
                lastError = null
                lastError4 = null
                loadAd()
            }
        }
    }

}
