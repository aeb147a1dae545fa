/*
 * Filters a Session flow to sessions whose state is SessionState.STARTED and forwards them
 * unchanged; all other states are dropped. NewSessionTrigger wraps SessionHolder.sessionFlow with
 * it.
 */
package app.trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.session.Session
import lifecycle.session.SessionState

class StartedSessionFlow(private val upstream: Flow<Session>): Flow<Session> {

    override suspend fun collect(collector: FlowCollector<Session>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(private val downstream: FlowCollector<Session>): FlowCollector<Session> {
        override suspend fun emit(value: Session) {
            if (value.state == SessionState.STARTED) {
                downstream.emit(value)
            }
        }
    }
}
