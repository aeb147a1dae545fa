/*
 * Insert and delete only; deleteOldEvents is given a timeout in days.
 */
package repository

import analytics.events2.FairFaxEvent

/**
 * Local store of the FairFax events.
 */
internal interface FairFaxEventsRepository {
    suspend fun insertEvent(event: FairFaxEvent)

    suspend fun deleteAll()

    suspend fun deleteOldEvents(batchTimeoutDays: Int)
}
