/*
 * Serves MAX banners through two pools, main and bidding, that share one container. show must run
 * first to bind that container, or loadBanner answers "Not registered.". loadBanner checks state,
 * builds a main loader and a bidding loader, and returns the result of a MediatorAuction over
 * both. The bidding loader's type depends on the bidding mode. unregister destroys the pooled
 * views and clears the pools, after which show can bind a container again.
 */
package ads.banner.max

import android.app.Activity
import ads.applovin.config.BiddingConfig.Mode as AdMode
import ads.applovin.config.BiddingConfig
import ads.applovin.config.MaxBannerMediatorConfig
import ads.banner.BannerContainer
import ads.mediator.MediatorAuction
import app.banner.mediator.BannerMediator
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorResult
import app.bidding2.createBidSteps
import logging.LogHolder
import dependencies.MediatorDependencies
import impression.ImpressionId
import kotlinx.coroutines.flow.Flow as r0_2
import maxsdk.CoroutineScopeProvider
import app.threading.runOnUiThread as runOnMainThread
import java.util.logging.Level

internal class MaxBannerMediatorManager(
    private val deps: MediatorDependencies
) : BannerMediator {

    private val sdk: CoroutineScopeProvider = deps.sdk

    private val eventSink = deps.common.settings.clock

    private val settings = deps.common.settings

    private val adFormatSource = deps.adFormatSource

    private val scheduler = deps.common.scheduler

    private val revenueTracker = deps.revenueTracker

    private val auctionConfig = deps.auctionConfig

    private val bannerMetrics = deps.bannerMetrics

    /**
     * This is built once with the delay read at construction. Each loadBanner call then updates
     * its strategy from the current config.
     */
    private val priceLimiter = deps.retryTimeoutFactory.createRetryTimeout(adUnitConfig.delayTimeBidding)

    /**
     * These getters ask deps on every access, so each read inside loadBanner sees the config as it
     * is at that moment.
     */
    private val mediatorConfig: MaxBannerMediatorConfig
        get() = deps.bannerMediatorConfig()

    private val adUnitConfig: BiddingConfig
        get() = deps.bannerBiddingConfig()

    private val mainBannerPool = BannerSlot("[MainBanner]", deps.common.featureFlags)

    private val biddingBannerPool = BannerSlot("[BiddingBanner]", deps.common.featureFlags)

    /**
     * show sets this and unregister clears it; isLoaded reports it.
     */
    private var registered = false

    private var auctionLoader: MediatorAuction<*>? = null

    /**
     * This holds the impression id of the previous loadBanner call. It decides when the price
     * limiter is reset.
     */
    private var lastRequestId: String? = null

    override val initializedFlow: r0_2<Unit>
        get() = sdk.initializedFlow

    override fun isInitialized(): Boolean {
        return sdk.isInitialized
    }

    override fun isReady(): Boolean {
        return isInitialized() && mediatorConfig.isEnabled
    }

    override val isLoaded: Boolean get() {
        return registered
    }

    /**
     * The checks run in order and return the first failing reason as an ErrorResult, before any
     * loader is built.
     */
    override suspend fun loadBanner(impressionId: ImpressionId, params: BannerMediatorParams): BannerMediatorResult {
        if (!isInitialized()) {
            return BannerMediatorResult.ErrorResult("Not initialized.")
        }
        if (!mediatorConfig.isEnabled) {
            return BannerMediatorResult.ErrorResult("Disabled.")
        }
        if (!isReady()) {
            return BannerMediatorResult.ErrorResult("Limited.")
        }
        if (!registered) {
            return BannerMediatorResult.ErrorResult("Not registered.")
        }
        // The same attempt tracker goes to both loaders, so their attempts count together.
        val controllerAttemptTracker = params.controllerAttemptTracker

        val mainLoader = MainBannerMaxMediatorLoader(
            sdk,
            mediatorConfig,
            adUnitConfig,
            mainBannerPool,
            scheduler,
            revenueTracker,
            eventSink,
            settings,
            adFormatSource,
            controllerAttemptTracker,
            auctionConfig,
        )

        // The AdUnits mode tries ad units in turn; the floor modes fall back to a MAX loader whose bid
        // steps start at a floor of 0.0.
        val biddingLoader: BaseBiddingBannerMaxMediatorLoader = when (adUnitConfig.mode) {
            AdMode.AdUnits -> {
                BiddingAdUnitsBannerLoader(
                    sdk,
                    mediatorConfig,
                    adUnitConfig,
                    biddingBannerPool,
                    eventSink,
                    bannerMetrics,
                    settings,
                    controllerAttemptTracker,
                    auctionConfig,
                    priceLimiter
                )
            }
            AdMode.CustomFloors, AdMode.FloorTarget -> {
                BiddingBannerMaxLoader(
                    sdk,
                    mediatorConfig,
                    adUnitConfig,
                    biddingBannerPool,
                    eventSink,
                    bannerMetrics,
                    settings,
                    controllerAttemptTracker,
                    auctionConfig,
                    priceLimiter,
                    createBidSteps(
                        0.0,
                        "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] MODE_4",
                        adUnitConfig
                    )
                )
            }
        }

        // Each call replaces the previous auction, so only the latest one is kept.
        auctionLoader = MediatorAuction(
            "[MediatorAuctionBanner]",
            mainLoader,
            biddingLoader,
            adUnitConfig
        )
        priceLimiter.updateStrategy(adUnitConfig.delayTimeBidding)
        val requestId = impressionId.id
        // For example, two calls with impression id "a" reset the limiter only on the first. A
        // following call with "b" resets it again.
        if (lastRequestId != requestId) {
            lastRequestId = requestId
            priceLimiter.reset()
        }
        return auctionLoader?.loadAd(params, impressionId) as BannerMediatorResult
    }

    /**
     * Only the first call binds a container; later calls log a warning and change nothing until
     * unregister.
     */
    override fun show(activity: Activity, container: BannerContainer) {
        if (registered) {
            val log = LogHolder.log
            if (log.enabled) {
                log.logger.log(Level.WARNING, "MediatorManager already registered")
            }
            return
        }

        mainBannerPool.currentBanner = container
        biddingBannerPool.currentBanner = container
        registered = true
    }

    /**
     * Views are destroyed on the main thread, but the lists are cleared right away; the posted
     * block iterates a copy taken before the clear, so it still sees every view.
     */
    override fun unregister() {
        registered = false

        with(mainBannerPool) {
            bannerViews.toList().let { views -> runOnMainThread { views.forEach { it.destroy() } } }
            currentBanner = null
            bannerViews.clear()
        }
        with(biddingBannerPool) {
            bannerViews.toList().let { views -> runOnMainThread { views.forEach { it.destroy() } } }
            currentBanner = null
            bannerViews.clear()
        }
    }
}
