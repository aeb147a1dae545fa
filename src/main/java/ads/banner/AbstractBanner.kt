/*
 * Runs one banner ad through a small state machine (idle, showing, clicked, double clicked,
 * destroyed) and turns each state change into BannerEventListener calls. canShow and transition
 * check and apply moves while holding a shared lock. setState writes a volatile field and emits
 * the value on a replayed shared flow. A collector started in init maps those values to
 * impression, revenue and click callbacks on the default dispatcher. Only destroy enters the
 * destroyed state, and it cancels that collector's scope.
 */
package ads.banner

import android.view.View
import androidx.annotation.CallSuper
import ads.banner2.BannerClickIssue
import ads.banner2.BannerEventListener
import ads.banner.size.BannerLoaderParams
import ads.banner.size.BannerSize
import ads.banner.size.BannerSizeCheck
import ads.banner.size.DisplayMetrics2
import impression.ImpressionData
import app.ads.mediation.BidType
import app.dalbevio.EasyPostBid
import app.dalbevio.EasyPreBid
import logging.Logger2
import logging.LogHolder
import app.flow2.AppDispatchers
import logging.Logger2 as AdLogger
import com.lorrafen.cross.logic.puzzle.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level

/**
 * Abstract class for banners. It contains redirects from banner events to
 * internal logger. In addition, you get the state machine to coordinate banner display.
 * It will help you keep state synchronized between ui thread and your "internal" thread.
 */
