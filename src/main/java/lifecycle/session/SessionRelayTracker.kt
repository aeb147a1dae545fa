/*
 * Turns session events from the heartbeat monitor into a SessionRelayState flow that starts at
 * MERGED. With a non-zero timeout, event 102 gives MAY_STOP and schedules STOPPED after the
 * timeout. Events 101 and 103 cancel that pending stop and pick STARTED or MERGED by the elapsed
 * gap. With a zero timeout, each event maps straight to a state.
 */
package lifecycle.session

import app.values.coerceInRange
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lifecycle.session.SessionRelayState.MAY_STOP
import lifecycle.session.SessionRelayState.MERGED
import lifecycle.session.SessionRelayState.STARTED
import lifecycle.session.SessionRelayState.STOPPED
import un.AppScopes
import logging.Logger2 as Logger

internal class SessionRelayTracker(
    val sessionMonitor: HeartbeatSessionTrackerImpl
) : SessionStateProvider, SessionListener {
    /**
     * InitConfigLambda replaces this when a config arrives; until then, this placeholder decides
     * which branch onSessionStateChanged takes.
     */
    var config: SessionRelayConfig = SessionRelayConfigImpl(
        TimeUnit.SECONDS.toMillis(coerceInRange(null, defaultValue = 0).toLong()))
    /**
     * getAndSet swaps and cancels in one atomic step, so only the latest scheduled stop stays
     * live.
     */
    private val pendingJob = AtomicReference<Job?>()
    private val stateFlow = MutableStateFlow(MERGED)
    /**
     * InitConfigLambda overwrites this with a tenth of the timeout; 30000 holds only before then.
     */
    var heartbeatIntervalMs = 30000L

    override val sessionStates: Flow<SessionRelayState> get() = stateFlow.asStateFlow()
    override val interval get() = heartbeatIntervalMs

    override fun onSessionStateChanged(event: Int, elapsed: Long) {
        if (config.timeoutMs != 0L) {
            when (event) {
                101, 103 -> {
                    pendingJob.getAndSet(null)?.cancel(null)
                    when {
                        // A gap longer than the timeout is a new session: with a timeout of 60000,
                        // an elapsed 90000 gives STARTED and an elapsed 30000 gives MERGED.
                        elapsed > config.timeoutMs -> {
                            Logger.fine { "[SessionRelay] new session. $elapsed > ${config.timeoutMs}" }
                            setState(STARTED)
                        }
                        else -> setState(MERGED)
                    }
                }
                102 -> {
                    setState(MAY_STOP)
                    val job = AppScopes.sessionScope.launch {
                        Logger.fine { "[SessionRelay] schedule the end of the session in ${config.timeoutMs} ms" }
                        // Reads config.timeoutMs when the coroutine runs, so a config swapped in
                        // meanwhile changes the wait.
                        delay(config.timeoutMs)
                        setState(STOPPED)
                    }
                    // Stores this job and cancels any earlier one still sitting in the slot.
                    pendingJob.getAndSet(job)?.cancel(null)
                }
            }
        } else {
            val sessionState = when (event) {
                101 -> STARTED
                102 -> MAY_STOP
                103 -> MERGED
                104 -> STOPPED
                else -> MERGED
            }
            setState(sessionState)
        }
    }

    private fun setState(state: SessionRelayState) {
        Logger.config { "[SessionRelay] state=$state" }
        stateFlow.value = state
    }
}
