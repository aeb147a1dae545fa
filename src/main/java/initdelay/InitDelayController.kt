package initdelay

import android.os.SystemClock
import app.scopes.AppScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the first shows back until the configured seconds have passed since [startMillis] (elapsed
 * realtime); a config of 0 seconds or one already passed completes the delay at once.
 */
class InitDelayController(private val startMillis: Long = SystemClock.elapsedRealtime()) {

    class State(val status: InitDelayStatus)

    private val mutableState = MutableStateFlow(State(InitDelayStatus.Completed))
    val state: StateFlow<State> = mutableState

    private var timer: Job? = null

    fun onEvent(event: InitDelayEvent) {
        when (event) {
            is InitDelayEvent.ConfigUpdated -> {
                timer?.cancel()
                val left = event.initDelayConfig * 1000L - (SystemClock.elapsedRealtime() - startMillis)
                if (left <= 0) {
                    mutableState.value = State(InitDelayStatus.Completed)
                    return
                }
                mutableState.value = State(InitDelayStatus.InProgress)
                timer = AppScopes.ioScope.launch {
                    delay(left)
                    mutableState.value = State(InitDelayStatus.Completed)
                }
            }
        }
    }
}
