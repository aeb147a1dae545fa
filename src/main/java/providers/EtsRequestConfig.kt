/*
 * Reads the connection manager's type each time an event passes through, so every event carries
 * the network that is current at that moment.
 */
package providers

import analytics.ets.web.EtsConnectionManager
import api.EtsApiConfig
import repository.Event
import ue.EventHandler

/** Adds the kind of network the event is sent over to each ETS event. */
internal class EtsRequestConfig(
    private val connectionManager: EtsConnectionManager,
    private val apiConfig: EtsApiConfig,
) : EventHandler {
    override suspend fun handle(event: Event) {
        event.data.putString("connection_type", connectionManager.connectionType)
    }
}
