/*
 * Logs how registering one analytics event turned out, prefixed with the adapter's state key: an
 * info line on success, or an error line with the exception message on failure.
 */
package fairfax

import com.lorrafen.analytics.event.AnalyticsEvent
import analyticslog.AnalyticsLog

internal class EventRegistrationCallback(
    val adapter: FairFaxAdapter,
    val event: AnalyticsEvent,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val stateKey = adapter.stateKey
        result.onSuccess {
            AnalyticsLog.i {
                "$stateKey EVENT ${event.name} REGISTERED SUCCESSFULLY"
            }
        }.onFailure { ex ->
            AnalyticsLog.e {
                "$stateKey EVENT ${event.name} NOT REGISTERED! ${ex.message}"
            }
        }
    }
}
