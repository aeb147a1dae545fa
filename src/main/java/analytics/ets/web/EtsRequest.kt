package analytics.ets.web

import app.events.EventDbo

/**
 * Sealed, so a when over requests covers exactly SingleEvent and BatchEvent.
 */
internal sealed class EtsRequest {
    data class SingleEvent(val adid: String, val appId: String, val event: EventDbo) : EtsRequest()
    data class BatchEvent(val adid: String, val appId: String, val events: List<EventDbo>) : EtsRequest()
}
