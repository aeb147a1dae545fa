/*
 * Updates one event through the owning DAO's shared update adapter, which matches the row by the
 * event's id and rewrites all its columns. It returns the adapter's result to Room.
 */
package analytics.events;

import androidx.sqlite.SQLiteConnection;

import app.events.EventDbo;

import kotlin.jvm.functions.Function1;

public final class UpdateEventQuery implements Function1 {
    public final EventDaoImpl target;
    public final EventDbo targetEvent;

    public UpdateEventQuery(final EventDaoImpl target, final EventDbo targetEvent) {
        this.target = target;
        this.targetEvent = targetEvent;
    }

    @Override
    public final Object invoke(final Object p) {
        final SQLiteConnection sql = (SQLiteConnection) p;
        return this.target.updateAdapter.handle(sql, this.targetEvent);
    }
}
