/*
 * Entry point for rewarded loads through AppLovin MAX. Each load checks that the SDK is
 * initialized and the rewarded config is enabled. It then builds a plain RewardedLoader and a
 * bidding loader chosen by price mode, runs both in a new MediatorAuction and returns its result.
 * State and loading queries go to the latest auction, or report empty and idle before any load.
 * Configs are re-read from the wrapper's settings on every call.
 */
package ads.applovin.max

import android.app.Activity
import app.lifecycle.ForegroundStateSource
import analytics.attempt.CyvoNorTracker
import attemptlog.AttemptLogger2
import app.utils.Clock
import impression.ImpressionId
import kotlinx.coroutines.Deferred
import ads.provider2.DependencyProvider
import app.bidding2.BidStepsFactory
import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import app.components.DelegatingComponents
import maxsdk.CoroutineScopeProvider
import mediator.MediatorAuction
import mediator.MediatorState
import pricefloor.FloorPolicy
import app.mirevel.RetryTimeout
import rewardedad.RewardedAd
import rewardedmediator.LoadRequest
import rewardedmediator.LoadResult
import rewardedmediator.RewardedLoadSource
import rewardedmediator.RewardedMediator
import app.session.SessionTracker

class RewardedMediatorManager(
    components: DelegatingComponents
) : RewardedMediator, RewardedLoadSource {

    /**
     * Dependencies are taken from the component graph once, at construction.
     */
    private val calendar: Clock = components.parent.loggerDi.calendar
    private val sessionTracker: SessionTracker = components.parent.sessionTracker
    private val maxWrapper: CoroutineScopeProvider = components.application
    private val loggerDi: DependencyProvider = components.parent.loggerDi
    private val amazonLoader: SettingsLoader = components.scope
    private val priceCeiling: FloorPolicy = components.services
    private val bidConfigStore: AttemptLogger2 = components.factory
    private val applicationTracker: ForegroundStateSource = components.parent.applicationTracker
    /**
     * Declared after maxWrapper because getBiddingConfig reads that field while this initializer
     * runs; placed above it, the read would find the field not yet set.
     */
    private val rateLimiter: RetryTimeout =
        components.parent.retryTimeoutFactory.create(getBiddingConfig().timeouts)
    /**
     * Null until the first load; each load replaces it.
     */
    private var auction: MediatorAuction<RewardedAd>? = null

    override fun getState(destroyAd: Boolean, force: Boolean): MediatorState {
        return auction?.getState(destroyAd, force) ?: MediatorState.Empty
    }

    /**
     * Returns the wrapper's initialization Deferred so callers can await SDK initialization.
     */
    override fun getBiddingStateSource(): Deferred<Unit> {
        return maxWrapper.initializationState
    }

    override fun isLoading(): Boolean {
        return auction?.isLoading() ?: false
    }

    override suspend fun load(
        activity: Activity,
        request: LoadRequest,
        impressionId: ImpressionId,
        attemptTracker: CyvoNorTracker
    ): LoadResult {
        if (!maxWrapper.isInitialized) {
            return LoadResult.LoadFailure("Provider not initialized.")
        }
        if (!getAdConfig().isEnabled) {
            return LoadResult.LoadFailure("Provider disabled.")
        }

        if (!isReady()) {
            return LoadResult.LoadFailure("Request Rate Limited.")
        }

        val multiLoader = RewardedLoader(
            activity, maxWrapper, getAdConfig(), getBiddingConfig(),
            priceCeiling, calendar, sessionTracker, loggerDi,
            amazonLoader, attemptTracker, applicationTracker
        )
        // Ordinal 1 selects the ad-units bidding loader. Any other ordinal uses the step-based
        // loader, whose bid steps are built from the request's floor price.
        val biddingLoader = when (getBiddingConfig().priceMode.ordinal) {
            1 -> {
                BiddingAdUnitsRewardedMaxMediatorLoader(
                    activity, maxWrapper, getAdConfig(), getBiddingConfig(),
                    sessionTracker, loggerDi, calendar, bidConfigStore,
                    attemptTracker, applicationTracker, rateLimiter
                )
            }
            else -> {
                BiddingRewardedMaxMediatorLoader(
                    activity, maxWrapper, getAdConfig(), getBiddingConfig(),
                    sessionTracker, loggerDi, calendar,
                    bidConfigStore, attemptTracker, applicationTracker, rateLimiter,
                    BidStepsFactory.createBidSteps(
                        request.floorPrice,
                        "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] MODE_4",
                        getBiddingConfig()
                    )
                )
            }
        }

        // The new auction replaces any previous one, so getState and isLoading refer only to the
        // latest load.
        auction = MediatorAuction("[MediatorAuctionRewarded]", multiLoader, biddingLoader, getBiddingConfig())
        // On each load, the limiter takes the current timeouts and is reset just before the
        // auction starts.
        rateLimiter.updateStrategy(getBiddingConfig().timeouts)
        rateLimiter.reset()
        return auction?.load(request, impressionId) as LoadResult
    }

    override fun isInitialized(): Boolean {
        return maxWrapper.isInitialized
    }

    override fun isReady(): Boolean {
        return maxWrapper.isInitialized && getAdConfig().isEnabled
    }

    fun getBiddingConfig(): BiddingConfig {
        return maxWrapper.getSettings().config.getRewardedBiddingConfig()
    }

    fun getAdConfig(): AdUnitConfig {
        return maxWrapper.getSettings().config.getRewardedConfig()
    }
}
