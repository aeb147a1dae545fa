package analytics.events;

import androidx.annotation.NonNull;
import androidx.compose.ui.text.l1;
import androidx.compose.ui.text.r1_2;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;

import batch.DeleteOlderThanContinuation;
import analytics.batch.SafeConvertAllImmediateEventsContinuation;
import analytics.batch.SaveEventAction;
import analytics.batch.StopContinuation;

import com.lorrafen.analytics.ets.db.EtsDatabase;

import app.events.EventDbo;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

import repository.BatchContinuation;
import repository.SingleEventContinuation;

/**
 * Each method wraps one query as a Function1 and runs it through DBUtil.performSuspending on this
 * database.
 */
public final class EventDaoImpl implements EventDao {
    public final RoomDatabase __db;
    public final EventInsertAdapter insertAdapter;
    public final EventDeleteAdapter deleteAdapter;
    public final EventUpdateAdapter updateAdapter;

    public EventDaoImpl(@NonNull final EtsDatabase __db) {
        this.__db = __db;
        // The adapters are created once and shared by every query object that this DAO builds.
        this.insertAdapter = new EventInsertAdapter();
        this.deleteAdapter = new EventDeleteAdapter();
        this.updateAdapter = new EventUpdateAdapter();
    }

    @Override
    public final Object getEventById(final long id, final SingleEventContinuation continuation) {

        // The flags passed below are read-only and non-transactional.
        Function1 query = new FindEventById(id);

        return DBUtil.performSuspending(this.__db, true, false, query, continuation);
    }


    @Override
    public final Object deleteAll(final StopContinuation continuation) {

        // l1(1) is used as the query for deleting all events.
        Function1 query = new l1(1);

        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object getBatchLimited(final int limit, final BatchContinuation continuation) {

        // Read-only and non-transactional, the same as getEventById.
        Function1 query = new QueryPendingEvents(limit);

        return DBUtil.performSuspending(this.__db, true, false, query, continuation);
    }

    @Override
    public final Object updateEvent(final EventDbo eventDbo, final SingleEventContinuation continuation) {

        // Writes run with isReadOnly false and inTransaction true, so each write is atomic.
        Function1 query = new UpdateEventQuery(this, eventDbo);

        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object deleteEvent(final EventDbo eventDbo, final SingleEventContinuation continuation) {
        // The getClass call throws NullPointerException on a null event before any database work
        // starts.
        eventDbo.getClass();

        Function1 query = new DeleteEventQuery(this, eventDbo);

        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object deleteOlderThan(final long timeInMills, final DeleteOlderThanContinuation continuation) {
        Function1 query = new DeleteEventsOlderThan(timeInMills);
        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object deleteEvents(final List events, final BatchContinuation continuation) {
        // A null list fails fast here; an empty list deletes nothing.
        events.getClass();

        Function1 query = new DeleteEventsQuery(this, events);
        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object resetImmediateFlags(final SafeConvertAllImmediateEventsContinuation continuation) {
        // Clears every immediate flag in one statement so those events become visible to
        // getBatchLimited.
        Function1 query = new ClearImmediateFlags();
        return DBUtil.performSuspending(this.__db, false, true, query, continuation);
    }


    @Override
    public final Object insertEvent(final EventDbo eventDbo, final SaveEventAction action) {
        eventDbo.getClass();
        Function1 query = new InsertEventQuery(this, eventDbo);
        return DBUtil.performSuspending(this.__db, false, true, query, action);
    }


    @Override
    public final Flow<Long> countNonImmediate() {
        r1_2 countQuery = new r1_2(1);
        String[] table = new String[]{"events"};
        return FlowUtil.createFlow(this.__db, false, table, countQuery);
    }
}
