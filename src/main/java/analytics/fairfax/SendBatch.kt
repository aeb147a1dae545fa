package analytics.fairfax

import analytics.events2.BatchSendResult
import analytics.events2.FairFaxEvent
import app.flow2.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Serializes the batch into a single FairFax backend request and attempts to send it.
 *
 * @param events Events to send in this batch.
 * @return [BatchSendResult] with the event IDs included in the request and the failure thrown while sending, if any.
 */
internal class SendBatch(
    private val repository: FairFaxRemoteRepositoryImpl,
    private val events: List<FairFaxEvent>
) {

    suspend operator fun invoke(): BatchSendResult {
        // No install ID and no identifier keys are passed here, unlike the consent update payload.
        val result = repository.prepareBody(events, userId = null, excludedParams = emptySet())
        // Send failures are captured rather than thrown, so the caller still gets the included
        // event IDs alongside the error.
        val error = runCatching {
            withContext(AppDispatchers.mainDispatcher) {
                repository.payloadPolicy.send(result.json)
            }
        }.exceptionOrNull()
        return BatchSendResult(
            affectedEventIds = result.includedEventIds,
            throwable = error
        )
    }
}
