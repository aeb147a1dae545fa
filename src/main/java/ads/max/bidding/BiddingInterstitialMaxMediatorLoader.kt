/*
 * Loads an interstitial ad by asking a configured list of fixed-floor ad units one at a time, in
 * list order, until one succeeds. When the bidding config is disabled, it reports a false state
 * and returns without making any request. Otherwise it opens an attempt record, then runs a
 * timeout task on the default dispatcher alongside the request loop, both inside one coroutine
 * scope that returns only after both finish. Each unit's outcome and request time are added to
 * attemptInfo, and each failed unit is followed by a retry delay unless it was the last.
 */
package ads.max.bidding

import android.app.Activity
import analytics.attempt.CyvoNorTracker
import app.mirevel.RetryTimeout
import app.bidding.BiddingAttemptDataImpl
import app.bidding.BiddingRequestResultDataImpl
import maxsdk.CoroutineScopeProvider
import app.di.Dependencies
import app.lifecycle.ForegroundStateSource
import attemptlog.AttemptLogger as AttemptLogger2
import app.utils.Clock
import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import ads.max.log.MaxLog
import ads.request.AdRequest
import loading.LoadResult as AdResult
import floor.CustomFloorData as AdRequestState
import com.lorrafen.ads.AdType
import impression.ImpressionId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class BiddingInterstitialMaxMediatorLoader(
    activity: Activity,
    scopeProvider: CoroutineScopeProvider,
    adUnitConfig: AdUnitConfig,
    private val biddingConfig: BiddingConfig,
    loggerDi: Dependencies,
    calendar: Clock,
    attemptLogger: AttemptLogger2,
    controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ForegroundStateSource,
    private val adRetryTimeout: RetryTimeout
) : MaxInterstitialLoader<AdRequest>(
    activity,
    scopeProvider,
    adUnitConfig,
    calendar,
    attemptLogger,
    loggerDi,
    controllerAttemptTracker,
    applicationTracker
) {

    override suspend fun loadAd(
        adRequest: AdRequest,
        adImpressionId: ImpressionId
    ) {
        // A disabled config returns before attemptInfo or the tracker are touched, so no attempt
        // is recorded.
        if (!biddingConfig.isEnabled) {
            MaxLog.fine("MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(2): load attempt -> disabled")
            getState(false)
            return
        }

        attemptInfo = BiddingAttemptDataImpl(AdType.INTERSTITIAL, adImpressionId)
        controllerAttemptTracker.startAttempt(adNetworkType)

        // The value assigned is the Job of the second launch, because it is the block's last
        // expression.
        pendingTimeout = coroutineScope {
            launch(Dispatchers.Default) {
                scheduleTMax(adRequest.timeout, adRequest.flag)
            }

            launch {
                // Try each ad unit in turn until one returns an ad
                for ((i, adUnitId) in biddingConfig.fixFloorAdUnits.withIndex()) {
                    // The loop waits here before each unit, and the isActive check then stops it
                    // if this coroutine was cancelled during that wait.
                    waitForeground()
                    if (!isActive) {
                        MaxLog.fine("MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(2): interrupted, skip load cycle")
                        break
                    }
                    // The timestamp is taken after the foreground wait, so delta measures only the
                    // requestAd call.
                    val startTimestamp = calendar.now()

                    MaxLog.fine("MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(2): try to load ad with adUnit $adUnitId")
                    // No custom floor is passed, and every unit is requested with the default
                    // floor data.
                    val result = requestAd(adUnitId, null, AdRequestState.DEFAULT, adImpressionId)
                    if (result is AdResult.Success) {
                        // Only successful results carry a cpm, taken from the winning bid's price.
                        attemptInfo?.addBidding(
                            BiddingRequestResultDataImpl(
                                mode = biddingConfig.mode.id,
                                customFloor = null,
                                adUnit = adUnitId,
                                delta = calendar.now() - startTimestamp,
                                cpm = result.bidInfo.price,

                            )
                        )
                        adRetryTimeout.reset()
                        MaxLog.fine("MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(2): return $result")
                        updateState(result)
                        break
                    } else {
                        attemptInfo?.addBidding(
                            BiddingRequestResultDataImpl(
                                mode = biddingConfig.mode.id,
                                customFloor = null,
                                adUnit = adUnitId,
                                delta = calendar.now() - startTimestamp,
                            )
                        )
                        // If three units all fail, delays follow units 0 and 1 only; after unit 2,
                        // which is lastIndex, the loop ends without waiting.
                        if (i < biddingConfig.fixFloorAdUnits.lastIndex) {
                            val timeout = adRetryTimeout.nextTimeout()
                            MaxLog.fine("MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(2): delay $timeout")
                            delay(timeout)
                        } else {
                            MaxLog.fine("MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(2): delay skipped")
                        }
                    }
                }

                // This is reached on every exit from the loop, whether by success, interruption or
                // running out of units, and an empty unit list comes straight here.
                lastError = loadError
                getState(false)
            }
        }
    }
}
