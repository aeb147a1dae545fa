/*
 * Forwards each event builder to every listener in the set.
 */
package app.analytics.listener

import com.lorrafen.analytics.event.AnalyticsEvent

class CompositeEventListener(
    val listeners: Set<AnalyticsEventListener>
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        listeners.forEach { it.onEvent(builder) }
    }
}
