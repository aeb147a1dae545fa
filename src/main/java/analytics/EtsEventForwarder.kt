/*
 * Writes one event reported by the ETS tracker into the ML event-count store, only while counting
 * is enabled.
 */
package analytics

import app.flow2.AppDispatchers
import com.lorrafen.analytics.event.AnalyticsEvent
import kotlinx.coroutines.withContext
import ml.eventcount.MlEventWriter

internal class EtsEventForwarder(
    private val controller: AnalyticsControllerImpl,
    private val event: AnalyticsEvent
) {

    suspend fun forward() {
        if (controller.consentProvider.state.enabled) {
            val store = controller.consentProvider.eventCountStore
            // The store write runs on the main dispatcher, while the caller stays on io.
            withContext(AppDispatchers.mainDispatcher) {
                MlEventWriter(store, event).write()
            }
        }
    }
}
