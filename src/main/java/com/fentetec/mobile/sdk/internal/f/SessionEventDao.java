/*
 * Stores and reads session events through Room, in the same way as the custom event dao: inserts
 * go in one transaction, reads return rows ordered by date, and a delete removes them all. Each
 * call goes through CoroutinesRoom.execute and hands its result to the given continuation. The
 * database, insertion adapter and delete statement are created once in the constructor and shared
 * by all calls. Two static converters map EventType values to and from their stored names, with
 * null kept as null.
 */
package com.fentetec.mobile.sdk.internal.f;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.fentetec.mobile.sdk.internal.database.SdkDatabase;
import com.fentetec.mobile.sdk.internal.g.EventType;
import com.fentetec.mobile.sdk.internal.g.SessionEvent;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of the session event data access.
 */
public final class SessionEventDao implements ClearRecentSearchesClickListener {
    /**
     * Room database used by every query and write here; it is the SdkDatabase passed to the
     * constructor.
     */
    public final RoomDatabase database;
    public final SessionEventInsertionAdapter insertionAdapter;
    public final DeleteSessionEventsStatement deleteAllStatement;

    public SessionEventDao(SdkDatabase sdkDatabase) {
        database = sdkDatabase;
        // The adapter receives this dao as well as the database, so it is built only after the
        // database field is set.
        insertionAdapter = new SessionEventInsertionAdapter(this, sdkDatabase);
        deleteAllStatement = new DeleteSessionEventsStatement(sdkDatabase);
    }

    public static RoomDatabase getDatabase(SessionEventDao dao) {
        return dao.database;
    }

    /**
     * Turns stored text into an EventType. Null gives null; text must equal one of the six
     * constant names exactly, otherwise an IllegalArgumentException is thrown and the row cannot
     * be read.
     */
    public static EventType eventTypeFromString(SessionEventDao dao, String value) {
        EventType eventType;
        String str = value;
        if (str == null) {
            eventType = null;
        } else {
            // The hash picks a candidate case and equals confirms it, because unequal strings can
            // share a hash. For example "APP_OPEN" passes both checks, while "app_open" matches no
            // label or fails equals and throws.
            switch (str.hashCode()) {
                case -1074221897:
                    if (str.equals("MESSAGE_STREAM_VIEW")) {
                        eventType = EventType.MESSAGE_STREAM_VIEW;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case -136433264:
                    if (str.equals("MESSAGE_IN_APP_NOTIFICATION_VIEW")) {
                        eventType = EventType.MESSAGE_IN_APP_NOTIFICATION_VIEW;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case 64218112:
                    if (str.equals("APP_OPEN")) {
                        eventType = EventType.APP_OPEN;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case 155841100:
                    if (str.equals("SESSION_END")) {
                        eventType = EventType.SESSION_END;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case 206350627:
                    if (str.equals("MESSAGE_IN_APP_TAP")) {
                        eventType = EventType.MESSAGE_IN_APP_TAP;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                case 895539295:
                    if (str.equals("MESSAGE_DETAIL_VIEW")) {
                        eventType = EventType.MESSAGE_DETAIL_VIEW;
                        break;
                    }
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
                default:
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
            }
        }
        return eventType;
    }

    // Delegates to the interface's default transaction body.
    private Object runTransactionBody(Continuation continuation) {
        // Supplies the interface's default transaction body, which runTransaction wraps in a Room
        // transaction.
        return ClearRecentSearchesClickListener.DefaultImpls.runTransaction(this, continuation);
    }

    /**
     * Writes each EventType as its exact constant name, the form eventTypeFromString reads back,
     * so the two lists must stay in step. Null gives null, and any constant without a case here
     * throws.
     */
    public static String eventTypeToString(SessionEventDao dao, EventType _enum) {
        EventType eventType = _enum;
        String str = null;
        if (eventType != null) {
            switch (eventType) {
                case APP_OPEN:
                    str = "APP_OPEN";
                    break;
                case SESSION_END:
                    str = "SESSION_END";
                    break;
                case MESSAGE_STREAM_VIEW:
                    str = "MESSAGE_STREAM_VIEW";
                    break;
                case MESSAGE_DETAIL_VIEW:
                    str = "MESSAGE_DETAIL_VIEW";
                    break;
                case MESSAGE_IN_APP_TAP:
                    str = "MESSAGE_IN_APP_TAP";
                    break;
                case MESSAGE_IN_APP_NOTIFICATION_VIEW:
                    str = "MESSAGE_IN_APP_NOTIFICATION_VIEW";
                    break;
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _enum);
            }
        }
        return str;
    }

    public static SessionEventInsertionAdapter getInsertionAdapter(SessionEventDao dao) {
        return dao.insertionAdapter;
    }

    public static DeleteSessionEventsStatement getDeleteAllStatement(SessionEventDao dao) {
        return dao.deleteAllStatement;
    }

    @Override
    public final Object runTransaction(TransactionContinuation continuation) {
        SessionEventDao dao = this;
        // withTransaction commits when the body returns normally and rolls back when it throws.
        return RoomDatabaseKt.withTransaction(database, transactionContinuation -> dao.runTransactionBody((Continuation) transactionContinuation), continuation);
    }

    @Override
    public final Object deleteAll(SessionEventsContinuation continuation) {
        // The true flag marks the delete as a write; the deletion itself is done in
        // DeleteSessionEventsCallable.
        return CoroutinesRoom.execute(database, true, new DeleteSessionEventsCallable(this), continuation);
    }

    @Override
    public final Object insertAll(List<SessionEvent> events, Continuation<? super Unit> continuation) {
        // Room is told this is a write, and the explicit transaction inside makes the whole list
        // commit or fail together.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() throws Exception {
                SessionEventDao.getDatabase(SessionEventDao.this).beginTransaction();
                try {
                    // An exception here skips setTransactionSuccessful, so endTransaction in
                    // finally rolls back every row inserted by this call.
                    SessionEventDao.getInsertionAdapter(SessionEventDao.this).insert(events);
                    SessionEventDao.getDatabase(SessionEventDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SessionEventDao.getDatabase(SessionEventDao.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getAll(SessionEventsContinuation continuation) {
        // Selects every session event, earliest date first, with no bind arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM session_events ORDER BY date ASC", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // Runs outside a transaction (false), and the cancellation signal lets a cancelled
        // coroutine stop the running query.
        return CoroutinesRoom.execute(database, false, signal, new QuerySessionEventsCallable(this, query), continuation);
    }
}
