/*
 * Contract between a banner cycle and the load cycle that runs it: the shared timer, counters and
 * listeners the banner reads, plus the callbacks it makes back.
 */
package stats

import app.ads.timers.OneTimeTimer
import app.banner.AdCycle
import app.mirevel.RetryTimeout
import app.stats.LoadAttemptCounter
import bid.BidInfo
import com.lorrafen.ads.AdProvider
import java.util.concurrent.atomic.AtomicReference

/**
 * What a banner cycle tells and reads of the load cycle running it: its timer, load attempts and retry policy (reset
 * once a banner is loaded), the mediator's last price, the floor-update listeners, its cycles by id, a show request,
 * a loaded ad and a finished cycle; its placement.
 */
interface StatsTracker {
    val cycleTimer: OneTimeTimer
    val attemptCounter: LoadAttemptCounter
    /**
     * Held in an AtomicReference so the policy can be replaced whole in one step while other
     * threads read it.
     */
    val retryPolicy: AtomicReference<RetryTimeout>
    var mediatorPrice: Double
    val floorUpdateStart: Listeners
    val floorUpdateEnd: Listeners
    val cycles: Cycles
    /** The placement the banner is shown for. */
    val placement: String?

    fun requestShow()
    fun onAdLoaded(source: AdProvider, bid: BidInfo)
    fun onCycleFinished(endOfCycle: Boolean)

    /**
     * A fun interface, so a listener set can be given as a lambda.
     */
    fun interface Listeners {
        fun notifyListeners()
    }

    interface Cycles {
        val items: Map<Int, AdCycle>
    }
}
