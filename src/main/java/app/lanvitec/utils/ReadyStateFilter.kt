/*
 * Passes a session info to the downstream collector only when its state is 101 and drops every
 * other value.
 */
package app.lanvitec.utils

import kotlinx.coroutines.flow.FlowCollector
import app.session.SessionInfo

class ReadyStateFilter(
    private val downstream: FlowCollector<SessionInfo>
) : FlowCollector<SessionInfo> {

    override suspend fun emit(value: SessionInfo) {
        if (value.state == 101) {
            downstream.emit(value)
        }
    }
}
