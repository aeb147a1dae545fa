package analytics.ets.web

import app.events.EventDbo

/**
 * Sealed, so a when over requests covers exactly SingleRequest and BatchRequest.
 */
internal sealed class EtsRequest {
    data class SingleRequest(val adid: String, val appId: String, val event: EventDbo) : EtsRequest()
    data class BatchRequest(val adid: String, val appId: String, val events: List<EventDbo>) : EtsRequest()
}
