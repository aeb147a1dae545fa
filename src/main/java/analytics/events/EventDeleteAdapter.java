/*
 * Deletes one event row by its id. Room's delete-or-update base class prepares the query below and
 * calls bind once for each entity it handles.
 */
package analytics.events;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import app.events.EventDbo;

public final class EventDeleteAdapter extends EntityDeleteOrUpdateAdapter {
    public EventDeleteAdapter() {
    }


    @Override
    public final void bind(@NonNull final SQLiteStatement statement, @NonNull final Object entity) {
        final EventDbo event = (EventDbo) entity;
        // Only the id is bound, so the other fields of the event play no part in which row is
        // deleted.
        statement.bindLong(1, event.id);
    }


    @Override
    @NonNull
    public final String createQuery() {
        final String query = "DELETE FROM `events` WHERE `id` = ?";
        return query;
    }
}
