/*
 * Implements the event DAO on a Room database. Each suspend method wraps one SQL action in a
 * Function1 callback and hands it to DBUtil.performSuspending, which supplies a connection and
 * resumes the caller's continuation with the callback's result. Reads pass read-only true with no
 * transaction; writes pass read-only false and run inside a transaction. The three entity adapters
 * are created once here and shared by the insert, update and delete callbacks, which reach them
 * through this instance. countNonImmediate instead returns a Flow that reruns its count when the
 * events table changes.
 */
package analytics.events;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;


import com.lorrafen.analytics.ets.db.EtsDatabase;

import app.events.EventDbo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class EventDaoImpl implements EventDao {
    /**
     * This database is passed to every performSuspending call and to the count Flow. It is typed
     * as RoomDatabase even though the constructor takes an EtsDatabase.
     */
    public final RoomDatabase __db;
    public final EventInsertAdapter insertAdapter;
    public final EventDeleteAdapter deleteAdapter;
    public final EventUpdateAdapter updateAdapter;

    public EventDaoImpl(@NonNull final EtsDatabase __db) {
        this.__db = __db;
        this.insertAdapter = new EventInsertAdapter();
        this.deleteAdapter = new EventDeleteAdapter();
        this.updateAdapter = new EventUpdateAdapter();
    }

    @Override
    public final Object getEventById(final long id, final Continuation continuation) {

        Function1 query = new FindEventById(id);

        // The arguments are read-only true and transaction false. The callback yields the matching
        // EventDbo, or null when no row has this id.
        return DBUtil.performSuspending(this.__db, true, false, query, continuation);
    }


    @Override
    public final Object deleteAll(final Continuation continuation) {

        // Unlike the other writes, this callback is inline and returns Unit, so callers get no
        // count of the rows removed.
        Function1 query = connection -> {
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare("DELETE FROM events");
            try {
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        };

        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object getRecentBatch(final int limit, final Continuation continuation) {

        Function1 query = new QueryPendingEvents(limit);

        return DBUtil.performSuspending(this.__db, true, false, query, continuation);
    }

    @Override
    public final Object updateEvent(final EventDbo eventDbo, final Continuation continuation) {

        Function1 query = new UpdateEventQuery(this, eventDbo);

        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object deleteEvent(final EventDbo eventDbo, final Continuation continuation) {
        // Calling getClass() on a null event throws NullPointerException here, before any callback
        // is built or the database is touched.
        eventDbo.getClass();

        Function1 query = new DeleteEventQuery(this, eventDbo);

        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object deleteOlderThan(final long timeInMills, final Continuation continuation) {
        Function1 query = new DeleteEventsOlderThan(timeInMills);
        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object deleteEvents(final List events, final Continuation continuation) {
        events.getClass();

        Function1 query = new DeleteEventsQuery(this, events);
        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object resetImmediateFlags(final Continuation continuation) {
        // Clears every immediate flag in one statement so those events become visible to
        // getRecentBatch.
        Function1 query = new ClearImmediateFlags();
        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object insert(final EventDbo eventDbo, final Continuation action) {
        eventDbo.getClass();
        Function1 query = new InsertEventQuery(this, eventDbo);
        return DBUtil.performSuspending(this.__db, false, true, query, action);
    }


    @Override
    public final Flow<Long> countNonImmediate() {
        // The count callback falls back to 0 if the statement yields no row.
        Function1 countQuery = connection -> {
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare("SELECT COUNT(*) FROM events WHERE immediate_event = 0");
            try {
                return statement.step() ? statement.getLong(0) : 0L;
            } finally {
                statement.close();
            }
        };
        String[] table = new String[]{"events"};
        // Passing the events table name makes the Flow run the count again whenever that table is
        // written, for example after insert or resetImmediateFlags. The count does not run in a
        // transaction.
        return FlowUtil.createFlow(this.__db, false, table, countQuery);
    }
}
