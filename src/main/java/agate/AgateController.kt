/*
 * Keeps the gate state in a state flow exposed through store and changes it only through dispatch.
 */
package agate

import app.agate.AGateAction
import app.agate.AgateState
import app.stop.AgateStateSource
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the Agate state the applies responses configure; off until a config switches it on.
 */
class AgateController : AgateManager {

    private val state = MutableStateFlow(AgateState(false, AGateAction.BASIC))

    override val store = object : AgateStateSource {
        override val state = this@AgateController.state
    }

    override fun dispatch(action: AgateAction) {
        // ApplyConfig replaces the whole state; SetUnblocked only turns a BLOCKED action back to
        // BASIC, keeping the enabled flag, and leaves any other state, or a false flag, unchanged.
        state.value = when (action) {
            // No user group is known to the module, so the range's default action applies.
            is AgateAction.ApplyConfig -> AgateState(action.config.isEnabled, action.config.rangeConfig.defaultAction)
            is AgateAction.SetUnblocked ->
                if (action.unblocked && state.value.action == AGateAction.BLOCKED) state.value.copy(action = AGateAction.BASIC)
                else state.value
        }
    }

    // The state comes with each applies response; there is nothing else to read.
    override suspend fun refresh() = Unit
}
