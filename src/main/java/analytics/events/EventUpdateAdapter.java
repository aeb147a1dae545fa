/*
 * Rewrites every column of the event row whose id matches. bind fills the five SET values in
 * column order, and then the id again for the WHERE clause.
 */
package analytics.events;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import app.events.EventDbo;

public final class EventUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    public EventUpdateAdapter() {
    }


    @Override
    public final void bind(@NonNull final SQLiteStatement statement, @NonNull final Object entity) {
        final EventDbo event = (EventDbo) entity;
        statement.bindLong(1, event.id);
        statement.bindLong(2, event.timestamp);
        final String name = event.name;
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
        statement.bindLong(5, event.isImmediate ? 1L : j);
        // The sixth parameter is the WHERE id. It is the same value as the SET id, so the row
        // keeps its id, and an event whose id matches no row changes nothing.
        statement.bindLong(6, event.id);
    }


    @Override
    @NonNull
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement instead of replacing or skipping
        // rows.
        final String query = "UPDATE OR ABORT `events` SET `id` = ?,`time` = ?,`name` = ?,`payload_text` = ?,`immediate_event` = ? WHERE `id` = ?";
        return query;
    }
}
