/*
 * Runs one AppLovin MAX rewarded load. It picks floor data, starts an attempt on the tracker,
 * configures a MaxRewardedAd with a revenue listener and extra parameters, then calls loadAd. The
 * load callbacks finish the attempt and post a LoadResult through updateState. On success the ad
 * is wrapped in a RewardedController; on failure it is destroyed. The most recently requested ad
 * is kept so getState can tear it down.
 */
package ads.applovin.max

import adholder.AdEventHolder
import android.app.Activity
import app.lifecycle.ForegroundStateSource
import analytics.attempt.CyvoNorTracker
import app.utils.Clock
import app.ads.networks.provider.AdWaterfallInfo
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.lorrafen.ads.AdType
import com.lorrafen.ads.AdProvider as MediatorType
import floor.CustomFloorData
import impression.ImpressionId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import loadstate.LoadState
import app.utils.Clock as DependencyProvider
import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import maxsdk.AdEvent
import maxsdk.BidFloorReporter
import maxsdk.CoroutineScopeProvider
import maxsdk.WaterfallInfoMapper
import ads.mediator.BaseMaxMediatorLoader
import bid.BidResult
import pricefloor.FloorPolicy
import rewardedad.RewardedAd
import rewardedmediator.LoadRequest
import rewardedmediator.LoadResult
import app.session.SessionTracker

