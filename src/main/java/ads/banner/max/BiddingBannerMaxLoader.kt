/*
 * Loads a banner by walking a ladder of price floors from the bidder, trying the bidding ad unit
 * once per floor until one load succeeds. loadAd runs a timeout task alongside the step loop
 * inside one coroutine scope. Each attempt's floor, elapsed time and, on success, its price are
 * appended to biddingState. Failed steps wait on the retry timeout before the next try. State
 * shared with its supertypes, such as biddingState, lastError and loadJob, is written as the loop
 * progresses.
 */
package ads.banner.max

import ads.utils.ApplicationTracker
import attemptlog.AttemptLogger
import bid.BidResult
import app.bidding.BiddingAttemptDataImpl
import app.bidding.BiddingRequestResultDataImpl
import com.lorrafen.ads.AdType
import ads.applovin.config.BiddingConfig
import ads.applovin.config.MaxBannerMediatorConfig
import adcomponents.AdComponents
import floor.CustomFloorData
import impression.ImpressionId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.LogHolder.mediatorLoaderLogger
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorResult
import app.mirevel.RetryTimeout
import maxsdk.CoroutineScopeProvider
import app.bidding2.BidSteps
import app.utils.Clock
import analytics.attempt.CyvoNorTracker

/**
 * Implements BidSteps by delegating to bidder, so getPriceSteps and mode read the same object the
 * loop uses.
 */
internal class BiddingBannerMaxLoader(
    p: CoroutineScopeProvider,
    config: MaxBannerMediatorConfig,
    private val biddingConfig: BiddingConfig,
    bannerViewPool: BannerSlot,
    calendar: Clock,
    attemptLogger: AttemptLogger,
    loggerDi: AdComponents,
    controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ApplicationTracker,
    private val adRetryTimeout: RetryTimeout,
    private val bidder: BidSteps,
) : BaseBiddingBannerMaxMediatorLoader(
    p,
    config,
    bannerViewPool,
    calendar,
    attemptLogger,
    loggerDi,
    controllerAttemptTracker,
    applicationTracker,
), BidSteps by bidder {

    /**
     * Returns only after both child coroutines finish; the disabled, success, exhausted and
     * interrupted paths each end by calling state(false).
     */
    override suspend fun loadAd(config: BannerMediatorParams, impressionId: ImpressionId) {
        if (!biddingConfig.isEnabled) {
            mediatorLoaderLogger.fine { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(${bidder.mode}): load attempt -> disabled" }
            state(false)
            return
        }

        // A fresh attempt record per call keeps results from an earlier load out of this one; it
        // must exist before any step appends to it.
        biddingState = BiddingAttemptDataImpl(adType = AdType.BANNER, impressionId = impressionId)
        controllerAttemptTracker.startAttempt(providerName = adSource)

        // Suspends until both child jobs complete; the bidding job is kept as the load job
        val job = coroutineScope {
            // Runs on the IO dispatcher at the same time as the step loop, using the caller's
            // timeout and its enabled flag.
            launch(Dispatchers.IO) {
                scheduleTMax(config.timeoutMillis, config.timeoutEnabled)
            }

            launch {
                // Steps are tried in the order returned; an empty list skips the loop and goes
                // straight to the failure reporting after it.
                val steps = bidder.getPriceSteps()
                for ((index, step) in steps) {
                    // After this break the code below the loop still runs, so an interrupted loop
                    // also resets lastError and calls state(false).
                    if (!isActive) {
                        mediatorLoaderLogger.fine { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(${bidder.mode}): interrupted, skip load cycle" }
                        break
                    }

                    val floor = step.price
                    val startTime = calendar.now()

                    // The same floor value goes both into the bid result and into the custom floor
                    // data.
                    val customFloorData = CustomFloorData(BidResult(floor), true, false)
                    mediatorLoaderLogger.fine { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(${bidder.mode}): try to load ad with floor ${floor}" }
                    val adSourceName = biddingConfig.biddingAdUnitId
                    // Every step targets the same ad unit, biddingConfig.biddingAdUnitId; only the
                    // floor changes between steps.
                    when (val result = loadWithParams(config = config, adSource = adSourceName, bidResult = BidResult(floor), customFloorData = customFloorData, impressionId = impressionId)) {
                        is BannerMediatorResult.SuccessResult -> {
                            val mode = biddingConfig.mode.id
                            // May be null, in which case the record carries no cpm.
                            val revenue = result.price?.price
                            biddingState?.addBidding(
                                BiddingRequestResultDataImpl(
                                    mode = mode,
                                    customFloor = floor,
                                    adUnit = biddingConfig.biddingAdUnitId,
                                    delta = calendar.now() - startTime,
                                    cpm = revenue,
                                )
                            )

                            adRetryTimeout.reset()
                            mediatorLoaderLogger.fine { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(${bidder.mode}): return $result" }
                            updateState(result)
                            // The error is reset to the default before reporting, both here and
                            // after the loop.
                            lastError = defaultError

                            return@launch state(false)
                        }

                        else -> {
                            // A failed step records floor, ad unit and elapsed time, with no cpm.
                            val mode = biddingConfig.mode.id
                            biddingState?.addBidding(
                                BiddingRequestResultDataImpl(
                                    mode = mode,
                                    customFloor = floor,
                                    adUnit = biddingConfig.biddingAdUnitId,
                                    delta = calendar.now() - startTime,
                                )
                            )
                        }
                    }

                    // Waits only between steps: with three steps indexed 0 to 2, delays follow
                    // steps 0 and 1, and step 2 resets the retry timeout instead of waiting.
                    if (index < steps.size - 1) {
                        val delay = adRetryTimeout.nextTimeout()
                        mediatorLoaderLogger.fine { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(${bidder.mode}): delay $delay" }
                        // delay is cancellable, so cancellation during the wait throws and skips
                        // the failure reporting below.
                        delay(delay)
                    } else {
                        adRetryTimeout.reset()
                        mediatorLoaderLogger.fine { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(${bidder.mode}): delay skipped" }
                    }
                }

                // no step produced an ad
                lastError = defaultError
                state(false)
            }
        }

        // coroutineScope has already waited for both children, so the job stored here has
        // completed.
        loadJob = job
    }
}
