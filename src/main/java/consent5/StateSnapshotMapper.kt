/*
 * Ignores its Unit input and reads the shared module's current state, then its config, through the
 * owner's dataSource, returning both as one pair.
 */
package consent5

import sharedconfig.SharedConfig
import sharedstate.SharedState

class StateSnapshotMapper(val owner: SyncComponents) : (Unit) -> Pair<SharedState, SharedConfig> {

    override fun invoke(value: Unit): Pair<SharedState, SharedConfig> {
        val dataSource = owner.dataSource
        val state = dataSource.shared.getState()
        val config = dataSource.shared.config()
        return Pair(state, config)
    }
}
