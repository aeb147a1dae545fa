/*
 * Clears the immediate flag on every event row that has it set and returns how many rows changed,
 * boxed as an Integer. Room runs it as a callback with a connection.
 */
package analytics.events;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class ClearImmediateFlags implements Function1 {
    @Override
    public final Object invoke(final Object p) {
        final SQLiteConnection sql = (SQLiteConnection) p;
        final String query = "UPDATE events SET immediate_event = 0 WHERE immediate_event = 1";
        final SQLiteStatement statement = sql.prepare(query);
        try {
            statement.step();
            // The changed-row count is read right after step, so it reflects this UPDATE; with no
            // flagged rows it is 0.
            final int total = SQLiteConnectionUtil.getTotalChangedRows(sql);
            return Integer.valueOf(total);
        } finally {
            statement.close();
        }
    }
}
