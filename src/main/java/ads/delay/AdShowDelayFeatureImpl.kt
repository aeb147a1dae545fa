/*
 * Decides, separately for banner, interstitial and rewarded ads, whether showing is still delayed,
 * now allowed, or disabled, based on how long the app tracker reports it has run. Raw inputs sit
 * in `state`: the tracker's active flag, elapsed milliseconds and the first delay in seconds for
 * each type. `reduceState` folds these into the DelayFeatureState held in `_stateFlow`. An init
 * job reads the tracker first, and later reductions and timer work join it. `syncTimers` then runs
 * a OneTimeTimer for each type that is still delayed, and each expiry re-reads elapsed time and
 * reduces again. Once no type is Delayed, the tracker is shut down.
 */
package ads.delay

import app.ads.timers.OneTimeTimer
import ads.delay.ShowDelayConfig
import logging.LogHolder
import app.session.SessionTracker
import app.tracker.AppTracker
import com.lorrafen.ads.AdType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private typealias DelayFeatureState = AdShowDelayFeatureState

/**
 * `sessionTracker` is a lambda. It is only invoked inside a flow builder, so it is not called
 * until that flow is collected, and only when the delay is active.
 */
internal class AdShowDelayFeatureImpl(
    initialConfig: ShowDelayConfig,
    internal val tracker: AppTracker,
    sessionTracker: () -> SessionTracker,
) : CoroutineScope {

    /**
     * With SupervisorJob, one failing child coroutine does not cancel its siblings.
     * DelayErrorHandler receives any exception that reaches this scope.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.IO + SupervisorJob() + DelayErrorHandler()

    /**
     * `isActive` starts as null, meaning the tracker has not been read yet, and `elapsed` starts
     * at -1. A null delay in the map makes `resolveDelay` return Disabled for that type.
     */
    internal val state = MutableStateFlow(
        State(
            null,
            -1,
            mapOf<AdType, Int?>(
                AdType.BANNER to initialConfig.banner().initialFirstDelaySec(),
                AdType.INTERSTITIAL to initialConfig.interstitial().initialFirstDelaySec(),
                AdType.REWARDED to initialConfig.rewarded().initialFirstDelaySec(),
            )
        )
    )

    /**
     * Every type starts as Delayed. It stays that way until `reduceState` sees `isActive` true and
     * enough elapsed time.
     */
    internal val _stateFlow: MutableStateFlow<DelayFeatureState> by lazy {
        MutableStateFlow(
            DelayFeatureState(
                isBannedDelayed = DelayStatus.Delayed,
                isInterstitialDelayed = DelayStatus.Delayed,
                isRewardedDelayed = DelayStatus.Delayed,
            )
        )
    }

    private val stateFlow get() = _stateFlow

    /**
     * This reads the same lazy `_stateFlow` instance, which forces it to be created during
     * construction.
     */
    private val featureState: MutableStateFlow<DelayFeatureState> = stateFlow

    /**
     * The map holds at most one timer per ad type. An entry is replaced whenever
     * `initTimerForAdType` starts a new timer.
     */
    private val timers = LinkedHashMap<AdType, OneTimeTimer>()

    /**
     * The mutex keeps each paired update of `state` and `stateFlow` together in the init job, in
     * timer expiry and at shutdown.
     */
    internal val mutex = Mutex()

    /**
     * Property initializers run before the `init` block, so this job is already launched when
     * `init` calls `join` on it. Timer callbacks also join it, so they see the tracker values
     * rather than the null/-1 defaults.
     */
    internal val initJob = launch {
        tracker.isActive().let { isActive ->
            tracker.elapsedMillis().also { elapsed ->
                mutex.withLock {
                    state.update {
                        it.copy(isActive = isActive, elapsed = elapsed)
                    }
                    stateFlow.update {
                        reduceState(it, state.value)
                    }
                }
            }
        }
    }

    init {
        // If `isDelayActive()` is false, nothing below is set up, and `dispatch` skips its updates
        // too.
        if (isDelayActive()) {
            launch {
                // Waiting here lets `syncTimers` see statuses that are already reduced. For
                // example, a type whose delay has already passed becomes Active and gets no timer.
                initJob.join()
                syncTimers()
            }
            flow { emitAll(sessionTracker().lifecycleFlow()) }.onEach {
                when (it) {
                    // resume running timers
                    101, 103 -> timers.values.forEach { timer ->
                        timer.start()
                    }
                    // pause running timers
                    102, 104 -> timers.values.forEach { timer ->
                        timer.stop()
                    }
                    else -> Unit
                }
            }.launchIn(this)
            // once no ad type is delayed anymore, the tracker is no longer needed
            featureState.filter {
                // This passes only when none of the three types is Delayed. `distinctUntilChanged`
                // drops an equal repeated state so the shutdown runs once for it.
                it.isBannedDelayed != DelayStatus.Delayed &&
                    it.isInterstitialDelayed != DelayStatus.Delayed &&
                    it.isRewardedDelayed != DelayStatus.Delayed
            }.distinctUntilChanged().onEach {
                if (LogHolder.adsLog.logInstance) {
                    LogHolder.adsLog.logger.log(Level.CONFIG, "[AdShowDelayFeatureImpl] Shutdown AppTracker.")
                }
                tracker.shutdown()
                // Only `state` is set to inactive here; `stateFlow` is not reduced, so the
                // statuses already published stay as they are.
                mutex.withLock {
                    state.update {
                        it.copy(isActive = false)
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * The action receives the raw `state` flow. The change is then reduced and the timers are
     * resynced. All of this runs in a new coroutine, so the caller returns before the change is
     * applied.
     */
    fun dispatch(update: UpdateAction<ShowDelayConfig>) {
        if (LogHolder.adsLog.logInstance) {
            LogHolder.adsLog.logger.log(Level.CONFIG, "[AdShowDelayFeatureImpl] dispatch($update)")
        }
        if (isDelayActive()) {
            launch {
                update.update(state)
                stateFlow.update {
                    reduceState(it, state.value)
                }
                syncTimers()
            }
        } else {
            if (LogHolder.adsLog.logInstance) {
                LogHolder.adsLog.logger.log(Level.WARNING, "[AdShowDelayFeatureImpl] feature disabled, skip.")
            }
        }
    }

    /**
     * The timeout is the configured delay minus the elapsed time. For example, a 30 s delay with
     * 12000 ms elapsed gives 18000 ms. With 40000 ms elapsed the result is negative, so no timer
     * is made and a reduction marks the type Active. A null delay does nothing.
     */
    private fun initTimerForAdType(adType: AdType) {
        state.value.firstInitDelaySec[adType]?.let { firstInitDelaySec ->
            val timeout = firstInitDelaySec * 1000L - state.value.elapsed

            // A timeout of exactly zero still creates and starts a timer.
            if (timeout < 0) {
                launch {
                    initJob.join()
                    stateFlow.update {
                        reduceState(it, state.value)
                    }
                }
                return
            }

            // On expiry, the timer refreshes `elapsed` from the tracker and reduces the state. If
            // this type is still Delayed, it schedules itself again for the remaining time.
            OneTimeTimer(timeout, LogHolder.adsLog, {
                launch {
                    initJob.join()

                    mutex.withLock {
                        state.update {
                            it.copy(elapsed = tracker.elapsedMillis())
                        }
                        stateFlow.update {
                            reduceState(it, state.value)
                        }
                    }
                    val adTypeState = when (adType) {
                        AdType.BANNER -> stateFlow.value.isBannedDelayed
                        AdType.INTERSTITIAL -> stateFlow.value.isInterstitialDelayed
                        AdType.REWARDED -> stateFlow.value.isRewardedDelayed
                    }
                    if (adTypeState == DelayStatus.Delayed) {
                        initTimerForAdType(adType)
                    }
                }
            }).apply {
                start()
                // Any previous timer for this type is stopped by `syncTimers` before it is
                // overwritten here.
                timers[adType] = this
            }
        }
    }

    /**
     * For each type, Active stops and removes its timer. Delayed stops any existing timer and
     * starts a fresh one, measured from the current elapsed time. Disabled and Finished leave the
     * map unchanged.
     */
    internal fun syncTimers() {
        stateFlow.value.let {
            when (it.isBannedDelayed) {
                DelayStatus.Active -> {
                    timers[AdType.BANNER]?.stop()
                    timers.remove(AdType.BANNER)
                }
                DelayStatus.Delayed -> {
                    timers[AdType.BANNER]?.stop()
                    initTimerForAdType(AdType.BANNER)
                }
                DelayStatus.Disabled, DelayStatus.Finished -> Unit
            }
            when (it.isInterstitialDelayed) {
                DelayStatus.Active -> {
                    timers[AdType.INTERSTITIAL]?.stop()
                    timers.remove(AdType.INTERSTITIAL)
                }
                DelayStatus.Delayed -> {
                    timers[AdType.INTERSTITIAL]?.stop()
                    initTimerForAdType(AdType.INTERSTITIAL)
                }
                DelayStatus.Disabled, DelayStatus.Finished -> Unit
            }
            when (it.isRewardedDelayed) {
                DelayStatus.Active -> {
                    timers[AdType.REWARDED]?.stop()
                    timers.remove(AdType.REWARDED)
                }
                DelayStatus.Delayed -> {
                    timers[AdType.REWARDED]?.stop()
                    initTimerForAdType(AdType.REWARDED)
                }
                DelayStatus.Disabled, DelayStatus.Finished -> Unit
            }
        }
    }

    /**
     * The handler is registered under the CoroutineExceptionHandler key, so the scope uses it. It
     * only logs the exception and does not rethrow it.
     */
    private class DelayErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (LogHolder.adsLog.logInstance) {
                LogHolder.adsLog.logger.log(Level.SEVERE, "[AdShowDelayFeatureImpl] $exception", exception)
            }
        }
    }

    data class State(
        val isActive: Boolean?,
        val elapsed: Long,
        val firstInitDelaySec: Map<AdType, Int?>,
    )

    internal companion object {

        /**
         * A null `isActive` returns `current` unchanged. False sets all three types to Disabled
         * whatever their status. True resolves each type on its own.
         */
        fun reduceState(current: DelayFeatureState, delayState: State): DelayFeatureState {
            return when (delayState.isActive) {
                null -> {
                    if (LogHolder.adsLog.logInstance) {
                        LogHolder.adsLog.logger.log(Level.CONFIG, "[AdShowDelayFeatureImpl] Await init: state=$current")
                    }
                    return current
                }
                false -> {
                    current.copy(
                        isBannedDelayed = DelayStatus.Disabled,
                        isInterstitialDelayed = DelayStatus.Disabled,
                        isRewardedDelayed = DelayStatus.Disabled,
                    )
                }
                true -> {
                    current.copy(
                        isBannedDelayed = resolveDelay(current.isBannedDelayed, delayState, AdType.BANNER),
                        isInterstitialDelayed = resolveDelay(current.isInterstitialDelayed, delayState, AdType.INTERSTITIAL),
                        isRewardedDelayed = resolveDelay(current.isRewardedDelayed, delayState, AdType.REWARDED),
                    )
                }
            }.also {
                if (LogHolder.adsLog.logInstance) {
                    LogHolder.adsLog.logger.log(
                        Level.CONFIG,
                        "[AdShowDelayFeatureImpl] State reduced: old = $current, new = $it"
                    )
                }
            }
        }

        private fun resolveDelay(
            status: DelayStatus,
            delayState: State,
            adType: AdType,
        ): DelayStatus {
            // A missing or null delay gives Disabled, even if the type was already Active.
            val firstInitDelaySec = delayState.firstInitDelaySec[adType] ?: return DelayStatus.Disabled
            return when (status) {
                DelayStatus.Active -> status
                DelayStatus.Disabled, DelayStatus.Finished -> status
                DelayStatus.Delayed -> {
                    // For example, with a 5 s delay, elapsed 5000 gives Active while 4999 stays
                    // Delayed. Other statuses are returned as they are, so in this branch a type
                    // can only move out of Delayed.
                    if (delayState.elapsed >= firstInitDelaySec * 1000L) {
                        DelayStatus.Active
                    } else {
                        status
                    }
                }
            }
        }
    }
}
