/*
 * Holds a three-state value that moves from idle to inside the window on each launch event, then
 * to out of the window once that event's timeout passes with no newer event. Each dispatch sets
 * the state at once, starts a delayed coroutine that closes the window, and cancels the previous
 * closing job, so only the latest event decides when the window ends. Readers watch the state
 * through a read-only flow.
 */
package consent4

import consent.module.ConsentModule
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tracks the launch window: a short period that each app launch event opens.
 */
class LaunchWindowFeature : CoroutineScope {

    /**
     * The supervisor job keeps one failed child from cancelling the scope; failures go to the
     * handler below and are only logged.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.IO + LaunchWindowExceptionHandler()

    private val state = MutableStateFlow<LaunchWindowState>(LaunchWindowState.IdleState)

    val publicState: StateFlow<LaunchWindowState> = state

    private val launchJob = AtomicReference<Job?>(null)

    /**
     * Opens the launch window for the given event and closes it after a timeout.
     */
    fun dispatch(event: LaunchEvent) {
        ConsentModule.module.takeIf { it.enabled }?.logger?.log(Level.CONFIG, "[LaunchWindowFeature] dispatch($event).")

        // A cold launch keeps the window open 3000 ms and a hot launch 1000 ms; a hot launch 500
        // ms after a cold one moves the close to 1500 ms after the cold launch.
        val windowTimeout = when (event) {
            LaunchEvent.ColdLaunch -> 3_000L
            LaunchEvent.HotLaunch -> 1_000L
        }

        state.value = LaunchWindowState.InsideWindowState

        val newJob = launch {
            ConsentModule.module.takeIf { it.enabled }?.logger?.log(Level.CONFIG, "[LaunchWindowFeature] open launch window($windowTimeout).")
            delay(windowTimeout.milliseconds)
            ConsentModule.module.takeIf { it.enabled }?.logger?.log(Level.CONFIG, "[LaunchWindowFeature] close launch window.")
            state.value = LaunchWindowState.OutOfWindowState
        }
        // The atomic swap and cancel stop an earlier timer from closing the window before the
        // newest event's timeout.
        launchJob.getAndSet(newJob)?.cancel()
    }

    sealed class LaunchEvent {
        data object ColdLaunch : LaunchEvent() {
            override fun toString() = "ColdLaunch"
        }

        data object HotLaunch : LaunchEvent() {
            override fun toString() = "HotLaunch"
        }
    }

    sealed class LaunchWindowState {
        /**
         * This state is actual only until first [LaunchEvent]
         */
        data object IdleState : LaunchWindowState() {
            override fun toString() = "Idle"
        }
        data object InsideWindowState : LaunchWindowState() {
            override fun toString() = "InsideWindow"
        }
        data object OutOfWindowState : LaunchWindowState() {
            override fun toString() = "OutOfWindow"
        }
    }

    /**
     * Logs the failure with its message and takes no other action.
     */
    private class LaunchWindowExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ConsentModule.module.takeIf { it.enabled }?.logger?.log(Level.SEVERE, "[LaunchWindowFeature] exception=${exception.message}", exception)
        }
    }
}
