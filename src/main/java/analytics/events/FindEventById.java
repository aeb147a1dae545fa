/*
 * Looks up one event by id and maps the row to an EventDbo, or returns null when no row has that
 * id. getEventById runs it as a read-only Room callback.
 */
package analytics.events;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.events.EventDbo;

import kotlin.jvm.functions.Function1;

public final class FindEventById implements Function1 {
    public final long eventId;

    public FindEventById(final long eventId) {
        this.eventId = eventId;
    }

    @Override
    public final Object invoke(final Object p) {
        final long eventId = this.eventId;
        final SQLiteConnection sql = (SQLiteConnection) p;
        final String query = "SELECT * FROM events WHERE id = ?";
        final SQLiteStatement statement = sql.prepare(query);
        try {
            statement.bindLong(1, eventId);
            // Indices are resolved by column name, so the mapping holds whatever column order
            // SELECT * returns. A missing column throws.
            final int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            final int timeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time");
            final int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            final int payloadIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "payload_text");
            final int immediateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "immediate_event");
            EventDbo event = null;
            // A single step reads only the first matching row.
            if (statement.step()) {
                final long id = statement.getLong(idIndex);
                final long time = statement.getLong(timeIndex);
                // SQL NULL in name or payload_text comes back as a Java null.
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                String payloadText = statement.isNull(payloadIndex) ? null : statement.getText(payloadIndex);
                // The flag is stored as an integer, and any nonzero value reads as true.
                final boolean isImmediate = ((int) statement.getLong(immediateIndex)) != 0;
                event = new EventDbo(id, time, name, payloadText, isImmediate);
            }
            // The result stays null when step finds no row, for example for an id that was
            // deleted.
            return event;
        } finally {
            statement.close();
        }
    }
}
