/*
 * Supplies the events table keyed by event name; as a fun interface it can be implemented by a
 * lambda.
 */
package analytics.eventinfo

import analytics.event.EventInfo

internal fun interface EventInfoConfigSource {

    fun getEvents(): Map<String, EventInfo>
}