abstract class AbstractBanner(
    final override val impressionData: ImpressionData,
    val logger: BannerEventListener
) : BannerAd {


    val logTag: String = "[AD: ${impressionData.network} (${impressionData.id.id}]"
    /**
     * Cancelled by destroy, which stops the state-to-logger collector started in init.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + AppDispatchers.defaultDispatcher)

    /**
     * Written only through setState; volatile so isShowing and other unlocked reads see the latest
     * value.
     */
    @Volatile
    private var state: Int = IDS_STATE_IDLE
    /**
     * Seeded with IDLE so subscribers first receive the current state. tryEmit cannot fail here:
     * past one replayed and 16 buffered values, the oldest pending ones are dropped for a slow
     * collector, and their logger calls with them.
     */
    val stateFlow: MutableSharedFlow<Int> = MutableSharedFlow<Int>(
        replay = 1,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    ).also { it.tryEmit(state) }
    override val lifecycle: SharedFlow<Int> = stateFlow.asSharedFlow()

    /**
     * Guards each check-then-set in canShow, transition and destroy, so two threads cannot both
     * pass canTransition for the same move.
     */
    val lock = ReentrantLock()

    @CallSuper
    override fun destroy() {
        lock.lock()
        // A second call only logs a warning, so the scope is cancelled once.
        if (state != IDS_STATE_DESTROYED) {
            setState(IDS_STATE_DESTROYED)
            scope.cancel()
        } else {
            if (Logger2.enabled)
                Logger2.logger.log(Level.WARNING, "$logTag Already destroyed")
        }
        lock.unlock()
    }

    override fun isShowing(): Boolean {
        return state == IDS_STATE_SHOWING || state == IDS_STATE_CLICKED || state == IDS_STATE_DOUBLE_CLICKED
    }

    override fun createLoader(bannerLoaderParams: BannerLoaderParams): BannerSize {
        val view = createView()
        // Without a view or layout params nothing is resized and the standard size is reported.
        return if (view == null || view.layoutParams == null) {
            BannerSize.STANDARD
        } else {
            val lifecycleCheck: () -> Boolean = BannerSizeCheck(bannerLoaderParams, impressionData.network)
            var result: DisplayMetrics2? = bannerLoaderParams.adaptiveSize
            val res = bannerLoaderParams.resources
            // The adaptive size is kept only when BannerSizeCheck passes; otherwise width and
            // height come from the easy_banner dimension resources with type STANDARD.
            if (!(lifecycleCheck.invoke())) {
                result = null
            }
            if (result == null) {
                result = DisplayMetrics2(
                    res.getDimensionPixelSize(R.dimen.easy_banner_width),
                    res.getDimensionPixelSize(R.dimen.easy_banner_height),
                    BannerSize.STANDARD
                )
            }
            // Only the height is applied to the view.
            view.layoutParams.height = result.height
            view.requestLayout()
            result.type
        }
    }

    override fun getBannerView(): View? {
        return createView()
    }

    final override fun sendEvent(event: BannerEvent) {
        when (event) {
            is BannerEvent.CCProtectionClickEvent -> logger.onClick(event.issue, event.time1s)
            is BannerEvent.MisclickEvent -> logger.onMisclick(event.timeMs)
        }
    }

    open fun bidType(): BidType? {
        return null
    }

    /**
     * Evaluated once during construction: PRE_BID gives EasyPreBid, POST_BID gives EasyPostBid,
     * and null or any other value gives LogHolder.
     */
    val adaptiveMode: AdLogger = bidType().let {
        when (it) {
            BidType.PRE_BID -> EasyPreBid
            BidType.POST_BID -> EasyPostBid
            else -> LogHolder
        }
    }

    //Display control methods. You can ignore showing banner if returned false.
    fun canShow(): Boolean {
        if (Logger2.enabled) {
            Logger2.logger.log(Level.FINE, "$logTag State transition availability check: SHOWING")
        }
        // Only asks and leaves the state unchanged, so a later transition(SHOWING) can still be
        // refused.
        lock.lock()
        val result = canTransition(IDS_STATE_SHOWING)
        lock.unlock()
        return result
    }

    fun transition(newState: Int): Boolean {
        // A click on an already clicked banner counts as a double click. From SHOWING, a first
        // CLICKED gives CLICKED, a second gives DOUBLE_CLICKED, and a third is accepted as
        // DOUBLE_CLICKED again, emitting another 1001 click.
        var realState = newState
        val currentState = state
        //IF CLICKED && OVERCLICK = DOUBLE CLICK
        if (realState == IDS_STATE_CLICKED && (currentState == IDS_STATE_CLICKED || currentState == IDS_STATE_DOUBLE_CLICKED)) {
            realState = IDS_STATE_DOUBLE_CLICKED
        }

        //Trying to switch banner state internally
        if (Logger2.enabled) {
            Logger2.logger.log(Level.FINE, "$logTag Attempt State Transition: ${stateName(realState)}")
        }
        lock.lock()
        val canShow = canTransition(realState)
        if (canShow) {
            setState(realState)
        }
        lock.unlock()
        return canShow
    }

    /**
     * Relies on the numeric order of the constants. DOUBLE_CLICKED may repeat, and any other
     * same-state move is refused. DESTROYED is never reached here, and nothing leaves it. SHOWING
     * is reachable only from IDLE, CLICKED from SHOWING or later, and DOUBLE_CLICKED only from
     * CLICKED. A move back to IDLE passes every check.
     */
    fun canTransition(newState: Int): Boolean {


        if (state == IDS_STATE_DOUBLE_CLICKED && newState == IDS_STATE_DOUBLE_CLICKED) return true

        if (this.state == newState) return false

        //Special case. Banner can be destroyed only directly.
        if (newState == IDS_STATE_DESTROYED) {
            if (Logger2.enabled) {
                Logger2.logger.log(Level.SEVERE, "$logTag Call destroy method directly")
            }
            return false
        }

        //If ad already destroyed
        if (this.state == IDS_STATE_DESTROYED) {
            return false
        }

        if (newState == IDS_STATE_SHOWING) {
            if (this.state >= IDS_STATE_SHOWING) return false
        }


        if (newState == IDS_STATE_CLICKED) {
            if (this.state < IDS_STATE_SHOWING) return false
        }
        if (newState == IDS_STATE_DOUBLE_CLICKED) {
            if (this.state != IDS_STATE_CLICKED) return false
        }
        return true
    }

    /**
     * Takes no lock itself; destroy and transition call it while holding lock.
     */
    fun setState(newState: Int) {
        if (Logger2.enabled) Logger2.logger.log(Level.INFO, logTag + " State update: " + stateName(state) + "->" + stateName(
            newState))
        state = newState
        stateFlow.tryEmit(newState)
    }

    private fun stateName(state: Int): String {
        return when (state) {
            IDS_STATE_IDLE -> "IDLE"
            IDS_STATE_SHOWING -> "SHOWING"
            IDS_STATE_CLICKED -> "CLICKED"
            IDS_STATE_DOUBLE_CLICKED -> "DOUBLE_CLICKED"
            IDS_STATE_DESTROYED -> "DESTROYED"
            else -> "Not Implemented!"
        }
    }

    private fun onImpressionAndRevenue() {
        logger.onImpression()
        logger.onRevenue()
    }

    init {
        //Map State to Logger
        stateFlow.onEach {
            when (it) {
                IDS_STATE_SHOWING -> onImpressionAndRevenue()
                IDS_STATE_CLICKED -> logger.onClick(BannerClickIssue(1000), null)
                IDS_STATE_DOUBLE_CLICKED -> logger.onClick(BannerClickIssue(1001), null)
            }
        }.launchIn(scope)
    }

    /**
     * May return null, in which case getBannerView also returns null. Called again on every
     * createLoader and getBannerView call.
     */
    protected abstract fun createView(): View?

    private companion object {
        // canTransition compares these with < and >=, so their order matters.
        const val IDS_STATE_IDLE = 0
        const val IDS_STATE_SHOWING = 1
        const val IDS_STATE_CLICKED = 2
        const val IDS_STATE_DOUBLE_CLICKED = 3
        const val IDS_STATE_DESTROYED = 4
    }
}
