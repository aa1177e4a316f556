package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A record of the user's own data (answers, ratings, receipts, profile entries) that the app
 * creates or changes and uploads. synced is local only: false until the server has the record.
 */
public abstract class BaseState extends Asset {

    @Expose
    protected int id;

    @Expose
    @SerializedName("user_id")
    protected int userId;

    /**
     * Milliseconds since the epoch at which the app created or last changed the record.
     */
    @Expose
    @SerializedName("mobile_created_at")
    protected long mobileCreatedAt;

    @Expose
    protected boolean deleted;

    protected boolean synced;

    public BaseState() {
    }

    public BaseState(Cursor cursor) {
        id = getInt(cursor, "id");
        userId = getInt(cursor, "user_id");
        mobileCreatedAt = getLong(cursor, "mobile_created_at");
        deleted = getBoolean(cursor, "deleted");
        synced = getBoolean(cursor, "synced");
    }

    /**
     * Reads the fields in the order writeToParcel writes them; subclasses read their own after.
     */
    public BaseState(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        mobileCreatedAt = in.readLong();
        deleted = in.readInt() == 1;
        synced = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A state the server has not numbered yet (id 0) leaves the id to the database.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (id != 0) {
            values.put("id", id);
        }
        values.put("user_id", userId);
        values.put("mobile_created_at", mobileCreatedAt);
        values.put("deleted", deleted);
        values.put("synced", synced);
        return values;
    }

    public abstract Uri getDatabaseUri();

    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userId, mobileCreatedAt, deleted, synced);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setMobileCreatedAt(long mobileCreatedAt) {
        this.mobileCreatedAt = mobileCreatedAt;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeLong(mobileCreatedAt);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(synced ? 1 : 0);
    }
}
