/*
 * Publishes the delay status as a state flow: configure reads the delay in seconds, subtracts the
 * time elapsed since start, and either sets the final status at once or sets Active and starts a
 * timer on the IO scope that sets Finished.
 */
package ads.delay

import android.os.SystemClock
import app.scopes.AppScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds a format's first loads back until its configured init delay ([firstDelay] of the config: the banner's unless
 * told) has passed since [startMillis] (elapsed realtime): Active while waiting, then Finished; Disabled when the
 * config names no delay.
 */
class AdShowDelayFeature internal constructor(
    private val startMillis: Long = SystemClock.elapsedRealtime(),
    private val firstDelay: (ShowDelayConfig) -> ShowDelayConfig.FirstDelay = ShowDelayConfig::banner
) {

    class State(val status: DelayStatus)

    private val mutableState = MutableStateFlow(State(DelayStatus.Disabled))
    val state: StateFlow<State> = mutableState

    private var timer: Job? = null

    internal fun configure(config: ShowDelayConfig) {
        // Cancelling first keeps an earlier timer from setting Finished over the status this call
        // sets.
        timer?.cancel()
        val seconds = firstDelay(config).initialFirstDelaySec()
        if (seconds == null) {
            mutableState.value = State(DelayStatus.Disabled)
            return
        }
        // For example, 5 s with 2000 ms elapsed leaves 3000 ms; with 6000 ms elapsed, left is
        // -1000 and the status is Finished at once.
        val left = seconds * 1000L - (SystemClock.elapsedRealtime() - startMillis)
        if (left <= 0) {
            mutableState.value = State(DelayStatus.Finished)
            return
        }
        mutableState.value = State(DelayStatus.Active)
        timer = AppScopes.ioScope.launch {
            delay(left)
            mutableState.value = State(DelayStatus.Finished)
        }
    }
}

/** Whether the config names an init delay at all. */
fun isDelayEnabled(feature: AdShowDelayFeature): Boolean = feature.state.value.status != DelayStatus.Disabled
