/*
 * Contract for uploading stored events in batches and reporting consent changes; every call
 * suspends.
 */
package remote

import analytics.events2.BatchSendResult
import analytics.events2.FairFaxEvent

/**
 * The FairFax server side: batches of stored events and consent updates.
 */
internal interface RemoteUploadRepository {
    suspend fun prepareEvents(list: List<FairFaxEvent>): Any

    /**
     * The user id may be null; a failure is returned in the Result.
     */
    suspend fun sendConsentUpdate(previousAdState: String, currentTime: Long, adjustUserId: String?): Result<Unit>

    suspend fun sendBatch(events: List<FairFaxEvent>): BatchSendResult
}
