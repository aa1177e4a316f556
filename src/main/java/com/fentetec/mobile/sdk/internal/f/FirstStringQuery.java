/*
 * Runs one Room query on the owning StringDao's database and returns the first column of the first
 * row as text, or null when there are no rows or that value is SQL NULL.
 */
package com.fentetec.mobile.sdk.internal.f;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Runs a query and returns the string in the first column of the first row, or null.
 */
public final class FirstStringQuery implements Callable {
    public final StringDao owner;
    public final RoomSQLiteQuery statement;

    public FirstStringQuery(StringDao owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.statement = query;
    }

    @Override
    public final Object call() throws Exception {
        String result = null;
        RoomDatabase database = StringDao.getDatabase(owner);
        // No cursor copy and no cancellation signal are used.
        Cursor _cursor = DBUtil.query(database, this.statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    result = _cursor.getString(0);
                }
            }
            return result;
        } finally {
            _cursor.close();
            this.statement.release();
        }
    }
}
