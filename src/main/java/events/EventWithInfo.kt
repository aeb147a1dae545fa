package events

import analytics.event.EventInfo
import com.lorrafen.analytics.event.AnalyticsEvent

/** An event with its row of the events table, as the analytics controller hands it on. */
internal data class EventWithInfo(val event: AnalyticsEvent, val eventInfo: EventInfo)
