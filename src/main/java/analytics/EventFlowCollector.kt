/*
 * Emits one fixed event into the given collector when run is called.
 */
package analytics

import events.EventWithInfo
import kotlinx.coroutines.flow.FlowCollector

internal class EventFlowCollector(
    private val collector: FlowCollector<EventWithInfo>,
    private val event: EventWithInfo
) {

    suspend fun run() {
        collector.emit(event)
    }
}
