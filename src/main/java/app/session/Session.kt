/*
 * Holds one session's ids and state code. It logs the state at creation and at every change, and
 * mirrors it into a state flow for observers. Code 104 is terminal: isActive is then false and
 * setState throws.
 */
package app.session

import java.util.logging.Level
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import lifecycle.LifecycleLog

class Session(ids: Pair<Int, Int>, initialState: Int) : SessionInfo {

    val sessionId = ids.first

    val visitId = ids.second

    private val stateFlow = MutableStateFlow(value = initialState)

    override val id
        get() = sessionId

    override var state = initialState
        private set

    init {
        LifecycleLog.log(Level.INFO) { toString() }
    }

    override fun stateFlow(): StateFlow<Int> = stateFlow.asStateFlow()

    fun setState(newState: Int) {
        // 104: stopped
        require(state != 104) { "Unable to change Session state after it was finished" }

        // The state is assigned before logging so toString shows the new value; the flow is
        // updated last, after the log.
        state = newState

        LifecycleLog.log(Level.INFO) { toString() }

        stateFlow.value = newState
    }

    override val isActive
        get() = state != 104

    override fun toString(): String {
        // Codes outside 101 to 104 print as "Not Implemented!".
        val stateString = when (state) {
            101 -> "Started"
            104 -> "Stopped"
            102 -> "May_stop"
            103 -> "Merged"
            else -> "Not Implemented!"
        }

        return "[Session] $stateString: id=$sessionId, vid=$visitId"
    }
}
