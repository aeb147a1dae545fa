/*
 * Inserts one event through the owning DAO's shared insert adapter. It returns the id of the new
 * row, which the database assigns when the event's id is 0.
 */
package analytics.events;

import androidx.sqlite.SQLiteConnection;

import app.events.EventDbo;

import kotlin.jvm.functions.Function1;

public final class InsertEventQuery implements Function1 {
    public final EventDaoImpl target;
    public final EventDbo targetEvent;

    public InsertEventQuery(final EventDaoImpl target, final EventDbo targetEvent) {
        this.target = target;
        this.targetEvent = targetEvent;
    }
    @Override
    public final Object invoke(final Object p) {
        final SQLiteConnection sql = (SQLiteConnection) p;
        return this.target.insertAdapter.insertAndReturnId(sql, this.targetEvent);
    }
}
