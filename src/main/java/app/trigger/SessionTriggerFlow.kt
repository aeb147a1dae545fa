/*
 * Maps each upstream SessionInfo to a TriggerValue holding only its id in the first component,
 * with the other two null. It logs the value under the trigger's key and emits it. Every incoming
 * value produces exactly one emission, because filtering is left to upstream stages.
 */
package app.trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.session.SessionInfo
import config.trigger.TriggerValue
import metrics.MetricsModule

class SessionTriggerFlow(
    private val upstream: Flow<SessionInfo>,
    private val trigger: SessionTrigger
): Flow<TriggerValue<Int>> {

    override suspend fun collect(collector: FlowCollector<TriggerValue<Int>>) {
        upstream.collect(Collector(collector, trigger))
    }

    private class Collector(
        private val downstream: FlowCollector<TriggerValue<Int>>,
        private val trigger: SessionTrigger
    ): FlowCollector<SessionInfo> {
        override suspend fun emit(value: SessionInfo) {
            val session = value.id
            val result = TriggerValue<Int>(session, null, null)
            // The trigger reference serves only to name its key in this log line.
            MetricsModule.d { "[ConfigTrigger] ${trigger.key} value change: $result" }
            downstream.emit(result)
        }
    }
}
