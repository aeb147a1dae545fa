/*
 * Reads up to a given number of events whose immediate flag is 0, maps each row to an EventDbo and
 * returns them in an ArrayList. getRecentBatch runs it as a read-only Room callback.
 */
package analytics.events;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.events.EventDbo;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class QueryPendingEvents implements Function1 {
    public final int limit;

    public QueryPendingEvents(final int limit) {
        this.limit = limit;
    }

    @Override
    public final Object invoke(final Object p) {
        final int limit = this.limit;
        final SQLiteConnection _connection = (SQLiteConnection) p;
        // With no ORDER BY, SQLite decides which rows fill the limit. Events flagged immediate
        // stay out of the result until their flag is cleared.
        final String _sql = "SELECT * FROM events WHERE immediate_event = 0 LIMIT ?";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // SQLite treats a negative limit as no limit, so -1 returns every pending row, while 0
            // returns an empty list.
            _stmt.bindLong(1, limit);
            // Column positions are looked up by name once, before stepping. The lookup throws if
            // the table lacks any of these columns.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfPayloadText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload_text");
            final int _columnIndexOfIsImmediate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "immediate_event");
            final ArrayList<EventDbo> _result = new ArrayList<EventDbo>();
            // Each step advances one row. With no match the loop never runs and the method returns
            // an empty list.
            while (_stmt.step()) {
                final long _tmpId = _stmt.getLong(_columnIndexOfId);
                final long _tmpTimestamp = _stmt.getLong(_columnIndexOfTime);
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpPayloadText;
                if (_stmt.isNull(_columnIndexOfPayloadText)) {
                    _tmpPayloadText = null;
                } else {
                    _tmpPayloadText = _stmt.getText(_columnIndexOfPayloadText);
                }
                final boolean _tmpIsImmediate;
                // Any nonzero stored value maps to true, such as 1 or 2; only 0 gives false.
                final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsImmediate));
                _tmpIsImmediate = _tmp != 0;
                _result.add(new EventDbo(_tmpId, _tmpTimestamp, _tmpName, _tmpPayloadText, _tmpIsImmediate));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
