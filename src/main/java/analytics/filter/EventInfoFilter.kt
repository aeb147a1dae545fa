package analytics.filter

import analytics.event.EventInfo

/** Selects events by what the events table says about them. */
typealias EventInfoFilter = (EventInfo) -> Boolean
