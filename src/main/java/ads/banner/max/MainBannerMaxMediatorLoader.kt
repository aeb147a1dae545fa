/*
 * Loads a MAX banner per request. It takes a banner view from the slot, picks a custom floor from
 * the bidding config, opens a tracked attempt, and attaches revenue and load listeners. It then
 * applies Amazon and floor parameters and starts the load on the main thread. The load listener
 * reports through updateState either a success carrying a MaxBannerAd and its CPM, or an error
 * with waterfall info. isFirstLoad and bannerView are shared by loadAd, the listener and getState,
 * and together they decide when the view is cleared.
 */
package ads.banner.max

import ads.applovin.config.BiddingConfig
import ads.applovin.config.MaxBannerMediatorConfig
import ads.banner.BannerAd
import ads.banner2.BannerEventReporter
import ads.mediator.BaseMaxMediatorLoader
import ads.utils.ApplicationTracker
import ads.adn.bridge.AdRequestData as AdUnitData
import adunit.AdUnitController
import analytics.attempt.CyvoNorTracker
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorResult
import app.utils.Clock
import pricefloor.FloorPolicy
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import loadstate.LoadState
import adcomponents.AdComponents
import maxsdk.AdEvent.AdEventFactory as EventFactory
import maxsdk.BidFloorReporter
import maxsdk.BundleFactory
import app.ads.networks.provider.AdWaterfallInfo
import maxsdk.CoroutineScopeProvider
import maxsdk.WaterfallInfoMapper
import bid.BidResult

