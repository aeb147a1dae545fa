/*
 * Stores one event as a database row with its Bundle payload serialized to JSON, logs the returned
 * id, and emits that id to the sending flow for immediate events.
 */
package analytics.batch

import android.os.Bundle
import app.event.Event
import app.events.EventDbo
import kotlinx.coroutines.CoroutineScope

internal class SaveEventAction(
    private val controller: RegisterEventControllerImpl,
    private val event: Event
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val dto = EventDbo(
            timestamp = event.timestamp,
            name = event.name,
            payload = controller.repository.serializer.gson.toJson(event.payload, Bundle::class.java),
            isImmediate = event.isImmediate
        )
        val id = controller.repository.dao.insert(dto)
        controller.logger.info { "[REG] Event registered, id: $id, event: $event" }

        // Other events are stored without any signal.
        if (event.isImmediate) {
            controller.sending.emit(id)
        }
    }
}
