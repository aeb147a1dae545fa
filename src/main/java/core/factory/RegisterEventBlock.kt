/*
 * Checks the config and both keys, then compiles one event and inserts it, reporting success or
 * the thrown error to callback.
 */
package core.factory

import com.lorrafen.analytics.event.AnalyticsEvent

internal class RegisterEventBlock(
    private val tracker: FairFaxTrackerImpl,
    private val event: AnalyticsEvent,
    private val callback: (Result<Unit>) -> Unit
) {
    suspend operator fun invoke() {
        runCatching {
            // A failed check throws inside runCatching, so callback receives a failure and nothing
            // is inserted.
            if (!tracker.configFlow.value.enabled) throw java.lang.Exception("Disabled by config")
            if (tracker.apiKey.isEmpty() || tracker.hmacKey.isEmpty()) throw java.lang.Exception("Empty apiKey or hmacKey")

            tracker.service.insertEvent(tracker.storage.compile(event))
        }
            .onSuccess { callback(Result.success(Unit)) }
            .onFailure { callback(Result.failure(it)) }
    }
}
