/*
 * Keeps one running count per event name in the events_count table through Room. A name is first
 * inserted with its starting count, then raised one at a time by incrementEventCount and read back
 * in groups by findByNames. Writes run in a transaction and reads run read-only.
 */
package eventscount

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import entity.EventsCountEntity

/**
 * Room implementation of [EventsCountDao] on the events_count table.
 */
internal class EventsCountDao_Impl(private val __db: RoomDatabase) : EventsCountDao {

    private val __insertAdapterOfEventsCountEntity = object : EntityInsertAdapter<EventsCountEntity>() {
        // name is the primary key, so inserting a name that already has a row aborts with an
        // exception instead of replacing its count.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `events_count` (`name`,`event_count`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: EventsCountEntity) {
            statement.bindText(1, entity.name)
            statement.bindLong(2, entity.eventCount.toLong())
        }
    }

    override suspend fun insertEvent(eventsCountEntity: EventsCountEntity) =
        performSuspending(__db, false, true) { connection ->
            __insertAdapterOfEventsCountEntity.insert(connection, eventsCountEntity)
        }

    override suspend fun findByNames(eventNames: Set<String>): List<EventsCountEntity> =
        performSuspending(__db, true, false) { connection ->
            val sql = StringBuilder("SELECT * FROM events_count WHERE name IN (")
            // Names without a row are left out of the result, which comes in no set order; an
            // empty set matches nothing.
            appendPlaceholders(sql, eventNames.size)
            sql.append(")")
            connection.prepare(sql.toString()).use { stmt ->
                eventNames.forEachIndexed { index, name -> stmt.bindText(index + 1, name) }
                val name = getColumnIndexOrThrow(stmt, "name")
                val count = getColumnIndexOrThrow(stmt, "event_count")
                val result = ArrayList<EventsCountEntity>()
                while (stmt.step()) {
                    result += EventsCountEntity(stmt.getText(name), stmt.getLong(count).toInt())
                }
                result
            }
        }

    /**
     * Raises only a row that exists, say from 3 to 4; for a name with no row the update changes
     * nothing and no row is created.
     */
    override suspend fun incrementEventCount(eventName: String) = performSuspending(__db, false, true) { connection ->
        connection.prepare("UPDATE events_count SET event_count = event_count + 1 WHERE name = ?").use { stmt ->
            stmt.bindText(1, eventName)
            stmt.step()
            Unit
        }
    }

    override suspend fun deleteAll() = performSuspending(__db, false, true) { connection ->
        connection.prepare("DELETE FROM events_count").use { stmt ->
            stmt.step()
            Unit
        }
    }
}
