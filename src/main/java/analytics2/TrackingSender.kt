/*
 * Sends one tracking event to one adapter and logs the event name and adapter name before sending.
 */
package analytics2

import analytics4.AnalyticsModule
import tracking.RevenueEvent
import tracking.TrackingEvent

internal class TrackingSender(private val adapter: AnalyticsAdapter) {

    suspend operator fun invoke(event: TrackingEvent) {
        AnalyticsModule.instance.fine { "Sending event ${event.event.name} to ${adapter.name}" }
        event.apply {
            // The is check smart-casts the inner event, so a revenue event goes through
            // trackRevenue and any other event goes through track. Both calls get the same params
            // unchanged.
            if (this.event is RevenueEvent) {
                adapter.trackRevenue(event = this.event, params = event.params)
            } else {
                adapter.track(event = this.event, params = event.params)
            }
        }
    }
}
