/*
 * Every instance forwards to the one consumer that all instances share.
 */
package tracking

import analytics2.EventConsumer
import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Hands events to the app's analytics, which the analytics module sets as [consumer] once built;
 * events sent before that are dropped.
 */
class AnalyticsTracker {

    /**
     * consumer is read at each event, so events reach it once it is set, even if this proxy was
     * built earlier.
     */
    val analytics: Lazy<EventConsumer> = lazy {
        object : EventConsumer {
            override fun onEvent(event: AnalyticsEvent) {
                consumer?.onEvent(event)
            }
        }
    }

    companion object {
        @Volatile
        var consumer: EventConsumer? = null
    }
}
