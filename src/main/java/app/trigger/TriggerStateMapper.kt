/*
 * Turns each Session into a Boolean for downstream: true when its state is STARTED or MERGED,
 * false for any other state.
 */
package app.trigger

import kotlinx.coroutines.flow.FlowCollector
import lifecycle.session.Session
import lifecycle.session.SessionState

class TriggerStateMapper(val downstream: FlowCollector<Boolean>) : FlowCollector<Session> {

    override suspend fun emit(value: Session) {
        val state = value.state
        downstream.emit(state == SessionState.STARTED || state == SessionState.MERGED)
    }
}
