/*
 * A Function1 whose behaviour is fixed by the selector given at construction. Selector 0 forwards
 * the argument to Savers_androidKt.h. Any other value treats the argument as a SQLiteConnection
 * and counts the events rows whose immediate_event is 0.
 */
package androidx.compose.ui.text;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class EventCountQuery implements Function1 {
    public final int selector;

    public EventCountQuery(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return Savers_androidKt.h(obj);
            default:
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare("SELECT COUNT(*) FROM events WHERE immediate_event = 0");
                try {
                    // Returns null when no row comes back or the count is NULL, and the finally
                    // block closes the statement on every path.
                    return statement.step() && !statement.isNull(0) ? Long.valueOf(statement.getLong(0)) : null;
                } finally {
                    statement.close();
                }
        }
    }
}
