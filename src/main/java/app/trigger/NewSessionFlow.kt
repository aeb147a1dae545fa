/*
 * Maps each upstream Session to a TriggerValue whose first component is the session id and whose
 * other two are null. It logs each value and emits it downstream. Nothing is filtered here, so
 * every upstream session yields exactly one value.
 */
package app.trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.session.Session
import metrics.MetricsModule
import config.trigger.TriggerValue

class NewSessionFlow(
    private val upstream: Flow<Session>,
    private val trigger: NewSessionTrigger
): Flow<TriggerValue<Int>> {

    override suspend fun collect(collector: FlowCollector<TriggerValue<Int>>) {
        upstream.collect(Collector(collector, trigger))
    }

    private class Collector(
        private val downstream: FlowCollector<TriggerValue<Int>>,
        private val trigger: NewSessionTrigger
    ): FlowCollector<Session> {
        override suspend fun emit(value: Session) {
            val session = value.id
            val result = TriggerValue<Int>(session, null, null)
            // The trigger is used only to put its key into this debug log line.
            MetricsModule.d { "[ConfigTrigger] ${trigger.key} value change: $result" }
            downstream.emit(result)
        }
    }
}
