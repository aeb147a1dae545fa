/*
 * Forwards all values from the session's state flow to this collector.
 */
package app.session

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Int>.emitSimpleSessionState(session: SessionInfo) {
    emitAll(session.stateFlow())
}
