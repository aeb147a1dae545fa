package analytics2

import analytics.event.EventInfo
import android.content.Context
import com.lorrafen.analytics.event.AnalyticsEvent
import consent4.ConsentStatus
import kotlinx.coroutines.CompletableDeferred
import tracking.RevenueEvent

/**
 * Base of the analytics adapters, one per service key; initDeferred completes once the service
 * behind the adapter is initialized.
 */
abstract class AnalyticsAdapter(val stateKey: StateKey) {

    val initDeferred = CompletableDeferred<Unit>()

    /** Names the adapter in log lines. */
    val tag: String get() = "[$stateKey]"

    abstract suspend fun deleteAnalyticsData(context: Context)

    abstract fun initialize()

    abstract fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo)

    abstract fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo)

    abstract fun updateConsent(consent: ConsentStatus)

    /** Called when the user's analytics data is reset; adapters add their own steps. */
    open fun reset() {}
}
