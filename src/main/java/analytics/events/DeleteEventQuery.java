/*
 * Deletes one event row through the owning DAO's shared delete adapter, which matches the row by
 * the event's id. Room supplies the connection and gets back the adapter's result.
 */
package analytics.events;

import androidx.sqlite.SQLiteConnection;

import app.events.EventDbo;

import kotlin.jvm.functions.Function1;

public final class DeleteEventQuery implements Function1 {
    public final EventDaoImpl target;
    public final EventDbo targetEvent;

    public DeleteEventQuery(final EventDaoImpl target, final EventDbo targetEvent) {
        this.target = target;
        this.targetEvent = targetEvent;
    }

    @Override
    public final Object invoke(final Object p) {
        final SQLiteConnection sql = (SQLiteConnection) p;
        return this.target.deleteAdapter.handle(sql, this.targetEvent);
    }
}
