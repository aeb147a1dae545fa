/*
 * Deletes a list of events in one call through the owning DAO's shared delete adapter, which
 * matches each row by id. Room supplies the connection and gets back the adapter's result.
 */
package analytics.events;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DeleteEventsQuery implements Function1 {
    public final EventDaoImpl target;
    public final List targetEvents;

    public DeleteEventsQuery(final EventDaoImpl target, final List targetEvents) {
        this.target = target;
        this.targetEvents = targetEvents;
    }

    @Override
    public final Object invoke(final Object p) {
        final SQLiteConnection sql = (SQLiteConnection) p;
        return this.target.deleteAdapter.handleMultiple(sql, this.targetEvents);
    }
}
