package app.trigger

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

class TriggerFlatMapLatestCollector(val owner: TimeTriggerImpl) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    // Ticks only while the session is active, otherwise switches to an empty flow
    override suspend fun invoke(collector: FlowCollector<Any?>, active: Any?) {
        // A false value yields an empty flow, so ticking stops until the session is active again.
        val upstream = if (active as Boolean) flow { TimeTriggerTickCollector(owner)(this) } else emptyFlow()
        collector.emitAll(upstream)
    }
}
