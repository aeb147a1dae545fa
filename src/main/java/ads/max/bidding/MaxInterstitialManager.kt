/*
 * Builds a new auction mediator on each load and answers state, readiness and showability queries
 * from the one it holds. The load checks the provider and interstitial config first. It then pairs
 * a main loader with a bidding loader picked by the config mode, stores the result in
 * auctionManager, refreshes and resets the shared auction history, and hands the request to that
 * mediator. Queries fall back to Empty or false while no mediator is held. onAdShown drops the
 * mediator, so a new load is needed before the next show.
 */
package ads.max.bidding

import android.app.Activity

import iz.r0_2

import ads.common.MaxRepositories

import ads.max.config.AuctionMode.MODE_1
import ads.max.config.AuctionMode.MODE_4
import ads.max.config.AuctionMode.MODE_5
import ads.applovin.config.BiddingConfig
import ads.applovin.config.DefaultBiddingConfig

import ads.max.di.ManagerParams

import app.bidding2.BidStepsFactory

import ads.mediator.interstitial.InterstitialMediator
import ads.mediator.interstitial.MediatorListener
import ads.mediator.interstitial.MediatorRequest
import ads.mediator.interstitial.MediatorResult

import ads.mediator.AuctionMediator
import ads.mediator.MediatorState

class MaxInterstitialManager(params: ManagerParams) : InterstitialMediator,
    MediatorListener {

    private val provider = params.provider
    private val mediatorConfig = params.sessionSource.mediatorConfig
    /**
     * The cast runs at construction, so a mediatorConfig that is not a MaxRepositories fails when
     * the manager is created.
     */
    private val sessionInfo = (mediatorConfig as MaxRepositories).networkClient
    private val eventLogger = params.eventLogger
    private val requestFactory = params.requestFactory
    private val bidStore = params.bidStore
    private val scheduler = params.sessionSource.scheduler
    private val featureFlags = params.featureFlags
    /**
     * Created once, with the timeouts of whatever config is current at construction; each load
     * re-applies the then-current timeouts.
     */
    private val auctionHistory = params.auctionHistoryFactory.create(currentConfig().timeouts)

    /**
     * Null before the first load and after onAdShown; each load replaces it outright.
     */
    var auctionManager: AuctionMediator<*>? = null

    override fun getState(
        ignoreTimeout: Boolean,
        ignoreFailures: Boolean,
    ): MediatorState {
        // Reports Empty when no load has built a mediator yet.
        return auctionManager?.getState(
            ignoreTimeout,
            ignoreFailures,
        ) ?: MediatorState.Empty
    }

    override fun events(): r0_2<Unit> = provider.events

    override fun isInitialized(): Boolean = provider.isInitialized()

    override fun isShowable(): Boolean {
        return auctionManager?.let {
            // The bidding loader counts only when the config requires bidding; otherwise a loaded
            // main loader is enough.
            it.mainLoader.isLoaded() && (if (it.config.isBiddingRequired()) it.biddingLoader.isLoaded() else true)
        } ?: false
    }

    override fun isReady(): Boolean {
        return provider.isInitialized() && provider.config().maxConfig.interstitialConfig().isEnabled()
    }

    override fun hasAuction(): Boolean {
        // False when no mediator is held, and also when the held one has no result yet.
        return auctionManager != null && auctionManager?.hasResult() == true
    }

    override suspend fun load(
        activityOwner: Activity,
        mediatorRequest: MediatorRequest,
    ): MediatorResult {
        val service = provider.config().maxConfig.interstitialConfig()
        val adUnit = mediatorRequest.adUnit

        // The checks run in order and the first failure's message is returned, so an uninitialized
        // provider reports that even if the config is also disabled.
        if (!provider.isInitialized()) {
            return MediatorResult.Failure("Provider not initialized.")
        }

        if (!service.isEnabled()) {
            return MediatorResult.Failure("Provider disabled.")
        }

        if (!isReady()) {
            return MediatorResult.Failure("Request Rate Limited.")
        }

        // Any previous mediator and its loaders are discarded in favour of this one.
        val newManager = AuctionMediator(
            tag = "[MediatorAuctionInter]",
            mainLoader = CCProtectionEvent(
                activity = activityOwner,
                network = service,
                auctionConfig = currentConfig(),
                adRequestFactory = requestFactory,
                baseAdConfig = mediatorConfig,
                clocks = provider,
                networkClient = sessionInfo,
                adEventLogger = eventLogger,
                adUnit = adUnit,
                featureFlags = featureFlags.auctionSettings,
                sessionScheduler = scheduler,
            ),
            biddingLoader = when (currentConfig().mode) {
                // MODE_1 uses the plain bidding loader; MODE_4 and MODE_5 share the second loader,
                // whose bid steps come from the request's bidSettings.
                MODE_1 -> BiddingInterstitialMaxMediatorLoader(
                    activity = activityOwner,
                    provider = provider,
                    network = service,
                    auctionConfig = currentConfig(),
                    baseAdConfig = mediatorConfig,
                    networkClient = sessionInfo,
                    bidStore = bidStore,
                    adUnit = adUnit,
                    sessionScheduler = scheduler,
                    auctionHistory = auctionHistory
                )

                MODE_4, MODE_5 -> BiddingInterstitialMaxMediatorLoader2(
                    activity = activityOwner,
                    provider = provider,
                    network = service,
                    auctionConfig = currentConfig(),
                    baseAdConfig = mediatorConfig,
                    networkClient = sessionInfo,
                    bidStore = bidStore,
                    adUnit = adUnit,
                    sessionScheduler = scheduler,
                    auctionHistory = auctionHistory,
                    bidSteps = BidStepsFactory.createBidSteps(
                        request = mediatorRequest.bidSettings,
                        auctId = "MaxMediatorLoader [INTER][Applovin Max Multiadunits] MODE_4",
                        auctionConfig = currentConfig()
                    )
                )
            },
            auctionConfig = currentConfig()
        )

        // The mediator is stored before the history is reset, so state queries made during the
        // load already see the new mediator.
        auctionManager = newManager
        // Timeouts are set before reset, so the cleared history starts out under the current
        // config.
        auctionHistory.setTimeouts(currentConfig().timeouts)
        auctionHistory.reset()
        return auctionManager?.load(mediatorRequest, mediatorRequest.placement) as MediatorResult
    }

    // Uses the remote bidding config only when the auction settings allow it.
    fun currentConfig(): BiddingConfig {
        // With remote config off, each call returns a new DefaultBiddingConfig instead of a shared
        // instance.
        return if (featureFlags.auctionSettings.useRemoteConfig) {
            provider.config().maxConfig.biddingConfig()
        } else {
            DefaultBiddingConfig()
        }
    }

    /**
     * After a show, isShowable and hasAuction return false and getState returns Empty until the
     * next load.
     */
    override fun onAdShown() {
        auctionManager = null
    }

}
