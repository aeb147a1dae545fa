/*
 * Builds a BannerCycle for each cycle id, wiring in the collaborators this factory holds for its
 * whole lifetime. Every cycle it creates gets the same cache, pipeline, store, event bus and other
 * instances. Only the AdImpressionTracker is created fresh on each call, so each cycle has its own
 * tracker object, although all of these trackers share the factory's timer.
 */
package ads.loading

import ads.banner.ServiceHolder
import ads.banner2.BannerAnalyticsTracker
import ads.banner3.BannerController
import anr.AnrDailyCounter
import app.ads.predicted.AdImpressionTracker
import app.banner.AdCycle
import app.banner.BannerCycle
import app.banner.mediator.BannerMediatorProxy
import app.utils.Clock
import banner.BannerNetworkType
import cache.AdCache
import events.EventBus
import floor.CustomFloorImpl
import app.coroutines2.s1
import pipeline.Pipeline
import store.Store

internal class BannerAdLoaderFactory(
    private val host: Clock,
    private val requestFactory: AnrDailyCounter,
    private val cache: AdCache,
    private val tracker: BannerMediatorProxy,
    private val pipeline: Pipeline,
    private val config: BannerAnalyticsTracker,
    private val store: Store,
    private val eventBus: EventBus,
    private val timer: CustomFloorImpl,
    private val network: ServiceHolder,
) : AdLoaderFactory<Any> {

    override fun createAd(
        cycleId: Int,
        scope: s1,
        controller: BannerController
    ): AdCycle {
        // The "[Banner]" tag sets these trackers apart from the "[BannerPrecache]" trackers made
        // by BannerPrecacheFactory.
        val impressionTracker = AdImpressionTracker(
            network = BannerNetworkType.BANNER,
            tag = "[Banner]",
            timer = timer
        )
        // requestFactory is passed as fillPipelineFactory. Unlike PrecacheCycle, this cycle also
        // receives the event bus, the network holder, the timer and a separate mediator proxy as
        // its tracker.
        return BannerCycle(
            cache = cache,
            host = host,
            cycleId = cycleId,
            tracker = tracker,
            pipeline = pipeline,
            config = config,
            scope = scope,
            controller = controller,
            impressionTracker = impressionTracker,
            fillPipelineFactory = requestFactory,
            store = store,
            eventBus = eventBus,
            timer = timer,
            network = network,
        )
    }
}
