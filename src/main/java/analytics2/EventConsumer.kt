package analytics2

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Receives analytics events; implementations may be called from background threads.
 */
interface EventConsumer {
    fun onEvent(event: AnalyticsEvent)

    // The callers hand an event in under these names too; each is onEvent.
    fun send(event: AnalyticsEvent) = onEvent(event)
    fun sendEvent(event: AnalyticsEvent) = onEvent(event)
    fun track(event: AnalyticsEvent) = onEvent(event)
    fun trackEvent(event: AnalyticsEvent) = onEvent(event)
}
