/*
 * Stores and reads queued analytics events through Room, on connections from the given database.
 * Writes run in a transaction and reads run read-only, while countSince returns a flow that reruns
 * its count whenever the events table changes. Counting and batching keep rows at or after
 * minTimestamp, and deleteOlderThan removes only rows strictly before it.
 */
package events

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import data.events.EventDao
import data.events.EventEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of [EventDao] on the events table of the FairFax database.
 */
class EventDao_Impl(private val __db: RoomDatabase) : EventDao {

    private val __insertAdapterOfEventEntity = object : EntityInsertAdapter<EventEntity>() {
        // nullif turns an id of 0 into NULL so SQLite assigns the row id; any other id is stored
        // as given, and a constraint clash aborts the insert with an exception.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `events` (`name`,`params`,`id`,`timestamp`) VALUES (?,?,nullif(?, 0),?)"

        override fun bind(statement: SQLiteStatement, entity: EventEntity) {
            statement.bindText(1, entity.name)
            statement.bindText(2, entity.params)
            statement.bindLong(3, entity.id)
            statement.bindLong(4, entity.time)
        }
    }

    override suspend fun insert(event: EventEntity) = performSuspending(__db, false, true) { connection ->
        __insertAdapterOfEventEntity.insert(connection, event)
    }

    override fun countSince(minTimestamp: Long): Flow<Int> =
        createFlow(__db, false, arrayOf("events")) { connection ->
            connection.prepare("SELECT COUNT(id) FROM events WHERE timestamp >= ?").use { stmt ->
                stmt.bindLong(1, minTimestamp)
                // COUNT always yields one row, so the 0 branch is only a fallback.
                if (stmt.step()) stmt.getLong(0).toInt() else 0
            }
        }

    override suspend fun getRecentBatch(batchSize: Int, minTimestamp: Long): List<EventEntity> =
        performSuspending(__db, true, false) { connection ->
            connection.prepare("SELECT * FROM events WHERE timestamp >= ? ORDER BY timestamp LIMIT ?").use { stmt ->
                stmt.bindLong(1, minTimestamp)
                // Rows come oldest first: with minTimestamp 1000 and batchSize 2, rows at 900,
                // 1000, 1500 and 2000 give the ones at 1000 and 1500.
                stmt.bindLong(2, batchSize.toLong())
                // Columns are looked up by name once, before the loop, so the table's column order
                // does not matter; a missing column throws.
                val name = getColumnIndexOrThrow(stmt, "name")
                val params = getColumnIndexOrThrow(stmt, "params")
                val id = getColumnIndexOrThrow(stmt, "id")
                val timestamp = getColumnIndexOrThrow(stmt, "timestamp")
                val result = ArrayList<EventEntity>()
                while (stmt.step()) {
                    result += EventEntity(stmt.getText(name), stmt.getText(params), stmt.getLong(id), stmt.getLong(timestamp))
                }
                result
            }
        }

    override suspend fun deleteOlderThan(minTimestamp: Long) = performSuspending(__db, false, true) { connection ->
        connection.prepare("DELETE FROM events WHERE timestamp < ?").use { stmt ->
            stmt.bindLong(1, minTimestamp)
            stmt.step()
            Unit
        }
    }

    override suspend fun deleteByIds(ids: Set<String>): Int = performSuspending(__db, false, true) { connection ->
        val sql = StringBuilder("DELETE FROM events WHERE id IN (")
        // Adds one placeholder per id, bound from 1 in the set's iteration order; an empty set
        // gives an empty IN list that matches no row.
        appendPlaceholders(sql, ids.size)
        sql.append(")")
        connection.prepare(sql.toString()).use { stmt ->
            ids.forEachIndexed { index, id -> stmt.bindText(index + 1, id) }
            stmt.step()
        }
        // Returns the number of rows changed, read from the connection after the delete has run.
        getTotalChangedRows(connection)
    }

    override suspend fun deleteAll() = performSuspending(__db, false, true) { connection ->
        connection.prepare("DELETE FROM events").use { stmt ->
            stmt.step()
            Unit
        }
    }
}
