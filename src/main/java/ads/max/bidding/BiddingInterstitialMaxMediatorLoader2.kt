/*
 * Loads an interstitial through one bidding ad unit by trying a series of price floors, in order,
 * until a request succeeds. If bidding is off in the config, it reports a false state at once and
 * opens no attempt. Otherwise it opens an attempt record and tracker attempt, then runs a timeout
 * scheduler on the IO dispatcher next to the floor loop inside one coroutine scope. Every request,
 * whether it fails or succeeds, adds a bidding entry to the attempt record. A success resets the
 * shared retry backoff and publishes the result. A failure waits for the next backoff delay,
 * except after the last step.
 */
package ads.max.bidding

import android.app.Activity
import analytics.attempt.CyvoNorTracker
import app.mirevel.RetryTimeout
import app.bidding.BiddingAttemptDataImpl
import app.bidding.BiddingRequestResultDataImpl
import app.bidding2.BidSteps
import app.di.Dependencies
import app.lifecycle.ForegroundStateSource
import app.utils.Clock
import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import attemptlog.AttemptLogger as AttemptLogger2
import bid.BidResult
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ads.request.AdRequest as LoadConfig
import loading.LoadResult
import logging.LogHolder
import maxsdk.CoroutineScopeProvider

/**
 * Delegates every BidSteps member to mediator, so mode and getPriceSteps used below come from that
 * object.
 */
internal class BiddingInterstitialMaxMediatorLoader2(
    activity: Activity,
    scopeProvider: CoroutineScopeProvider,
    adUnitConfig: AdUnitConfig,
    private val biddingConfig: BiddingConfig,
    loggerDi: Dependencies,
    calendar: Clock,
    attemptLogger: AttemptLogger2,
    controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ForegroundStateSource,
    private val adRetryTimeout: RetryTimeout,
    private val mediator: BidSteps,
) : MaxInterstitialLoader<LoadConfig>(
    activity = activity,
    eventSink = scopeProvider,
    adUnitConfig = adUnitConfig,
    calendar = calendar,
    attemptLogger = attemptLogger,
    loggerDi = loggerDi,
    controllerAttemptTracker = controllerAttemptTracker,
    applicationTracker = applicationTracker,
),
    BidSteps by mediator {
    /**
     * Suspends until both child coroutines finish, because coroutineScope waits for all its
     * children before it returns.
     */
    override suspend fun loadAd(config: LoadConfig, impressionId: ImpressionId) {
        if (!biddingConfig.isEnabled) {
            val log = LogHolder.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(${mediator.mode}): load attempt -> disabled")
            }
            // Returns before attemptInfo is replaced or the tracker is started, so a disabled
            // config leaves the earlier attempt state untouched.
            getState(false)
            return
        }
        // A fresh record for each call keeps bidding entries from earlier loads out of this one.
        attemptInfo = BiddingAttemptDataImpl(AdType.INTERSTITIAL, impressionId)
        controllerAttemptTracker.startAttempt(adNetworkType)
        pendingTimeout = coroutineScope {
            // Runs in parallel with the floor loop, so the timeout counts from the start of the
            // load rather than from any single request.
            launch(Dispatchers.IO) {
                scheduleTMax(config.timeout, config.flag)
            }
            launch {
                val steps = mediator.getPriceSteps()
                // Tries each price floor in order until one of them loads an ad
                for ((idxStep, step) in steps) {
                    // A cancelled scope is only noticed after waitForeground returns, so the
                    // isActive check stops the loop before it sends another request.
                    waitForeground()
                    if (!isActive) {
                        val log = LogHolder.log
                        if (log.isEnabled) {
                            log.logger.log(Level.FINE, "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(${mediator.mode}): interrupted, skip load cycle")
                        }
                        break
                    }
                    val requestStartTime = calendar.now()
                    // The same floor value goes to requestAd twice: once as bidResult and once
                    // inside attributes.
                    val customFloorData = CustomFloorData(BidResult(step.value), true, false)
                    val log = LogHolder.log
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(${mediator.mode}): try to load ad with floor ${step.value}")
                    }
                    val adUnitId = biddingConfig.biddingAdUnitId
                    val result = requestAd(
                        adUnitId = adUnitId,
                        bidResult = BidResult(step.value),
                        attributes = customFloorData,
                        adUnit = impressionId,
                    )
                    when (result) {
                        is LoadResult.Success -> {
                            // Success entries carry cpm and adSource in addition to the floor and
                            // timing. Failure entries below have only the floor, ad unit, mode and
                            // delta.
                            attemptInfo?.addBidding(
                                BiddingRequestResultDataImpl(
                                    mode = biddingConfig.mode.id,
                                    customFloor = step.value,
                                    adUnit = biddingConfig.biddingAdUnitId,
                                    delta = calendar.now() - requestStartTime,
                                    cpm = result.bidInfo.price,
                                    adSource = result.ad.bid.network.networkName
                                )
                            )
                            // The RetryTimeout is reset only here, so backoff built up by failures
                            // carries over into later loads until an ad succeeds.
                            adRetryTimeout.reset()
                            val successLog = LogHolder.log
                            if (successLog.isEnabled) {
                                successLog.logger.log(Level.FINE, "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(${mediator.mode}): return $result")
                            }
                            // After break, control still reaches the lines after the loop.
                            updateState(result)
                            break
                        }
                        else -> {
                            attemptInfo?.addBidding(
                                BiddingRequestResultDataImpl(
                                    mode = biddingConfig.mode.id,
                                    customFloor = step.value,
                                    adUnit = biddingConfig.biddingAdUnitId,
                                    delta = calendar.now() - requestStartTime
                                )
                            )
                            // No retry delay after the last price step
                            if (idxStep < steps.lastIndex) {
                                // For example, with three steps, a failure at the first or second
                                // step waits for a delay, and a failure at the third goes straight
                                // past the loop.
                                val timeout = adRetryTimeout.nextTimeout()
                                val delayLog = LogHolder.log
                                if (delayLog.isEnabled) {
                                    delayLog.logger.log(Level.FINE, "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(${mediator.mode}): delay $timeout")
                                }
                                delay(timeout)
                            } else {
                                val skipLog = LogHolder.log
                                if (skipLog.isEnabled) {
                                    skipLog.logger.log(Level.FINE, "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(${mediator.mode}): delay skipped")
                                }
                            }
                        }
                    }
                }
                // Reached after every exit from the loop: a success break, an interrupted scope,
                // or running out of steps. loadError is copied into lastError in each case.
                lastError = loadError
                getState(false)
            }
        }
    }
}
