/*
 * Inserts an event row. Room prepares the query below and calls bind to fill its five parameters
 * from an EventDbo, in the same order as the column list. Those positions are id, time, name,
 * payload_text, then the immediate flag.
 */
package analytics.events;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import app.events.EventDbo;

public final class EventInsertAdapter extends EntityInsertAdapter {
    public EventInsertAdapter() {
    }

    @Override
    public final void bind(@NonNull final SQLiteStatement statement, @NonNull final Object entity) {
        final EventDbo event = (EventDbo) entity;
        statement.bindLong(1, event.id);
        statement.bindLong(2, event.timestamp);
        final String name = event.name;
        // A null name or payload is stored as SQL NULL rather than as text.
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, name);
        }
        final String payloadText = event.payloadText;
        if (payloadText == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, payloadText);
        }
        long j = 0L;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        statement.bindLong(5, event.isImmediate ? 1L : j);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so an event created with id 0 gets its id from the
        // database. OR ABORT makes a constraint conflict fail the statement.
        final String query = "INSERT OR ABORT INTO `events` (`id`,`time`,`name`,`payload_text`,`immediate_event`) VALUES (nullif(?, 0),?,?,?,?)";
        return query;
    }
}
