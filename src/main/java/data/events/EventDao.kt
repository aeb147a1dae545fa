/*
 * Room DAO over the events table: inserts events, counts and reads those at or after a timestamp,
 * and deletes by age, by id or all.
 */
package data.events

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {

    @Insert
    suspend fun insert(event: EventEntity)

    @Query("""
    SELECT COUNT(id) FROM events
    WHERE timestamp >= :minTimestamp
""")
    /**
     * Returns a Flow, so Room emits a new count whenever the events table changes.
     */
    fun countSince(minTimestamp: Long): Flow<Int>

    @Query("""
    SELECT * FROM events
    WHERE timestamp >= :minTimestamp
    ORDER BY timestamp
    LIMIT :batchSize
""")
    suspend fun getRecentBatch(batchSize: Int, minTimestamp: Long): List<EventEntity>

    @Query("""
    DELETE FROM events
    WHERE timestamp < :minTimestamp
""")
    suspend fun deleteOlderThan(minTimestamp: Long)

    @Query("DELETE FROM events WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: Set<String>): Int

    @Query("DELETE FROM events")
    suspend fun deleteAll()
}
