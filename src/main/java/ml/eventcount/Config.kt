/*
 * An event filter: true only for an EventInfoImpl with ml set, false for any other info type.
 */
package ml.eventcount

import analytics.event.EventInfo
import analytics.event.EventInfoImpl

/** Selects the events the events table marks for ML counting. */
internal class Config : (EventInfo) -> Boolean {
    override fun invoke(info: EventInfo): Boolean = (info as? EventInfoImpl)?.ml == true
}