internal class RewardedLoader(
    private val activity: Activity,
    val maxWrapper: CoroutineScopeProvider,
    private val config: AdUnitConfig,
    private val biddingConfig: BiddingConfig,
    private val priceCeiling: FloorPolicy,
    private val calendar: Clock,
    private val sessionTracker: SessionTracker,
    private val loggerDi: DependencyProvider,
    private val amazonLoader: SettingsLoader,
    private val controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ForegroundStateSource
) : BaseMaxMediatorLoader<RewardedAd, LoadRequest>(applicationTracker) {

    private var rewardedAd: MaxRewardedAd? = null
    private val mediatorId = MediatorType.MEDIATOR

    /**
     * coroutineScope does not return until the launched tMax job completes, so this suspends at
     * least as long as scheduleTMax runs.
     */
    override suspend fun loadAd(request: LoadRequest, impressionId: ImpressionId) = coroutineScope {
        val startTimeMillis = calendar.now()
        // Example: with bidding disabled and the request's custom floor enabled,
        // request.customFloor is used as is. With bidding enabled in FloorTarget mode and a
        // floorPrice other than BidResult(0.0), that price is wrapped in new CustomFloorData.
        // Every other combination, such as bidding enabled in another mode, falls back to
        // CustomFloorData.DEFAULT.
        val customFloorData = when {
            !biddingConfig.isEnabled && request.customFloor.isEnabled -> request.customFloor
            biddingConfig.isEnabled && biddingConfig.mode == BiddingConfig.Mode.FloorTarget &&
                request.floorPrice != BidResult(0.0) -> CustomFloorData(request.floorPrice, true, false)
            else -> CustomFloorData.DEFAULT
        }

        // startTimeMillis was taken before this wait, so the attempt, the revenue listener and the
        // loaded AdEvent are all stamped with the time from before waiting.
        waitForeground()
        launch(Dispatchers.Default) {
            scheduleTMax(request.tMaxMillis, request.tMaxEnabled)
        }
        controllerAttemptTracker.startAttempt(mediatorId, customFloorData, startTimeMillis)
        // With bidding on, the ad unit id is recorded as the placement on the revenue listener and
        // on the loaded AdEvent; otherwise the placement is null.
        val customPlacement = if (biddingConfig.isEnabled) {
            config.adUnitId
        } else {
            null
        }
        val rewardedAd = MaxRewardedAd.getInstance(config.adUnitId, activity).apply {
            setRevenueListener(
                RevenueListener(
                    delegator = this@RewardedLoader,
                    impressionId = impressionId,
                    startTimeMillis = startTimeMillis,
                    bidResult = customFloorData,
                    customPlacement = customPlacement
                )
            )
            config.extraParams.forEach { (key, value) ->
                setExtraParameter(key, value)
            }
            // Without bidding, the ceiling is sent under an extra-parameter key (null when the
            // policy returns none) and the floor is reported. FloorTarget bidding reports only the
            // floor. Other bidding modes send neither.
            if (!biddingConfig.isEnabled) {
                val currentCeiling = priceCeiling.getCeiling(AdType.REWARDED)
                setExtraParameter("mCv4b", currentCeiling?.toString())
                BidFloorReporter.report(this, customFloorData.value?.price)
            } else if (biddingConfig.mode == BiddingConfig.Mode.FloorTarget) {
                BidFloorReporter.report(this, customFloorData.value?.price)
            }
            val adType = AdType.REWARDED
            val listener = object : RewardedListenerBase() {
                override fun onAdLoaded(ad: MaxAd) {

                    // The event carries the load start time, this callback's time and null extras.
                    val currentTime = calendar.now()
                    val impressionData = AdEvent.AdEventFactory.create(
                        ad,
                        adType,
                        impressionId,
                        startTimeMillis,
                        currentTime,
                        customFloorData,
                        customPlacement,
                        null
                    )
                    val adHolder = AdEventHolder(
                        adInfo = impressionData,
                        waitBeforShow = false,
                        nowMillisProvider = loggerDi
                    )
                    // MAX revenue is per impression, so multiplying by 1000 gives CPM: revenue
                    // 0.0025 becomes 2.5. The same value feeds the waterfall info and the
                    // BidResult.
                    controllerAttemptTracker.finishAttempt(
                        providerName = mediatorId,
                        waterfall = AdWaterfallInfo(impressionData.network, ad.revenue * 1_000, null, ad.networkName, ad.adUnitId),
                        customFloor = customFloorData
                    )
                    // Constructing the controller replaces this listener on the ad with a
                    // RewardedAdListener, so later display callbacks go to the controller, not
                    // here. The price floor policy is passed only when bidding is disabled.
                    val controller = RewardedController(
                        adInfo = impressionData,
                        adHolder = adHolder,
                        sessionTracker = sessionTracker,
                        rewardedAd = this@apply,
                        priceFloor = if (!biddingConfig.isEnabled) priceCeiling else null,
                        calendar = calendar
                    )
                    val waterfallInfo = WaterfallInfoMapper.map(
                        waterfallInfo = ad.waterfall,
                        impressionId = impressionId,
                        adType = adType,
                        cpm = null
                    )
                    updateState(
                        LoadResult.LoadSuccess(
                            controller = controller,
                            waterfallInfo = waterfallInfo,
                            bidResult = BidResult(ad.revenue * 1_000)
                        )
                    )
                }
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    controllerAttemptTracker.finishAttempt(providerName = mediatorId, issue = error.message)
                    // Both listeners are removed before destroy so the discarded ad reports
                    // nothing more. The error is then stored on the loader as lastError.
                    this@apply.setListener(null)
                    this@apply.setRevenueListener(null)
                    this@apply.destroy()
                    this@RewardedLoader.lastError = error
                    val failureMessage = error.message
                    val waterfallInfo = WaterfallInfoMapper.map(
                        waterfallInfo = error.waterfall,
                        impressionId = impressionId,
                        adType = adType,
                        cpm = null
                    )
                    updateState(
                        LoadResult.LoadFailure(
                            message = failureMessage,
                            waterfallInfo = waterfallInfo
                        )
                    )
                }
            }
            // The listener is attached before loadAd so the load callbacks have a target.
            setListener(listener)
            // A bid from the settings loader, if present, becomes one key-value pair set as a
            // local extra parameter.
            amazonLoader.loadBid()?.let {
                val (key, value) = BidFloorReporter.toExtraParameter(it)
                this.setLocalExtraParameter(key, value)
            }
            loadAd()
            // This keeps the latest ad, including one already handed to a controller, so
            // getState(true) destroys that same instance.
            this@RewardedLoader.rewardedAd = this@apply
        }
    }

    override fun getState(destroy: Boolean): LoadState<RewardedAd> {
        // A failure carrying the current error reason is posted before the state is read. When
        // destroy is true, the stored ad is also detached and destroyed and the field is cleared,
        // so a second call finds nothing to destroy.
        updateState(LoadResult.LoadFailure(getErrorReason()))
        if (destroy) {
            val maxAd = this.rewardedAd
            if (maxAd != null) {
                maxAd.setListener(null)
                maxAd.setRevenueListener(null)
                maxAd.destroy()
                this.rewardedAd = null
            }
        }
        return getState()
    }
}
