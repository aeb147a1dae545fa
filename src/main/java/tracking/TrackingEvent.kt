package tracking

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * An event together with the options it is tracked with; it reads as the wrapped event.
 */
class TrackingEvent(
    val event: AnalyticsEvent,
    val params: TrackingOptions
) : AnalyticsEvent by event
