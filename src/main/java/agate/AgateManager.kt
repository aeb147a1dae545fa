/*
 * Declares the gate the consent manager drives; isEnabled reads the enabled flag of the current
 * stored state.
 */
package agate

import app.stop.AgateStateSource

/**
 * The Agate gate the consent manager drives: [store] holds the state, [dispatch] applies an
 * action, [refresh] re-reads the state.
 */
interface AgateManager : AgateApi {
    val store: AgateStateSource

    fun dispatch(action: AgateAction)

    suspend fun refresh()
}

fun AgateManager.isEnabled(): Boolean = store.state.value.isEnabled
