/*
 * A Function1 whose selector picks the work. Selector 0 forwards the argument to
 * Savers_androidKt.b. Any other value deletes every row of events on the given SQLiteConnection
 * and returns the number of rows changed, boxed as an Integer.
 */
package androidx.compose.ui.text;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class EventsClearFunction implements Function1 {
    public final int selector;

    public EventsClearFunction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return Savers_androidKt.b(obj);
            default:
                SQLiteConnection db = (SQLiteConnection) obj;
                SQLiteStatement _stmt = db.prepare("DELETE FROM events");
                try {
                    _stmt.step();
                    // The return value is computed before the finally block runs, so the
                    // changed-row count is read while the statement is still open.
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(db));
                } finally {
                    _stmt.close();
                }
        }
    }
}
