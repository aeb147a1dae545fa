package data.events

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored analytics event waiting to be sent; [params] is the event's parameters as JSON.
 */
@Entity(tableName = "events")
data class EventEntity(
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "params")
    val params: String,
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "timestamp")
    val time: Long,
)
