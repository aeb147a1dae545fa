/*
 * Builds a new banner load cycle for each cycle id: every cycle gets its own attempt tracker and
 * mediator manager, while the impression and click counters are shared by all cycles of one
 * factory. The manager builds each request's mediator params from the mediator config's timeout
 * settings, the request's attempt info and the controller's placement; post-bid is filled by an
 * object that never runs an auction.
 */
package ads.loading

import ads.banner.ServiceHolder
import ads.banner.config.BannerConfig
import analytics.attempt.CyvoNorEventSender
import analytics.attempt.CyvoNorTracker
import analytics2.EventConsumer
import app.ads.predicted.AdImpressionTracker
import app.banner.AdCycle
import app.banner.BannerCycle
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorProxy
import app.config3.MediatorConfig
import app.utils.Clock
import auction.AuctionResult
import bannerinfo.BannerInfo
import bannerlog.BannerLog
import bid.BidResult
import com.lorrafen.ads.AdType
import counters.AdCounters
import di.RewardedControllerBuilder.AttemptLogger
import floor.CustomFloorImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import mediator.MediatorManager
import misclick.MisclickDetector
import postbid.PostBidManager
import postbid.PostBidParams
import results.LayoutProvider
import selector.PostBidSelector
import stats.StatsTracker
import tracking.CycleTracker

/**
 * Makes the banner controller's load cycles ([tag]): each a [BannerCycle] loading through [mediator] at the custom
 * floor's price, with no post-bid (no post-bid network is configured), its attempts sent to [analytics].
 */
internal class BannerCycleFactory(
    private val tag: String,
    private val config: BannerConfig,
    private val clock: Clock,
    private val mediator: BannerMediatorProxy,
    private val mediatorConfig: MediatorConfig,
    private val floor: CustomFloorImpl,
    private val analytics: EventConsumer,
    private val serviceHolder: ServiceHolder,
) : AdLoaderFactory<Any> {
    /**
     * Created once per factory, so counts carry over from one cycle to the next.
     */
    private val counters = Counters()

    override fun createAd(cycleId: Int, scope: MutableSharedFlow<Any>, controller: StatsTracker): AdCycle {
        val attempts = CyvoNorTracker(AdType.BANNER, clock, BannerLog.log)
        // The lambda runs per request, so each request reads the timeout settings as the mediator
        // config returns them at that time; a controller with no placement gives an empty string.
        val manager = MediatorManager(mediator) { request ->
            BannerMediatorParams(
                mediatorConfig.isTimeoutEnabled, mediatorConfig.timeoutMillis, request.attemptInfo, attempts, NoSettings,
                controller.placement.orEmpty()
            )
        }
        // NoPostBid fills both the post-bid manager and the selector positions.
        return BannerCycle(
            config, clock, cycleId, manager, NoPostBid, CycleTracker(AttemptLogger(CyvoNorEventSender(analytics)), tag),
            scope, controller, AdImpressionTracker(BannerLog.log, tag, floor), counters, object : LayoutProvider {},
            MisclickDetector(), NoPostBid, serviceHolder
        )
    }

    /** No placement settings are configured: its events carry none. */
    private object NoSettings : BannerInfo {
        override fun onEvent(builder: com.lorrafen.analytics.event.AnalyticsEvent.AnalyticsEventBuilder) = Unit
    }

    /** No post-bid network: the auction is never ready, so a load ends after the mediator. */
    private object NoPostBid : PostBidManager, PostBidSelector {
        override fun isReady() = false
        override fun isAuctionRunning() = false
        override fun stopAuction(force: Boolean, interruptPostBid: Boolean): AuctionResult<ads.banner.BannerAd>? = null
        /**
         * A post-bid auction, if started, fails at once with a fixed message; isEndOfCycle being
         * true for every floor ends each cycle after the mediator.
         */
        override suspend fun runAuction(floor: BidResult?, endOfCycle: Boolean, params: PostBidParams) =
            AuctionResult.Fail("No post-bid network.")
        override fun shouldLoadPostBid(floor: BidResult) = false
        override fun isEndOfCycle(floor: BidResult) = true
        override fun reset() = Unit
    }

    /** The banner's impression and click counts of this run. */
    private class Counters : AdCounters {
        /**
         * Volatile, so a count set on one thread is read on another; the setters replace the count
         * rather than add to it.
         */
        @Volatile private var impressions = 0
        @Volatile private var clicks = 0
        override fun getImpressionCount() = impressions
        override fun setImpressionCount(count: Int) { impressions = count }
        override fun getClickCount() = clicks
        override fun setClickCount(count: Int) { clicks = count }
    }
}
