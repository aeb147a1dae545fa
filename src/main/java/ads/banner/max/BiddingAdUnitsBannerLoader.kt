/*
 * Loads a MAX banner by requesting a configured list of fixed-floor ad units in turn and recording
 * each request's outcome in a per-impression bidding record. loadAd creates a fresh biddingState
 * and starts the controller attempt tracker. Inside one coroutineScope it then runs two children:
 * scheduleTMax on Dispatchers.Default and the sequential load loop. Between failed units it waits
 * for the interval given by adRetryTimeout, which is reset after a success or after the last unit.
 * biddingState, loadJob and lastError are inherited from BaseBiddingBannerMaxMediatorLoader.
 */
package ads.banner.max

import ads.applovin.config.BiddingConfig
import ads.applovin.config.MaxBannerMediatorConfig
import maxsdk.CoroutineScopeProvider
import adcomponents.AdComponents
import logging.LogHolder
import analytics.attempt.CyvoNorTracker
import attemptlog.AttemptLogger as AttemptLogger2
import app.mirevel.RetryTimeout
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorResult
import app.bidding.BiddingAttemptDataImpl
import app.bidding.BiddingRequestResultDataImpl
import app.utils.Clock
import ads.utils.ApplicationTracker
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Banner MAX mediator loader implementation for Max Multiple AdUnits
 * Loads ads from the adUnits list one by one with delays between attempts
 * Additionally collects bidding data
 */
internal class BiddingAdUnitsBannerLoader(
    scopeProvider: CoroutineScopeProvider,
    config: MaxBannerMediatorConfig,
    private val biddingConfig: BiddingConfig,
    bannerViewPool: BannerSlot,
    calendar: Clock,
    attemptLogger: AttemptLogger2,
    loggerDi: AdComponents,
    controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ApplicationTracker,
    private val adRetryTimeout: RetryTimeout
) : BaseBiddingBannerMaxMediatorLoader(
    scopeProvider = scopeProvider,
    config = config,
    bannerAdViewPool = bannerViewPool,
    calendar = calendar,
    loadAttemptLogger = attemptLogger,
    loggerDi = loggerDi,
    controllerAttemptTracker = controllerAttemptTracker,
    applicationTracker = applicationTracker
) {

    /**
     * Walks biddingConfig.fixFloorAdUnits in list order, one request at a time, and stops at the first
     * Success; each request, won or lost, is recorded in bidding before moving on.
     */
    override suspend fun loadAd(params: BannerMediatorParams, impressionId: ImpressionId) {
        // When bidding is disabled, no attempt is tracked and no bidding record is created, and
        // state(false) reports failure at once.
        if (!biddingConfig.isEnabled) {
            LogHolder.d("MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(2): load attempt -> disabled")
            state(false)
            return
        }

        // A new record is made on each call, so entries from an earlier impression are not mixed
        // in. The property is nullable, so the addBidding calls below use safe calls.
        biddingState = BiddingAttemptDataImpl(
            adType = AdType.BANNER,
            impressionId = impressionId
        )
        controllerAttemptTracker.startAttempt(adSource)
        // coroutineScope suspends loadAd until both children finish, so loadJob is assigned only
        // then, and it receives the loop's Job because that launch is the block's last expression.
        loadJob = coroutineScope {
            launch(Dispatchers.Default) {
                scheduleTMax(params.timeoutMillis, params.timeoutEnabled)
            }

            launch {
                for ((index, adUnitId) in biddingConfig.fixFloorAdUnits.withIndex()) {
                    // If this coroutine has been cancelled, the next ad unit is not requested.
                    if (!isActive) {
                        LogHolder.d("MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(2): interrupted, skip load cycle")
                        break
                    }

                    // Taken before the request so that delta covers the whole load; for example,
                    // 1000 here and 1450 afterwards gives a delta of 450.
                    val requestTime = calendar.now()
                    LogHolder.d("MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(2): try to load ad with adUnit $adUnitId")

                    // Every unit is loaded with no custom floor, which matches customFloor = null
                    // in both records.
                    val result = loadWithParams(
                        params,
                        adUnitId,
                        null,
                        CustomFloorData.DEFAULT,
                        impressionId
                    )

                    // Only SuccessResult ends the loop. Its cpm comes from result.price and stays
                    // null when there is no price.
                    if (result is BannerMediatorResult.SuccessResult) {
                        biddingState?.addBidding(
                            BiddingRequestResultDataImpl(
                                mode = biddingConfig.mode.id,
                                cpm = result.price?.price,
                                adUnit = adUnitId,
                                delta = calendar.now() - requestTime,
                                customFloor = null
                            )
                        )
                        // Resetting here and after the last unit means the next cycle starts
                        // adRetryTimeout from its reset state.
                        adRetryTimeout.reset()
                        LogHolder.d("MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(2): return $result")
                        updateState(result)
                        break
                    }

                    // Records for requests without a success carry no cpm.
                    biddingState?.addBidding(
                        BiddingRequestResultDataImpl(
                            mode = biddingConfig.mode.id,
                            adUnit = adUnitId,
                            delta = calendar.now() - requestTime,
                            customFloor = null
                        )
                    )

                    // no delay after the last ad unit
                    if (index >= biddingConfig.fixFloorAdUnits.lastIndex) {
                        adRetryTimeout.reset()
                        LogHolder.d("MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(2): delay skipped")
                    } else {
                        // With three units, lastIndex is 2, so waits happen only after the first
                        // and second failures.
                        val delay = adRetryTimeout.nextTimeout()
                        LogHolder.d("MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(2): delay $delay")
                        delay(delay)
                    }
                }

                // Reached after a break on cancellation or after every unit failed; a Success also
                // breaks to here, after updateState has already been called.
                lastError = defaultError
                // With an empty fixFloorAdUnits list the loop body never runs and execution comes
                // straight here.
                state(false)
            }
        }
    }
}
