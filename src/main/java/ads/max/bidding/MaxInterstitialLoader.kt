/*
 * Base for MAX interstitial loaders. requestAd suspends while one MaxInterstitialAd loads, and
 * MaxInterstitialLoadListener resumes it with a LoadResult. MaxInterstitialRevenueListener
 * forwards paid revenue to eventSink. The public fields are read by those listeners through their
 * owner reference. getState(force) closes an attempt: it cancels the pending timeout, logs attempt
 * data that has bidding entries and records a failure. When the state changed or force is set, it
 * also destroys the held ad and ends the tracker attempt.
 */
package ads.max.bidding

import android.app.Activity
import ads.mediator.BaseMaxMediatorLoader
import ads.applovin.config.AdUnitConfig
import app.bidding.BiddingAttemptDataImpl
import app.di.Dependencies
import app.lifecycle.ForegroundStateSource
import app.utils.Clock
import analytics.attempt.CyvoNorTracker
import attemptlog.AttemptLogger
import bid.BidResult
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.AdProvider
import floor.CustomFloorData
import impression.ImpressionId
import interstitial.InterstitialAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import loading.LoadResult
import loadstate.LoadState
import logging.LogHolder
import maxsdk.BidFloorReporter
import maxsdk.CoroutineScopeProvider

internal abstract class MaxInterstitialLoader<ParamsT : Any>(
    private val activity: Activity,
    eventSink: CoroutineScopeProvider,
    adUnitConfig: AdUnitConfig,
    calendar: Clock,
    attemptLogger: AttemptLogger,
    loggerDi: Dependencies,
    controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ForegroundStateSource,
) : BaseMaxMediatorLoader<InterstitialAd, ParamsT>(
    applicationTracker = applicationTracker,
) {

    /**
     * Always MEDIATOR; it is passed as providerName to every finishAttempt call, both here and in
     * the load listener.
     */
    val adNetworkType: AdProvider = AdProvider.MEDIATOR

    val eventSink: CoroutineScopeProvider = eventSink
    protected val adConfig: AdUnitConfig = adUnitConfig
    val calendar: Clock = calendar
    protected val attemptLogger: AttemptLogger = attemptLogger

    val logger: Dependencies = loggerDi

    val controllerAttemptTracker: CyvoNorTracker = controllerAttemptTracker

    protected var pendingTimeout: Job? = null

    /**
     * Written by the load listener when a load fails.
     */
    var loadError: MaxError? = null

    /**
     * Read and then cleared by getState, so a given attempt is logged no more than once.
     */
    protected var attemptInfo: BiddingAttemptDataImpl? = null

    protected var interstitialAd: MaxInterstitialAd? = null

    protected suspend fun requestAd(
        adUnitId: String,
        bidResult: BidResult?,
        attributes: CustomFloorData,
        adUnit: ImpressionId,
    ): LoadResult =
        suspendCancellableCoroutine {
            // Taken before the ad is created, and both listeners get the same value, so their
            // events share one request start time.
            val requestTimeMillis = calendar.now()

            // Both listeners are attached before loadAd runs, so no load or revenue callback for
            // this ad arrives without a listener.
            val maxAd = MaxInterstitialAd(adUnitId, activity)
                .apply {
                    setRevenueListener(
                        MaxInterstitialRevenueListener(
                            owner = this@MaxInterstitialLoader,
                            adUnit = adUnit,
                            requestTimeMillis = requestTimeMillis,
                            attributes = attributes,
                            adUnitId = adUnitId,
                        )
                    )
                    // it is the suspended continuation, and this@apply is the new ad, which the
                    // failure path destroys.
                    setListener(
                        MaxInterstitialLoadListener(
                            adUnit = adUnit,
                            requestTimeMillis = requestTimeMillis,
                            owner = this@MaxInterstitialLoader,
                            attributes = attributes,
                            adUnitId = adUnitId,
                            continuation = it,
                            ad = this@apply
                        )
                    )
                    // Each extra parameter from the ad unit config is applied to every new ad
                    // before it loads.
                    for (redundantParameter in adConfig.extraParams) {
                        setExtraParameter(redundantParameter.key, redundantParameter.value)
                    }
                }
            // The floor is reported only when a bid result exists; a null bidResult loads the ad
            // with no reported price.
            bidResult?.apply {
                BidFloorReporter.report(maxAd, price)
            }
            // Clears the inherited error so that getState's finishAttempt does not report an issue
            // left over from an earlier request.
            lastError = null
            maxAd.loadAd()
            // Kept so that getState can detach and destroy it later.
            interstitialAd = maxAd
        }

    override fun getState(force: Boolean): LoadState<InterstitialAd> {
        pendingTimeout?.cancel()

        // only attempts with bidding data are logged
        attemptInfo?.run {
            // Attempt data with an empty bidding list becomes null here and is not logged.
            if (this.bidding.isNotEmpty()) {
                this
            } else {
                null
            }
        }?.let {
            attemptLogger.logAttempt(it)
        }
        attemptInfo = null

        // updateState reports whether the stored state actually changed.
        val isChanged = updateState(LoadResult.Failure(getErrorReason()))
        // With force set, the ad is destroyed and the attempt is closed even when the state did
        // not change.
        if (isChanged || force) {
            interstitialAd?.apply {
                LogHolder.logger.fine("MaxMediatorLoader destroy interstitial")
                setListener(null)
                destroy()
            }
            interstitialAd = null
            // issue is null when the last request recorded no error.
            controllerAttemptTracker.finishAttempt(providerName = adNetworkType, issue = lastError?.message)
        }

        // Returns the result of the inherited no-argument getState(), after the update above.
        return getState()
    }

}
