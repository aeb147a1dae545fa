/*
 * Deletes every event whose time is below a cutoff and returns how many rows were removed, as an
 * Integer. Room runs it as a write callback with a connection.
 */
package analytics.events;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class DeleteEventsOlderThan implements Function1 {
    public final long cutoffTime;

    public DeleteEventsOlderThan(final long cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final Object invoke(final Object p) {
        final long cutoffTime = this.cutoffTime;
        final SQLiteConnection sql = (SQLiteConnection) p;
        final String query = "DELETE FROM events WHERE time < ?";
        final SQLiteStatement statement = sql.prepare(query);
        try {
            // The cutoff is the query's only parameter, and the comparison is strict: with a
            // cutoff of 1000, an event at time 1000 is kept and one at 999 is deleted.
            statement.bindLong(1, cutoffTime);
            statement.step();
            final int total = SQLiteConnectionUtil.getTotalChangedRows(sql);
            return Integer.valueOf(total);
        } finally {
            statement.close();
        }

    }
}
