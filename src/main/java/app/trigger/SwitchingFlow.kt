package app.trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import y3.MappingCollector
import lifecycle.session.Session

// Mode 0 maps sessions to whether they are active; any other mode uses MappingCollector
class SwitchingFlow(val upstream: Flow<*>, val mode: Int) : Flow<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            // Mode 0 requires an upstream of Session values, or the cast fails at emission.
            0 -> (upstream as Flow<Session>).collect(TriggerStateMapper(collector))
            else -> (upstream as Flow<Any?>).collect(MappingCollector(collector))
        }
    }
}
