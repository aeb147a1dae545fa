/*
 * Loads a rewarded ad by trying a configured list of ad units in order when bidding is enabled,
 * and otherwise falls straight back to the inherited load. On the bidding path, every attempt is
 * recorded in a BiddingAttemptDataImpl held in loadJobResult. scheduleTMax runs alongside a
 * sequential loop, and that loop uses the injected RetryTimeout to wait between failures. On
 * success, the result goes to onLoadSuccess and the wait is reset. Whenever the loop ends,
 * pendingResult is copied into result and loadAdUnitInternal(false) runs.
 */
package ads.applovin.max

import android.app.Activity
import com.lorrafen.ads.AdType
import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import ads.provider2.DependencyProvider
import analytics.attempt.CyvoNorTracker
import app.mirevel.RetryTimeout
import app.bidding.BiddingAttemptDataImpl
import app.bidding.BiddingRequestResultDataImpl
import app.lifecycle.ForegroundStateSource
import app.session.SessionTracker
import app.utils.Clock
import attemptlog.AttemptLogger2
import floor.CustomFloorData
import impression.ImpressionId
import wrapper.CoroutineScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.LogHolder
import java.util.logging.Level
import loading.LoadRequest
import loading.LoadResult

/**
 * Keeps only biddingConfig and adRetryTimeout for itself; every other constructor argument is
 * passed to MaxRewardedMediatorLoader.
 */
class BiddingAdUnitsRewardedMaxMediatorLoader(
    activity: Activity,
    maxWrapper: CoroutineScopeProvider,
    config: AdUnitConfig,
    private val biddingConfig: BiddingConfig,
    sessionTracker: SessionTracker,
    loggerDi: DependencyProvider,
    calendar: Clock,
    attemptLogger: AttemptLogger2,
    controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ForegroundStateSource,
    private val adRetryTimeout: RetryTimeout
) : MaxRewardedMediatorLoader(
    activity,
    maxWrapper,
    config,
    calendar,
    sessionTracker,
    attemptLogger,
    loggerDi,
    controllerAttemptTracker,
    applicationTracker
) {

    /**
     * On the bidding path, this returns only after both launched children finish, because
     * coroutineScope waits for all of its children.
     */
    override suspend fun load(request: LoadRequest, impressionId: ImpressionId) {
        if (!biddingConfig.isEnabled) {
            val log = LogHolder.logger
            if (log.isEnabled) {
                log.delegate.log(
                    Level.FINE,
                    "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(2): load attempt -> disabled"
                )
            }
            // runCatching discards any exception from loadAdUnitInternal, so the disabled path
            // does not throw out of load.
            runCatching {
                loadAdUnitInternal(false)
            }
            return
        }
        // A new record is made for each call, and each ad unit tried below appends one
        // BiddingRequestResultDataImpl to it.
        loadJobResult = BiddingAttemptDataImpl(AdType.REWARDED, impressionId)

        attemptTracker.loadAttempt(adMode)

        // coroutineScope returns the value of its last expression, here the Job of the second
        // launch. parentJob is assigned only after the scope completes.
        parentJob = coroutineScope {
            launch(Dispatchers.IO) {
                // The timeout task runs on the IO dispatcher, concurrently with the ad unit loop.
                scheduleTMax(request.timeout, request.retry)
            }
            launch {
                // Try the ad units one after another until one loads, waiting between failures
                for ((i, adUnitId) in biddingConfig.adUnits().withIndex()) {
                    // Checked before each ad unit, so a cancelled coroutine stops before starting
                    // another load.
                    if (!isActive) {
                        val log = LogHolder.logger
                        if (log.isEnabled) {
                            log.delegate.log(
                                Level.FINE,
                                "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(2): interrupted, skip load cycle"
                            )
                        }
                        break
                    }

                    waitForeground()

                    // startTime is read only after waitForeground returns, so time spent there is
                    // not counted in the recorded duration.
                    val startTime = calendar.now()
                    val tryLog = LogHolder.logger
                    if (tryLog.isEnabled) {
                        tryLog.delegate.log(
                            Level.FINE,
                            "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(2): try to load ad with adUnit $adUnitId"
                        )
                    }

                    val result = loadRewardedAd(
                        adUnitId,
                        null,
                        CustomFloorData.DEFAULT,
                        impressionId
                    )
                    if (result is LoadResult.LoadSuccess) {
                        // A success record carries the elapsed milliseconds and the price taken
                        // from the loaded ad's info.
                        loadJobResult?.addBidding(
                            BiddingRequestResultDataImpl(
                                biddingConfig.settings().mode,
                                null,
                                adUnitId,
                                calendar.now() - startTime,
                                result.loadedAd.info().price()
                            )
                        )
                        // Resets the wait sequence after a success; failures below advance it
                        // through nextTimeout.
                        adRetryTimeout.reset()
                        val log = LogHolder.logger
                        if (log.isEnabled) {
                            log.delegate.log(
                                Level.FINE,
                                "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(2): return $result"
                            )
                        }
                        onLoadSuccess(result)
                        break
                    }

                    // A failure record has the same fields as a success record, except there is no
                    // price.
                    loadJobResult?.addBidding(
                        BiddingRequestResultDataImpl(
                            biddingConfig.settings().mode,
                            null,
                            adUnitId,
                            calendar.now() - startTime
                        )
                    )

                    // No wait follows the last unit. With three units, a wait follows the failures
                    // of units 0 and 1 only, so there are at most two delays.
                    if (i < biddingConfig.adUnits().lastIndex) {
                        val delayPeriod = adRetryTimeout.nextTimeout()

                        val log = LogHolder.logger
                        if (log.isEnabled) {
                            log.delegate.log(
                                Level.FINE,
                                "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(2): delay $delayPeriod"
                            )
                        }

                        delay(delayPeriod)
                    } else {
                        val log = LogHolder.logger
                        if (log.isEnabled) {
                            log.delegate.log(
                                Level.FINE,
                                "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(2): delay skipped"
                            )
                        }
                    }
                }

                // Reached after a success break, after all units fail, or after the interruption
                // break. In each case pendingResult is copied into result before the inherited
                // load runs.
                result = pendingResult
                loadAdUnitInternal(false)
            }
        }
    }
}
