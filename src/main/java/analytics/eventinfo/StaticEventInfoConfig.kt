/*
 * Holds one events table and returns that same map on every call.
 */
package analytics.eventinfo

import analytics.event.EventInfo

internal class StaticEventInfoConfig(
    private val events: Map<String, EventInfo>
) : EventInfoConfigSource {

    override fun getEvents(): Map<String, EventInfo> = events
}
