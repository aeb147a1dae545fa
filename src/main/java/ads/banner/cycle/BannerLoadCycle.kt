/*
 * Keeps the cycles that one tag starts, keyed by increasing ids; currentId is the latest cycle
 * started and selected is the one shown. start drops every cycle except the shown one, creates a
 * new cycle through the factory with a shared stats object, starts the load timer and loads. The
 * stats object reports back to the controller: loaded banners, retries after a cycle ends, swap
 * requests and a timeout that interrupts the current load. clear hides the shown banner, and reset
 * stops and drops everything.
 */
package ads.banner.cycle

import ads.banner.BannerAd
import ads.banner.BannerEvent
import ads.banner3.BannerControllerImpl
import ads.loading.AdLoaderFactory
import app.ads.timers.OneTimeTimer
import app.banner.AdCycle
import bannerlog.BannerLog
import bid.BidInfo
import com.lorrafen.ads.AdProvider
import impression.ImpressionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import stats.StatsTracker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * One of the banner controller's load cycles ([tag]): each [start] makes a cycle with [factory] under a new id and
 * loads it with the ad unit key; it is the cycles' [StatsTracker], telling [controller] of a loaded banner, a cycle
 * that ended without one (a retry) and a show request (a swap). [selected] is the cycle whose banner shows.
 */
class BannerLoadCycle internal constructor(
    val tag: String,
    private val factory: AdLoaderFactory<Any>,
    private val controller: BannerControllerImpl,
    private val cacheEvents: MutableSharedFlow<Any>
) {
    /**
     * After each start it holds at most the shown cycle and the new current one, because start
     * keeps only the selected id.
     */
    val cycles: MutableMap<Int, Cycle> = ConcurrentHashMap()
    /**
     * Ids start at 1, because incrementAndGet runs before the first use.
     */
    private val nextId = AtomicInteger()
    /**
     * The latest cycle started; null before the first start and after reset.
     */
    @Volatile
    private var currentId: Int? = null
    /**
     * Null until setPlacement is called; the stats object hands it to the cycles through its
     * getter.
     */
    private var placement: String? = null

    /** No built cycle gives banner events: a banner's clicks go to the banner itself. */
    val events: Flow<BannerEvent> = emptyFlow()

    /** Selecting a cycle shows its banner. */
    @Volatile
    var selected: Int? = null
        set(value) {
            field = value
            // A value whose cycle is no longer in the map is only stored, and null shows nothing.
            value?.let { cycles[it]?.cycle?.show() }
        }

    private val stats = object : StatsTracker {
        /** A load that runs this long is interrupted, taking what it has. */
        override val cycleTimer = OneTimeTimer(LOAD_TIMEOUT_MS, BannerLog) {
            // current() is read when the timer fires, so the cycle interrupted is the current one
            // at that moment.
            current()?.cycle?.interruptLoad(false, true)
        }
        // The attempt counter and retry delays are the controller's, so the cycles of every tag
        // share them.
        override val attemptCounter = controller.loadAttempts
        override val retryPolicy = AtomicReference(controller.retryDelayProvider)
        // Starts at 0.0 and is writable by the cycles.
        override var mediatorPrice = 0.0
        /** No cycle listens for the floor's updates. */
        override val floorUpdateStart = StatsTracker.Listeners {}
        override val floorUpdateEnd = StatsTracker.Listeners {}
        override val cycles = object : StatsTracker.Cycles {
            // Recomputed on every read as a fresh map of id to ad cycle.
            override val items: Map<Int, AdCycle> get() = this@BannerLoadCycle.cycles.mapValues { it.value.cycle }
        }
        override val placement: String? get() = this@BannerLoadCycle.placement

        override fun requestShow() = controller.requestSwap()

        /** Only the ad cycle's banner is the controller's loaded banner; the precache one's price is read at the swap. */
        override fun onAdLoaded(source: AdProvider, bid: BidInfo) {
            // Only a tracker created with exactly the tag "[AdCycle]" reports loads; with any
            // other tag they are ignored.
            if (tag != "[AdCycle]") return
            // The banner reported is the current cycle's, with that banner's impression data.
            current()?.banner?.let { controller.onBannerLoaded(source, it.impressionData) }
        }

        // Every finished cycle schedules a retry on the controller, whatever endOfCycle says.
        override fun onCycleFinished(endOfCycle: Boolean) = controller.scheduleRetry(false)
    }

    private fun current(): Cycle? = currentId?.let { cycles[it] }

    fun id(): Int? = currentId

    fun state(): State {
        val cycle = current()
        // Example: a current cycle still loading with no banner gives loading true and ready
        // false; with no current cycle all three are false.
        return State(cycle?.cycle?.isLoading() == true, cycle?.ready == true, cycle?.cycle?.isMediatorDone() == true)
    }

    fun setPlacement(placement: String) {
        this.placement = placement
    }

    /** Starts a new cycle unless one is loading or holds a banner not yet shown; the stopped ones are dropped. */
    fun start(key: String?): Boolean {
        val current = current()
        // Example: the current cycle holds a banner while selected is another id, so that banner
        // is still waiting to be shown and start returns false without loading.
        if (current != null && (current.cycle.isLoading() || (current.banner != null && currentId != selected))) {
            return false
        }
        // Keeps only the shown cycle's entry; with selected null the map is emptied before the new
        // cycle is added.
        cycles.keys.retainAll(setOfNotNull(selected))
        val id = nextId.incrementAndGet()
        // Each cycle gets its own id, the shared cache event flow and this object's stats tracker.
        val cycle = Cycle(factory.createAd(id, cacheEvents, stats))
        cycles[id] = cycle
        // currentId is set before load, so callbacks during the load find this cycle through
        // current().
        currentId = id
        // The timer is restarted for each new cycle; if it fires after LOAD_TIMEOUT_MS, the cycle
        // that is current at that point is interrupted.
        stats.cycleTimer.start()
        // The result is the cycle's own load result.
        return cycle.cycle.load(key)
    }

    /** Hides the shown banner. */
    fun clear() {
        // Hides the banner first, then clears selected; the setter shows nothing for null.
        selected?.let { cycles[it]?.cycle?.hide() }
        selected = null
    }

    /** Stops and drops every cycle. */
    fun reset() {
        // The timer stops first, so it cannot interrupt a cycle while teardown runs.
        stats.cycleTimer.stop()
        cycles.values.forEach { it.stop() }
        cycles.clear()
        currentId = null
        selected = null
    }

    data class State(val loading: Boolean, val ready: Boolean, val finished: Boolean)

    /** One cycle as the controller sees it: ready with a banner it can show; its impression while it shows. */
    class Cycle(val cycle: AdCycle) {
        /**
         * Requires both a banner and the cycle's canShow.
         */
        val ready: Boolean get() = banner != null && cycle.canShow()
        val banner: BannerAd? get() = cycle.getBanner()

        /**
         * Null while the banner exists but is not showing.
         */
        fun impressionData(): ImpressionData? = banner?.takeIf { it.isShowing() }?.impressionData

        fun stop() {
            cycle.interruptLoad(true, true)
            cycle.hide()
        }
    }

    private companion object {
        /**
         * Thirty seconds from start until the load is interrupted.
         */
        const val LOAD_TIMEOUT_MS = 30_000L
    }
}