internal class MainBannerMaxMediatorLoader(
    private val adRequestFactory: CoroutineScopeProvider,
    private val config: MaxBannerMediatorConfig,
    private val biddingConfig: BiddingConfig,
    private val bannerViewPool: BannerSlot,
    private val adUnitController: AdUnitController,
    private val priceCeiling: FloorPolicy,
    private val calendar: Clock,
    private val loggerDi: AdComponents,
    private val amazonLoader: AmazonBannerLoader,
    private val controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ApplicationTracker
) : BaseMaxMediatorLoader<BannerAd, BannerMediatorParams>(applicationTracker) {

    /**
     * Provider name passed to every startAttempt and finishAttempt call, so both ends of an
     * attempt are recorded under MEDIATOR.
     */
    val adProvider = AdProvider.MEDIATOR

    /**
     * Last banner whose load was started; getState clears and drops it when a reload is forced or
     * no ad has loaded yet.
     */
    private var bannerView: MaxBannerView? = null
    /**
     * Stays true until the first successful load. While true, a failed load clears the banner and
     * getState discards the stored view.
     */
    private val isFirstLoad: AtomicBoolean = AtomicBoolean(true)

    override suspend fun loadAd(params: BannerMediatorParams, impressionId: ImpressionId) {
        val bannerConfig: MaxBannerMediatorConfig = config
        val adUnitController: AdUnitController = adUnitController
        val adUnitData: AdUnitData = adUnitController.requestData()
        val banner: MaxBannerView? = bannerViewPool.loadBanner(bannerConfig, adUnitData)
        val loadedBanner = bannerViewPool.currentBanner
        val bannerState = loadedBanner?.getState()

        // Both the new banner view and the slot's current banner state are required. If either is
        // missing, the request ends at once with an error and no attempt is tracked.
        if (banner == null || bannerState == null) {
            updateState(
                BannerMediatorResult.ErrorResult(error = "No Loader.")
            )
            return
        }

        // One start time is shared by the attempt tracker, the revenue listener and the load
        // event.
        val attemptStartTime: Long = calendar.now()
        // With bidding off, the caller's floor is used if enabled, otherwise ENABLED_MULTI_OFF.
        // With bidding in FloorTarget mode, the floor is fixed at params.floorTarget unless that
        // equals BidResult(0.0), in which case DEFAULT is used. Any other mode gives DEFAULT. For
        // example, bidding on in FloorTarget with a target of BidResult(0.5) gives an enabled,
        // single-ad-unit floor of 0.5.
        val customFloor = when {
            !biddingConfig.isEnabled -> when {
                params.customFloor.isEnabled -> params.customFloor
                else -> CustomFloorData.ENABLED_MULTI_OFF
            }

            biddingConfig.mode == BiddingConfig.Mode.FloorTarget -> {
                val floorTarget = params.floorTarget
                if (floorTarget != BidResult(0.0)) {
                    CustomFloorData(value = floorTarget, isEnabled = true, isMultiAdUnitEnabled = false)
                } else {
                    CustomFloorData.DEFAULT
                }
            }

            else -> CustomFloorData.DEFAULT
        }

        // The ad unit id is passed to the load event and the revenue listener only while bidding
        // is enabled; otherwise null is passed.
        val adUnitId: String? = when {
            biddingConfig.isEnabled -> bannerConfig.adUnitId
            else -> null
        }

        // coroutineScope keeps loadAd suspended until all work started inside it completes.
        coroutineScope {
            controllerAttemptTracker.startAttempt(
                providerName = adProvider,
                customFloor = customFloor,
                timestamp = attemptStartTime
            )
            // Receives the same impression id, start time, floor and ad unit id as the load event,
            // and is attached before the load starts.
            val revenueListener = ConsentMap(
                adRequestFactory,
                impressionId,
                attemptStartTime,
                customFloor,
                adUnitId,
                params
            )
            banner.setRevenueListener(revenueListener)

            // The load listener is set before loadAd is called, so it is in place for this load's
            // result.
            banner.setListener(object : BaseMaxAdViewListener() {
                override fun onAdLoaded(ad: MaxAd) {
                    val adType = AdType.BANNER

                    // The load event is built from the MAX ad, with loadTime taken now against the
                    // shared attemptStartTime.
                    val adLoadSuccess = EventFactory.create(
                        ad = ad,
                        adType = adType,
                        impressionId = impressionId,
                        loadStartMillis = attemptStartTime,
                        loadTime = calendar.now(),
                        customFloorData = customFloor,
                        extras = BundleFactory.create(ad),
                        customPlacement = adUnitId
                    )

                    // Position is the slot banner's state read before the load, and revenue
                    // reporting through this reporter is off.
                    val reporter = BannerEventReporter(
                        impressionData = adLoadSuccess.toImpressionInfo(),
                        position = bannerState,
                        revenueEnabled = false,
                        loadParams = params,
                        di = loggerDi
                    )

                    // The price policy follows the ad only when bidding is off, matching the
                    // ceiling parameter set below. With bidding on, the ad gets null and no
                    // onAdShown call is made.
                    val priceCeiling = when {
                        !biddingConfig.isEnabled -> priceCeiling
                        else -> null
                    }

                    val bannerAd = MaxBannerAd(
                        bannerView = banner,
                        impression = adLoadSuccess,
                        eventReporter = reporter,
                        priceCeiling = priceCeiling
                    )
                    // After this, later failures no longer clear the banner and getState no longer
                    // drops the view unless a reload is forced.
                    isFirstLoad.set(false)
                    // Closes the attempt with the winning network and its CPM. MAX revenue is per
                    // impression, so a revenue of 0.002 becomes 2.0.
                    controllerAttemptTracker.finishAttempt(
                        providerName = adProvider,
                        waterfall = AdWaterfallInfo(adLoadSuccess.network, ad.revenue * 1000, null, ad.networkName, ad.adUnitId),
                        customFloor = customFloor
                    )

                    // Waterfall details of this load, tagged with the impression id; no CPM is
                    // given here.
                    val waterfallInfo = WaterfallInfoMapper.map(
                        waterfallInfo = ad.waterfall,
                        impressionId = impressionId,
                        adType = adType,
                        cpm = null
                    )

                    // Same per-mille conversion as above, used as the result price.
                    val revenue = ad.revenue * 1_000.0
                    updateState(
                        BannerMediatorResult.SuccessResult(
                            ad = bannerAd,
                            waterfallInfo = waterfallInfo,
                            price = BidResult(revenue)
                        )
                    )
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // A failed attempt is closed with the error message only, without waterfall
                    // data.
                    controllerAttemptTracker.finishAttempt(
                        providerName = adProvider,
                        issue = error.message
                    )
                    // Before any successful load the banner is cleared on failure; after one, it
                    // is left as it is.
                    if (isFirstLoad.get()) {
                        banner.clearBanner()
                    }
                    lastError = error
                    val message = error.message

                    // The error's own waterfall is mapped so the error result carries the same
                    // kind of detail as a success.
                    val info = WaterfallInfoMapper.map(
                        waterfallInfo = error.waterfall,
                        impressionId = impressionId,
                        adType = AdType.BANNER,
                        cpm = null
                    )
                    updateState(BannerMediatorResult.ErrorResult(message, info))
                }
            })

            // The Amazon bid is awaited before the load starts. When present, it is passed to the
            // banner as a single local extra parameter built by BidFloorReporter.
            val bidResult = amazonLoader.loadBid()
            bidResult?.apply {
                val (key, value) = BidFloorReporter.toExtraParameter(this)
                banner.setLocalExtraParameter(key, value)
            }

            when {
                // With bidding off, the banner carries the BANNER ceiling (null if none) and the
                // custom floor price. In FloorTarget mode only the floor is reported, and other
                // modes add neither.
                !biddingConfig.isEnabled -> {
                    val ceiling = priceCeiling.getCeiling(AdType.BANNER)
                    banner.setExtraParameter("mCv4b", ceiling?.toString())
                    BidFloorReporter.report(banner, customFloor.value?.price)
                }

                biddingConfig.mode == BiddingConfig.Mode.FloorTarget -> {
                    BidFloorReporter.report(banner, customFloor.value?.price)
                }
            }

            // Only the load call is switched to the main thread; the setup above runs on the
            // caller's dispatcher.
            withContext(Dispatchers.Main) {
                banner.loadAd()
            }
            // Stored only after the load is started, so getState can clear it later.
            bannerView = banner
        }
    }

    /**
     * Posts an error result built from getErrorReason before returning the base state. When
     * forceReload is set, or before any successful load, it also clears and forgets the stored
     * view.
     */
    override fun getState(forceReload: Boolean): LoadState<BannerAd> {
        updateState(
            BannerMediatorResult.ErrorResult(error = this.getErrorReason())
        )
        if (forceReload || isFirstLoad.get()) {
            bannerView?.let { it.clearBanner() }
            bannerView = null
        }
        return getState()
    }

}
