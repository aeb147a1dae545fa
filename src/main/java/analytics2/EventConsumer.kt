package analytics2

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Receives analytics events; implementations may be called from background threads.
 */
interface EventConsumer {
    fun onEvent2(event: AnalyticsEvent)

    // The callers hand an event in under these names too; each is onEvent2.
    fun send(event: AnalyticsEvent) = onEvent2(event)
    fun sendEvent(event: AnalyticsEvent) = onEvent2(event)
    fun track(event: AnalyticsEvent) = onEvent2(event)
    fun trackEvent(event: AnalyticsEvent) = onEvent2(event)
}
