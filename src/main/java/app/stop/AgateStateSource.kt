package app.stop

import app.agate.AgateState
import kotlinx.coroutines.flow.StateFlow

/**
 * State source for [AgateState].
 */
interface AgateStateSource {

    /**
     * State flow.
     */
    val state: StateFlow<AgateState>
}
