package com.qualadex.android.model;

import android.database.Cursor;
import android.os.Parcelable;

/**
 * Root of every model the API delivers. Subclasses are Parcelable so they can travel in intents
 * and bundles; the column readers below let the Cursor constructors skip columns a projection
 * leaves out.
 */
public abstract class Asset implements Parcelable {

    /**
     * @return The column's string, or null when the cursor has no such column.
     */
    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    /**
     * @return The column's int, or 0 when the cursor has no such column or it is NULL.
     */
    protected static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? 0 : cursor.getInt(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? 0L : cursor.getLong(index);
    }

    /**
     * @return True only for a stored 1, as ContentValues writes booleans.
     */
    protected static boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) == 1;
    }

    /** Whether the screen shows the asset's back side (a flashcard's answer), kept by the screen that flips it. */
    private boolean mFlipped;

    public boolean isFlipped() {
        return mFlipped;
    }

    public void setFlipped(boolean flipped) {
        mFlipped = flipped;
    }
}
