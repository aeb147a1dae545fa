/*
 * Turns the server's event list into analytics events. After a connectivity check it fetches
 * through ServerEventRequest using the connection manager's client, then builds one Event per
 * entry.
 */
package analytics.serverevents

import android.content.Context
import app.deviceinfo.DeviceInfo
import com.lorrafen.analytics.event.AnalyticsEvent
import connection.BaseConnectionManager
import connection.ConnectionManager
import events.Event

/**
 * Loads server events and maps them to analytics events; invalid events are skipped.
 */
internal class ServerEventsRequestManager(
    context: Context,
    connectionManager: ConnectionManager,
) : BaseConnectionManager(
    context = context,
    connectionManager = connectionManager
) {

    private val deviceInfo = DeviceInfo(context)

    private val mapper = EventMapper()

    /**
     * Returns an empty list when offline, without sending a request; a null dto list also yields
     * an empty list.
     */
    suspend fun loadServerEvents(): List<AnalyticsEvent> {
        if (!isConnected()) {
            return emptyList()
        }

        return ServerEventRequest(
            client = connectionManager.getClient(),
            deviceInfo = deviceInfo
        )
            .exec()
            .dto
            ?.mapNotNull { event ->
                runCatching {
                    // A null name or tag makes requireNotNull throw inside runCatching, so that
                    // entry becomes null and mapNotNull drops it; null params become an empty map.
                    Event.Builder(
                        name = requireNotNull(event.name)
                    ).addParams(
                        params = event.params ?: emptyMap()
                    ).addTag(
                        tag = requireNotNull(event.tag)
                    ).build()
                }.getOrNull()
            }
            ?: emptyList()
    }
}
