package analytics.eventinfo

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that filters emitted events and passes only those with code 101
 */
class ConfigFilterCollector(
    val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    /**
     * Filters events and emits only those with code 101.
     *
     * This method is called for each emitted event from the source flow.
     * It forwards the event to downstream only if its code is 101.
     *
     * @param value The event to filter
     */
    override suspend fun emit(value: Any) {
        // The cast throws ClassCastException for a non-number value; a number such as 101.7 passes
        // because toInt truncates it.
        val shouldPassEvent = (value as Number).toInt() == 101
        if (shouldPassEvent) {
            downstream.emit(value)
        }
    }
}
