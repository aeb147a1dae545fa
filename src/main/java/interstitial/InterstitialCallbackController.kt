/*
 * Translates raw callback codes into the callback states IDLE 0, CACHED 1, SHOWN 2, CLICKED 3 and
 * CLOSED 4. The latest state is kept in state, and each accepted change is published on
 * callbackFlow from the app scope. updateCachedState records the cached code and forwards it to
 * setState only while pendingState is 0 or 7.
 */
package interstitial

import callback.InterstitialCallbackLog
import java.util.logging.Level
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.scopes.AppScopes

class InterstitialCallbackController {
    /**
     * A replay of 1 gives a new collector the latest state at once.
     */
    val callbackFlow = MutableSharedFlow<Int>(1, 8)
    var pendingState = 7
    var cachedState = 7
    var state = 0
        private set
    fun setState(newState: Int) {
        when (newState) {
            // Code 0 maps to CACHED unless the state is already CACHED, so a repeat is ignored; -1
            // throughout means no change and nothing is published.
            0 -> {
                if (state != 1) 1 else -1
            }

            3 -> 2
            4 -> 4
            5 -> 3
            6 -> 4
            7 -> {
                // Closing from SHOWN or CLICKED first publishes CLOSED without logging, then
                // settles on IDLE or CACHED; for example, state 2 with cached and pending codes
                // both 7 goes 2, then 4, then 0.
                if (state == 2 || state == 3) {
                    state = 4
                    AppScopes.appScope.launch { callbackFlow.emit(4) }
                }
                if (cachedState != 0 && pendingState != 0) 0 else 1
            }

            else -> -1
        }.takeIf { it != -1 }?.let { mappedState ->
            InterstitialCallbackLog.log(Level.INFO) {
                val stateFormatt: String = when (mappedState) {
                    0 -> "IDLE"
                    1 -> "CACHED"
                    2 -> "SHOWN"
                    3 -> "CLICKED"
                    4 -> "CLOSED"
                    else -> "Not Implemented!"
                }
                "[Callback] $stateFormatt"
            }
            state = mappedState
            AppScopes.appScope.launch { callbackFlow.emit(mappedState) }
        }
    }

    fun updateCachedState(newState: Int) {
        cachedState = newState
        if (pendingState == 0 || pendingState == 7) {
            setState(newState)
        }
    }

    init {
        // Seeds the replay cache with IDLE, so collectors see a state before any callback arrives.
        callbackFlow.tryEmit(state)
    }
}
