/*
 * Stores and reads custom events through Room. Events are inserted in one transaction, read back
 * ordered by their date column, or all deleted, each through CoroutinesRoom.execute so the result
 * arrives through the continuation passed in. The database, insertion adapter and delete statement
 * are built once in the constructor and shared by every call. The static accessors let code
 * holding a dao reach them, as the anonymous insert callable does. Two static converters map
 * EventSource values to and from their stored text, keeping null as null.
 */
package com.fentetec.mobile.sdk.internal.f;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.fentetec.mobile.sdk.enums.EventSource;
import com.fentetec.mobile.sdk.internal.database.SdkDatabase;
import com.fentetec.mobile.sdk.internal.g.CustomEvent;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of the custom event data access.
 */
public final class CustomEventDao implements EventDaoContract {
    /**
     * Room database behind every query here; the constructor receives an SdkDatabase and keeps it
     * under its RoomDatabase type.
     */
    public final RoomDatabase database;
    public final CustomEventInsertionAdapter insertionAdapter;
    public final DeleteCustomEventsStatement deleteAllStatement;

    /**
     * All three fields come from the single database passed in and none is created lazily, so a
     * dao is ready for use as soon as it is constructed.
     */
    public CustomEventDao(SdkDatabase sdkDatabase) {
        database = sdkDatabase;
        insertionAdapter = new CustomEventInsertionAdapter(this, sdkDatabase);
        deleteAllStatement = new DeleteCustomEventsStatement(sdkDatabase);
    }

    public static RoomDatabase getDatabase(CustomEventDao dao) {
        return dao.database;
    }

    /**
     * Turns stored text back into an EventSource. Null maps to null; any other text must equal one
     * of the eight constant names exactly, or an IllegalArgumentException is thrown, so a row with
     * an unknown or differently cased source fails the read.
     */
    public static EventSource sourceFromString(CustomEventDao dao, String value) {
        EventSource eventSource;
        String str = value;
        if (str == null) {
            eventSource = null;
        } else {
            // Switches on String.hashCode() and then checks equals in each case, since different
            // strings can share a hash; a hash match with the wrong text throws just like an
            // unlisted hash. For example "SOURCE_GA" reaches its case and passes equals, while
            // "source_ga" either matches no label or fails equals, and so throws.
            switch (str.hashCode()) {
                case -1919376911:
                    if (str.equals("SOURCE_LOCALYTICS")) {
                        eventSource = EventSource.SOURCE_LOCALYTICS;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case -1182750404:
                    if (str.equals("SOURCE_FLURRY")) {
                        eventSource = EventSource.SOURCE_FLURRY;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case -1171605351:
                    if (str.equals("SOURCE_AMPLITUDE")) {
                        eventSource = EventSource.SOURCE_AMPLITUDE;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case -1170507527:
                    if (str.equals("SOURCE_MIXPANEL")) {
                        eventSource = EventSource.SOURCE_MIXPANEL;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case -1039030156:
                    if (str.equals("SOURCE_ADOBE")) {
                        eventSource = EventSource.SOURCE_ADOBE;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case -573578340:
                    if (str.equals("SOURCE_ST_MOBILE")) {
                        eventSource = EventSource.SOURCE_ST_MOBILE;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case 545056809:
                    if (str.equals("SOURCE_TAPLYTICS")) {
                        eventSource = EventSource.SOURCE_TAPLYTICS;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case 1823034013:
                    if (str.equals("SOURCE_GA")) {
                        eventSource = EventSource.SOURCE_GA;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                // Text whose hash matches none of the listed labels ends here.
                default:
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
            }
        }
        return eventSource;
    }

    // Delegates to the interface's default transaction body.
    private Object runTransactionBody(Continuation continuation) {
        // The body is the interface's default implementation, so whatever it does runs inside the
        // withTransaction call made by runTransaction.
        return EventDaoContract.DefaultImpls.runTransaction(this, continuation);
    }

    /**
     * Inverse of sourceFromString: writes each EventSource as its exact constant name, the only
     * form sourceFromString accepts, so both methods must list the same values. Null gives null;
     * the default case throws for any constant without a matching case here.
     */
    public static String sourceToString(CustomEventDao dao, EventSource _enum) {
        EventSource eventSource = _enum;
        String str = null;
        if (eventSource != null) {
            switch (eventSource) {
                case SOURCE_GA:
                    str = "SOURCE_GA";
                    break;
                case SOURCE_MIXPANEL:
                    str = "SOURCE_MIXPANEL";
                    break;
                case SOURCE_FLURRY:
                    str = "SOURCE_FLURRY";
                    break;
                case SOURCE_LOCALYTICS:
                    str = "SOURCE_LOCALYTICS";
                    break;
                case SOURCE_TAPLYTICS:
                    str = "SOURCE_TAPLYTICS";
                    break;
                case SOURCE_AMPLITUDE:
                    str = "SOURCE_AMPLITUDE";
                    break;
                case SOURCE_ADOBE:
                    str = "SOURCE_ADOBE";
                    break;
                case SOURCE_ST_MOBILE:
                    str = "SOURCE_ST_MOBILE";
                    break;
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _enum);
            }
        }
        return str;
    }

    public static CustomEventInsertionAdapter getInsertionAdapter(CustomEventDao dao) {
        return dao.insertionAdapter;
    }

    public static DeleteCustomEventsStatement getDeleteAllStatement(CustomEventDao dao) {
        return dao.deleteAllStatement;
    }

    @Override
    public final Object runTransaction(TransactionContinuation continuation) {
        CustomEventDao dao = this;
        // Room's withTransaction commits if the body completes and rolls back if it throws, so
        // everything the default body does is applied as one unit.
        return RoomDatabaseKt.withTransaction(database, transactionContinuation -> dao.runTransactionBody((Continuation) transactionContinuation), continuation);
    }

    @Override
    public final Object getAll(CustomEventsContinuation continuation) {
        // Reads every custom event, earliest date first; the query has no bind arguments, hence
        // the count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM custom_events ORDER BY date ASC", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // The false flag runs the read outside a transaction, and the cancellation signal lets a
        // cancelled coroutine abort the query while it runs.
        return CoroutinesRoom.execute(database, false, signal, new QueryCustomEventsCallable(this, query), continuation);
    }

    @Override
    public final Object insertAll(List<CustomEvent> events, Continuation<? super Unit> continuation) {
        // Passing true makes Room treat this as a write, and the explicit begin/end inside keeps
        // the whole list in one transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() throws Exception {
                CustomEventDao.getDatabase(CustomEventDao.this).beginTransaction();
                try {
                    // If any insert throws, setTransactionSuccessful is skipped and endTransaction
                    // in finally rolls back every row from this call, so a list is stored
                    // completely or not at all.
                    CustomEventDao.getInsertionAdapter(CustomEventDao.this).insert(events);
                    CustomEventDao.getDatabase(CustomEventDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CustomEventDao.getDatabase(CustomEventDao.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteAll(CustomEventsContinuation continuation) {
        // Runs the delete as a write (the true flag); the statement work itself is in
        // DeleteCustomEventsCallable.
        return CoroutinesRoom.execute(database, true, new DeleteCustomEventsCallable(this), continuation);
    }
}
