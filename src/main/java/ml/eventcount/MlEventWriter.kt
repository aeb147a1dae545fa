/*
 * Binds one event to a store; write adds one to the count under the event's name.
 */
package ml.eventcount

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Counts one logged event under its name.
 */
internal class MlEventWriter(
    private val store: EventCountStore,
    private val event: AnalyticsEvent
) {
    suspend fun write() = store.increment(event.name)
}
