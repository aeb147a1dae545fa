/*
 * Loads a rewarded ad through Max by walking the price steps from the delegate and trying each
 * price as a fixed floor until one fills. When bidding is disabled it only calls getState(false)
 * and returns. Otherwise it opens a new bidding attempt record and starts a timeout task next to
 * the price loop. Each step adds one bidding result to that record. Failed steps wait on the retry
 * timeout before the next price, a success resets that timeout and passes the result to
 * updateState, and all other BidSteps calls go to the delegate.
 */
package ads.applovin.max

import android.app.Activity
import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import ads.provider2.DependencyProvider
import analytics.attempt.CyvoNorTracker
import app.mirevel.RetryTimeout
import app.bidding.BiddingAttemptDataImpl
import app.bidding.BiddingRequestResultDataImpl
import app.bidding2.BidSteps
import app.lifecycle.ForegroundStateSource
import app.session.SessionTracker
import app.utils.Clock
import app.auction.AdInstance
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import pricing.BidResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import attempts.AttemptLogger2
import wrapper.CoroutineScopeProvider
import logging.LogHolder.log
import impression.ImpressionId
import loading.LoadRequest
import loading.LoadResult

/**
 * Max-mediated rewarded ad loader supporting bidding-mode price tier iteration.
 * Delegates step order to [delegate] while providing bid-price iteration within [load].
 */
internal class BiddingRewardedMaxMediatorLoader constructor(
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
    private val adRetryTimeout: RetryTimeout,
    private val delegate: BidSteps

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
), BidSteps by delegate {

    /**
     * Suspends until the whole attempt is over, because coroutineScope does not return until both
     * launched children have finished.
     */
    override suspend fun load(request: LoadRequest, impressionId: ImpressionId) {
        if (!biddingConfig.isEnabled) {
            log.d { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(1): load attempt -> disabled" }

            // Any exception thrown by getState(false) is swallowed here, so the disabled path
            // always returns normally.
            runCatching {
                getState(false)
            }

            return
        }

        // Each call starts a new attempt record, so the bidding results from earlier loads are not
        // carried over.
        loadResult = BiddingAttemptDataImpl(AdType.REWARDED, impressionId)
        attemptTracker.startAttemptDefaults(adMode)

        loadJob = coroutineScope {
            launch(Dispatchers.IO) {
                // Runs on the IO dispatcher alongside the price loop, using the request's timeout
                // and foreground flag.
                scheduleTMax(request.timeout, request.foreground)
            }
            launch {

                val priceSteps = delegate.getPriceSteps()
                for ((waterfallIndex, round) in priceSteps) {
                    val price = round.price
                    // Checked once per step, so a cancelled loop stops before starting another
                    // request rather than in the middle of one.
                    if (!isActive) {
                        log.d { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(${getStep()}): interrupted, skip load cycle" }
                        break
                    }
                    waitForeground()

                    // The start time is taken after waitForeground, so the recorded requestTime
                    // leaves out any time spent waiting for the foreground.
                    val requestStartTime = timeSource.now()
                    // Every step uses its own price as a final, non-cached floor and does not
                    // reuse earlier responses.
                    val floorInfo = CustomFloorData(BidResult(price), isFinal = true, isCached = false)
                    log.d { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(${getStep()}): try to load ad with floor $price" }

                    val adUnitId: String = biddingConfig.getAdUnitId()

                    val updatedState = loadRewardedAd(
                        adUnitId = adUnitId,
                        auctionResult = BidResult(price),
                        floorInfo = floorInfo,
                        impressionId = impressionId
                    )

                    if (updatedState is LoadResult.LoadSuccess) {
                        // Attempt Tracker
                        loadResult?.let { it ->
                            val adInstance: AdInstance = updatedState.adInstance
                            // Unlike the failure record below, a success also stores the response
                            // CPM and ad source from the loaded instance's bid.
                            it.addBidding(
                                BiddingRequestResultDataImpl(
                                    bidding = biddingConfig.getSettings().mode,
                                    price = price,
                                    waterfallId = biddingConfig.getAdUnitId(),
                                    requestTime = timeSource.now().minus(requestStartTime),
                                    responsePrice = adInstance.getBid().getCpm(),
                                    responseBidder = adInstance.getBid().getAdSource()
                                )
                            )
                        }

                        // Resetting here means the next load's failed steps start again from the
                        // retry timeout's first delay.
                        adRetryTimeout.reset()
                        log.d { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(${getStep()}): return $updatedState" }
                        updateState(updatedState)
                        break
                    }

                    // Attempt Tracker
                    loadResult?.let { it ->
                        it.addBidding(
                            BiddingRequestResultDataImpl(
                                bidding = biddingConfig.getSettings().mode,
                                price = price,
                                waterfallId = biddingConfig.getAdUnitId(),
                                requestTime = timeSource.now().minus(requestStartTime),
                            )
                        )
                    }

                    // For example, with three steps, a failure at index 0 or 1 waits nextTimeout()
                    // before the next price. A failure at index 2 equals lastIndex and goes
                    // straight on without a delay.
                    if (waterfallIndex < priceSteps.lastIndex) {
                        val timeToWait = adRetryTimeout.nextTimeout()
                        log.d { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(${getStep()}): delay $timeToWait" }
                        delay(timeToWait)
                    } else {
                        log.d { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(${getStep()}): delay skipped" }
                    }
                }

                lastError = getNoFillError()
                getState(false)
            }
        }
    }

}
