/*
 * Room DAO over the events table that treats rows by their immediate_event flag. Batch reads and
 * the count see only non-immediate rows, while deletion by age and full deletion cover every row.
 */
package analytics.events

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.events.EventDbo
import kotlinx.coroutines.flow.Flow

@Dao
internal interface EventDao {
    /** Returns the new row's id. */
    @Insert
    suspend fun insert(event: EventDbo): Long

    /**
     * There is no ORDER BY, so SQLite decides which rows make up the batch.
     */
    @Query("SELECT * FROM events WHERE immediate_event = 0 LIMIT :batchSize")
    suspend fun getRecentBatch(batchSize: Int): List<EventDbo>

    /**
     * Because it returns a Flow, the count is emitted again whenever the events table changes.
     */
    @Query("SELECT COUNT(*) FROM events WHERE immediate_event = 0")
    fun countNonImmediate(): Flow<Long>

    @Query("SELECT * FROM events WHERE id = :eventId")
    suspend fun getEventById(eventId: Long): EventDbo?

    @Update
    suspend fun updateEvent(event: EventDbo): Int

    @Delete
    suspend fun deleteEvent(event: EventDbo): Int

    @Delete
    suspend fun deleteEvents(events: List<EventDbo>): Int

    @Query("DELETE FROM events WHERE time < :timestamp")
    suspend fun deleteOlderThan(timestamp: Long): Int

    @Query("DELETE FROM events")
    suspend fun deleteAll()

    /**
     * Makes every immediate row batchable again and returns the number of rows changed.
     */
    @Query("UPDATE events SET immediate_event = 0 WHERE immediate_event = 1")
    suspend fun resetImmediateFlags(): Int
}
