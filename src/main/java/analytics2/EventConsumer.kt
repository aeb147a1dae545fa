package analytics2

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Receives analytics events; implementations may be called from background threads.
 */
interface EventConsumer {
    fun onEvent2(event: AnalyticsEvent)
}
