/*
 * Stores FairFax analytics events through the DAO and maps stored rows back into events. Age
 * cutoffs are computed from the wall clock in whole days.
 */
package analytics.fairfax

import data.events.EventDao as FairFaxEventDao
import data.events.EventEntity as FairFaxEventEntity
import analytics.events2.FairFaxEvent
import repository.FairFaxEventsRepository

internal class FairFaxEventsRepositoryImpl(
    val dao: FairFaxEventDao
) : FairFaxEventsRepository {

    override suspend fun insertEvent(event: FairFaxEvent) =
        dao.insert(
            FairFaxEventEntity(
                name = event.name,
                params = event.params,
                id = 0L,
                time = event.timestamp,
            )
        )

    override suspend fun deleteAll() = dao.deleteAll()

    suspend fun getBatch(batchSize: Int, batchTimeoutDays: Int): List<FairFaxEvent> {
        // The cutoff is now minus the given number of days in milliseconds; for example, 7 days
        // gives now minus 604,800,000.
        val oldEventThreshold =
            System.currentTimeMillis() - batchTimeoutDays * 24 * 60 * 60 * 1000L
        return dao.getRecentBatch(batchSize, oldEventThreshold).map {
            FairFaxEvent(
                name = it.name,
                params = it.params,
                id = it.id,
                timestamp = it.time,
            )
        }
    }

    /**
     * Passes the same day-based cutoff as getBatch to the DAO's deleteOlderThan.
     */
    override suspend fun deleteOldEvents(batchTimeoutDays: Int) {
        val olderThan = System.currentTimeMillis() -
            batchTimeoutDays * 24 * 60 * 60 * 1000L

        return dao.deleteOlderThan(olderThan)
    }
}
