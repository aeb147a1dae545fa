/*
 * Builds a PrecacheCycle for each cycle id and is the precache counterpart of
 * BannerAdLoaderFactory. It shares the cache, clock, config, store and request factory with that
 * factory, passes no event bus or network holder, and supplies a Pipeline as the cycle's tracker.
 */
package ads.loading

import ads.banner2.BannerAnalyticsTracker
import ads.banner3.BannerController
import anr.AnrDailyCounter
import app.ads.predicted.AdImpressionTracker
import app.banner.AdCycle
import app.banner.PrecacheCycle
import app.utils.Clock
import banner.BannerNetworkType
import cache.AdCache
import floor.CustomFloorImpl
import app.coroutines2.s1
import pipeline.Pipeline
import store.Store

internal class BannerPrecacheFactory(
    private val host: Clock,
    private val requestFactory: AnrDailyCounter,
    private val cache: AdCache,
    private val tracker: Pipeline,
    private val config: BannerAnalyticsTracker,
    private val store: Store,
    private val timer: CustomFloorImpl,
) : AdLoaderFactory<Any> {

    override fun createAd(cycleId: Int, scope: s1, controller: BannerController): AdCycle {
        // The timer reaches the cycle only through this tracker, which is tagged
        // "[BannerPrecache]".
        val impressionTracker = AdImpressionTracker(
            network = BannerNetworkType.BANNER,
            tag = "[BannerPrecache]",
            timer = timer
        )
        return PrecacheCycle(
            cache = cache,
            host = host,
            cycleId = cycleId,
            tracker = tracker,
            config = config,
            scope = scope,
            controller = controller,
            impressionTracker = impressionTracker,
            fillPipelineFactory = requestFactory,
            store = store,
        )
    }
}
