/*
 * Maps one stored event to a row of the events table; the Kotlin field names differ from the
 * column names where ColumnInfo says so.
 */
package app.events

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Room ignores the full constructor and uses the other one, which passes id 0; autoGenerate treats
 * 0 as unset, so each insert gets a new id.
 */
@Entity(tableName = "events")
internal data class EventDbo @Ignore constructor(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField val id: Long,
    @ColumnInfo(name = "time")
    @JvmField val timestamp: Long,
    @ColumnInfo(name = "name")
    @JvmField val name: String,
    @ColumnInfo(name = "payload_text")
    @JvmField val payloadText: String,
    @ColumnInfo(name = "immediate_event")
    @JvmField val isImmediate: Boolean,
) {
    // for room
    constructor(
        timestamp: Long,
        name: String,
        payloadText: String,
        isImmediate: Boolean
    ) : this(0, timestamp, name, payloadText, isImmediate)
}
