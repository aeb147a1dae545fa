/*
 * Wraps a SessionInfo flow and forwards only values whose state equals 101, unchanged. It drops
 * every other value. The upstream is collected only when this flow's collect is called.
 */
package app.trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.session.SessionInfo

class ActiveSessionFlow(private val upstream: Flow<SessionInfo>): Flow<SessionInfo> {

    override suspend fun collect(collector: FlowCollector<SessionInfo>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(private val downstream: FlowCollector<SessionInfo>): FlowCollector<SessionInfo> {
        override suspend fun emit(value: SessionInfo) {
            if (value.state == 101) {
                downstream.emit(value)
            }
        }
    }
}
