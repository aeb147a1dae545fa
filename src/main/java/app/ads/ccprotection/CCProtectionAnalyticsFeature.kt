/*
 * Turns click-protection actions on a banner into issue events on a shared flow, some with a time
 * delta in one-second steps. dispatch sends each action to one handler, and most handlers do their
 * work in a coroutine of this scope. The handlers share the pending detect job and three click
 * timestamps. A container click arms a delayed report that a banner click cancels, and a banner
 * refresh clears the timestamps.
 */
package app.ads.ccprotection

import app.time.TimeDeltaFormatter
import timing.TimeStep
import app.utils.Clock
import banner.BannerNetworkType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ads.banner2.BannerClickIssue

internal class CCProtectionAnalyticsFeature(clock: Clock) : CoroutineScope {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later actions still run;
     * uncaught exceptions, such as the throw in onPlayClickZoneStop, go to CoroutineErrorHandler
     * and are logged.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.IO +
                SupervisorJob() +
                CoroutineErrorHandler(CoroutineExceptionHandler.Key)

    /**
     * With no replay and one extra slot that drops the oldest, emit never suspends; a slow
     * collector sees only the newest pending event, and events emitted while nobody collects are
     * lost.
     */
    private val _events: MutableSharedFlow<Pair<BannerClickIssue, String?>> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    val events: MutableSharedFlow<Pair<BannerClickIssue, String?>> = _events

    /**
     * Holds the latest container click's delayed report; cancelling it within 500 ms suppresses
     * that report.
     */
    private var detectJob: Job? = null
    private var firstClickTime: Long? = null
    /**
     * Once a StopClickZone sets this, later stop deltas are measured from it instead of
     * firstClickTime.
     */
    private var lastClickTime: Long? = null
    private var delayClickTime: Long? = null

    fun dispatch(event: CCProtectionAction) {
        BannerNetworkType.EASY_BANNER.config {
            "[CCProtectionAnalyticsFeature] dispatch($event)"
        }
        when (event) {
            CCProtectionAction.BannerRefreshed -> {
                onBannerRefreshed()
            }
            is CCProtectionAction.ContainerClick -> {
                onClickZoneEvent(event.clickType)
            }
            CCProtectionAction.BannerClicked -> {
                onDetectStart()
            }
            CCProtectionAction.HideZoneClicked -> {
                onClickZoneStop()
            }
            CCProtectionAction.StopClickZoneClicked -> {
                onPlayClickZoneStop()
            }
            CCProtectionAction.DelayClickZoneClicked -> {
                onDelayClickZone()
            }
        }
    }

    private fun onBannerRefreshed() {
        BannerNetworkType.EASY_BANNER.config {
            "[CCProtectionAnalyticsFeature] Banner refreshed."
        }
        firstClickTime = null
        lastClickTime = null
        delayClickTime = null
    }

    private fun onClickZoneEvent(type: ClickType) {
        when (type) {
            ClickType.EXTERNAL -> {
                Unit
            }
            ClickType.INTERNAL -> {
                Unit
            }
        }.let {}
        // Both zone types start the same delayed click detection.
        detectJob = launch {
            // Example: a container click at 0 ms followed by a banner click at 300 ms cancels this
            // job, so 1009 is never sent; with no such click it is emitted at 500 ms.
            delay(500)
            _events.emit(Pair(BannerClickIssue(1009), null))
        }
    }

    private fun onDetectStart() {
        detectJob?.cancel()
        firstClickTime = System.currentTimeMillis()
    }

    private fun onClickZoneStop() {
        launch {
            detectJob?.cancel()
            _events.emit(Pair(BannerClickIssue(1002), null))
        }
    }

    private fun onPlayClickZoneStop() {
        launch {
            detectJob?.cancel()
            // Example: a banner click at 10,000 ms and a stop at 13,000 measure 10,000 to 13,000,
            // and a second stop at 15,000 measures from 13,000. With neither time set, the throw
            // ends this coroutine before any emit.
            val currentFirstTime =
                lastClickTime ?: firstClickTime ?: throw IllegalArgumentException(
                    "StopClickZone was drawn before first click!"
                )
            val currentTime = System.currentTimeMillis()
            lastClickTime = currentTime
            val time1sEventParam =
                TimeDeltaFormatter.format(currentFirstTime, currentTime, TimeStep.STEP_1S)

            BannerNetworkType.EASY_BANNER.config {
                "[CCProtectionAnalyticsFeature] StopClickZone, time_1s delta = $time1sEventParam"
            }
            _events.emit(Pair(BannerClickIssue(1003), time1sEventParam))
        }
    }

    private fun onDelayClickZone() {
        launch {
            detectJob?.cancel()
            val currentLastTime = delayClickTime
            val currentTime = System.currentTimeMillis()

            // The first delay click after creation or a refresh sends 1004 with a null parameter;
            // each later one sends the gap since the previous one.
            val time1sEventParam = if (currentLastTime != null) {
                TimeDeltaFormatter.format(currentLastTime, currentTime, TimeStep.STEP_1S)
            } else {
                null
            }

            BannerNetworkType.EASY_BANNER.config {
                "[CCProtectionAnalyticsFeature] DelayClickZone, time_1s delta = $time1sEventParam"
            }
            delayClickTime = currentTime

            _events.emit(Pair(BannerClickIssue(1004), time1sEventParam))
        }
    }
}
