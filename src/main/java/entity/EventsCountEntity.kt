package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * How often one event name was logged.
 */
@Entity(tableName = "events_count")
data class EventsCountEntity(
    @PrimaryKey
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "event_count")
    val eventCount: Int,
)
