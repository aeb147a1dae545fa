package showdelay

import ads.delay.DelayStatus
import ads.delay.ShowDelayConfig
import android.os.SystemClock
import app.scopes.AppScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the first rewarded shows back until the configured seconds have passed since [startMillis]
 * (elapsed realtime): Active while waiting, then Finished; Disabled when the config names no delay.
 */
internal class ShowDelayController(private val startMillis: Long = SystemClock.elapsedRealtime()) {

    class State(val status: DelayStatus)

    private val mutableState = MutableStateFlow(State(DelayStatus.Disabled))
    val state: StateFlow<State> = mutableState

    private var timer: Job? = null

    fun onEvent(event: DelayEvent) {
        when (event) {
            is DelayEvent.Update -> {
                timer?.cancel()
                val seconds = (event.config as? ShowDelayConfig.ConfigUpdate)?.rewardedFirstInitDelaySec
                if (seconds == null) {
                    mutableState.value = State(DelayStatus.Disabled)
                    return
                }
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
    }
}

/** Whether the config names a show delay at all. */
internal fun ShowDelayController.isShowDelayEnabled(): Boolean = state.value.status != DelayStatus.Disabled
