/*
 * Room DAO for the events_count table that inserts rows, looks them up by a set of names,
 * increments a counter and clears everything.
 */
package eventscount

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import entity.EventsCountEntity

@Dao
interface EventsCountDao {

    @Insert
    suspend fun insertEvent(eventsCountEntity: EventsCountEntity)

    @Query("SELECT * FROM events_count WHERE name IN (:eventNames)")
    suspend fun findByNames(eventNames: Set<String>): List<EventsCountEntity>

    /**
     * The increment happens inside SQL rather than as a read then a write. A name with no row
     * changes nothing, so insertEvent must create the row first.
     */
    @Query("UPDATE events_count SET event_count = event_count + 1 WHERE name = :eventName")
    suspend fun incrementEventCount(eventName: String)

    @Query("DELETE FROM events_count")
    suspend fun deleteAll()
}
