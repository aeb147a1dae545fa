package ads.max.bidding

import android.app.Activity
import ads.mediator.BaseMaxMediatorLoader
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import interstitial.InterstitialAd2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import analytics.attempt.CyvoNorTracker
import ads.max.utils.CoroutineScopeProvider
import app.di.Dependencies
import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import logging.LogHolder
import ads.bid.BidResult
import floor.CustomFloorData
import ads.features.FeatureFlags
import ads.floor.FloorPolicy
import ads.floor.FloorPolicyImpl
import impression.ImpressionId
import ads.interstitial.InterstitialEventLogger
import ads.load.LoadRequest
import ads.load.MediatorLoadResult
import ads.log.MaxInterstitial
import ads.max.utils.AdEvent.Companion.create
import ads.max.utils.BidFloorReporter
import ads.max.utils.mapWaterfallInfo
import ads.state.LoadState

/**
 * Loads one AppLovin MAX interstitial per request, choosing the floor from the bidding config, and
 * reports the result through updateState as a controller on success or an error carrying waterfall
 * info.
 */
internal class MaxInterstitialLoader2(
    private val activity: Activity,
    private val adConfig: AdUnitConfig,
    private val biddingConfig: BiddingConfig,
    priceCeiling: FloorPolicyImpl,
    private val dependencies: Dependencies,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val clock: app.utils.Clock,
    private val amazonLoader: AmazonBiddingLoader,
    private val attemptTracker: CyvoNorTracker,
    private val featureFlags: FeatureFlags,
    applicationTracker: app.lifecycle.ForegroundStateSource
) : BaseMaxMediatorLoader<InterstitialAd2, LoadRequest>(applicationTracker) {

    private val priceCeiling: FloorPolicy = priceCeiling

    private val adNetwork: AdNetwork = AdNetwork.MEDIATOR

    private var loadedMaxAd: MaxInterstitialAd? = null

    /**
     * Runs inside coroutineScope, so it returns only after the launched scheduleTMax child
     * finishes, not when the MAX load finishes; the load result arrives later through the
     * listener.
     */
    override suspend fun loadAd(request: LoadRequest, impressionId: ImpressionId) = coroutineScope {
        val requestTime = clock.now()

        // A helper block to determine the initial floor data for this request.
        val customFloorData = when {
            // Use the static floor from the request only if bidding is disabled.
            !biddingConfig.isEnabled && request.floor.isEnabled -> request.floor
            // Bidding is enabled in FloorTarget mode and the request has a non-zero price:
            // use that price as the floor.
            biddingConfig.isEnabled && biddingConfig.mode == BiddingConfig.Mode.FloorTarget && request.price != BidResult(0.0) -> CustomFloorData(request.price, true, false)
            // For all other scenarios, use the default floor data.
            else -> CustomFloorData.DEFAULT
        }

        // Waits for the app to be in the foreground before the timeout starts and the attempt is
        // recorded, so background time does not count.
        waitForeground()
        launch(Dispatchers.IO) {
            scheduleTMax(request.delayMs, request.retryEnabled)
        }
        // Start an attempt.
        attemptTracker.startAttempt(adNetwork, customFloorData, requestTime)

        val adUnitId = request.adUnitId
        // The ad unit id is attached to reported events only when either bidding switch is on;
        // otherwise events carry null.
        val maxAdUnitId = if (biddingConfig.isEnabled || adConfig.biddingSettings.enabled) adUnitId else null
        MaxInterstitial.config { "Loading Max interstitial with adUnit '$adUnitId' and floor $customFloorData" }
        // Create a Max interstitial ad and set the revenue listener.
        val maxAd = MaxInterstitialAd(adUnitId, activity).apply revenue@{
            // The revenue listener gets the same floor and request time as the load listener, so
            // revenue and load events agree.
            setRevenueListener(MaxRevenueListener(this@MaxInterstitialLoader2, impressionId, requestTime, customFloorData, maxAdUnitId))
            // Add any extra parameters.
            adConfig.extraParameters.forEach { (key, value) ->
                setExtraParameter(key, value)
            }
            // Configure floor pricing.
            if (!biddingConfig.isEnabled) {
                // Pass the price ceiling as an extra parameter.
                if (featureFlags.mCv4bEnabled) {
                    // A null ceiling is passed through as a null parameter value.
                    val ceiling = priceCeiling.getCeiling(AdType.INTERSTITIAL)
                    setExtraParameter("mCv4b", ceiling?.toString())
                }
                // Pass the requested floor to the ad.
                if (featureFlags.floorEnabled) {
                    // The floor is reported only with bidding off and the flag set, or with
                    // bidding on in FloorTarget mode; a null floor value reports a null price.
                    BidFloorReporter.report(this@revenue, customFloorData.value?.price)
                }
            } else {
                if (biddingConfig.mode == BiddingConfig.Mode.FloorTarget) {
                    // Pass the requested floor to the ad.
                    BidFloorReporter.report(this@revenue, customFloorData.value?.price)
                }
            }
            // Set up the ad listener to handle load success or failure.
            setListener(object : DefaultMaxAdListener() {

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    LogHolder.info { "MaxMediatorLoader MainLoaderError $error" }
                    // Finish attempt.
                    attemptTracker.finishAttempt(adNetwork, error = error.message)
                    // Listeners are cleared before destroy so no late callback reaches this loader
                    // from a dead ad object.
                    setListener(null)
                    setRevenueListener(null)
                    destroy()
                    lastError = error
                    // Update the loader's state to an error.
                    val errorMessage = error.message
                    val waterfallInfo = error.waterfall.mapWaterfallInfo(impressionId, AdType.INTERSTITIAL, maxAdUnitId)
                    updateState(MediatorLoadResult.Error(errorMessage, waterfallInfo))
                }

                override fun onAdLoaded(ad: MaxAd) {
                    // Create a full ad event object from the successful load.
                    val loadTime = clock.now()
                    // This event keeps the load time; the display listener rebuilds it later with
                    // the display time.
                    val info = ad.create(
                        adType = AdType.INTERSTITIAL,
                        impressionId = impressionId,
                        requestTime = requestTime,
                        loadTime = loadTime,
                        floorInfo = customFloorData,
                        adUnitId = maxAdUnitId,
                        extras = null
                    )
                    val adLogger = InterstitialEventLogger(info, isCached = false, dependencies)

                    // Finish attempt.
                    attemptTracker.finishAttempt(
                        adNetwork,
                        ad = info,
                        error = null,
                        networkName = info.networkName,
                        creativeId = info.creativeId
                    )

                    // Create the controller that will manage the loaded ad.
                    val adController = MaxInterstitialController(
                        adInfo = info,
                        eventLogger = adLogger,
                        maxAd = this@revenue,
                        priceCeiling = if (!biddingConfig.isEnabled) priceCeiling else null,
                        clock = clock
                    )

                    val waterfallInfo = ad.waterfall.mapWaterfallInfo(impressionId, AdType.INTERSTITIAL, maxAdUnitId)
                    // MAX reports revenue per impression; times 1000 gives a per-mille price, e.g.
                    // 0.0025 becomes 2.5.
                    val bid = BidResult(ad.revenue * 1000.0)

                    // Update the loader's state to success.
                    updateState(MediatorLoadResult.Success(adController, waterfallInfo, bid))
                }
            })
        }

        // Load the ad.
        lastError = null
        // Attach the bid response as a local extra parameter, if there is one.
        val loadResult = amazonLoader.loadBid()
        // When no bid comes back, the ad loads without the local extra parameter.
        if (loadResult != null) {
            val (key, value) = BidFloorReporter.createParam(loadResult)
            maxAd.setLocalExtraParameter(key, value)
        }

        maxAd.loadAd()

        // Kept only so getState(cancel = true) can tear down the pending ad.
        loadedMaxAd = maxAd
    }

    override fun getState(cancel: Boolean): LoadState<InterstitialAd2> {
        // Marks the state as an error with errorReason on every call; on a loaded ad this replaces
        // the success result.
        updateState(MediatorLoadResult.Error(errorReason))
        if (cancel) {
            // Cancelling clears both listeners before destroy so no load callback fires
            // afterwards.
            loadedMaxAd?.apply {
                setListener(null)
                setRevenueListener(null)
                destroy()
            }
            loadedMaxAd = null
        }
        return state
    }
}
