/*
 * Maps the user's note between a database row, the API's JSON and an Android Parcel. A note is
 * identified by the notable asset's id and type plus an optional context asset's id and type.
 * Without a context, the id is 0 and the type is null in memory but "" in the table. The Cursor
 * constructor, getContentValues, the Parcel constructor and writeToParcel all handle the same six
 * fields after the base part, and the two Parcel methods must keep one order.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * The user's note on an asset, optionally in a context asset; one note per asset and context.
 * updated_at (milliseconds) is when the text last changed; a removed note is stored as deleted.
 */
@Api(path = "notes")
public class NoteState extends BaseState {

    @Expose
    @SerializedName("notable_id")
    private int notableId;

    @Expose
    @SerializedName("notable_type")
    private String notableType;

    /**
     * 0 when the note has no context asset.
     */
    @Expose
    @SerializedName("context_id")
    private int contextId;

    /**
     * null in memory when there is no context; the table holds "" instead.
     */
    @Expose
    @SerializedName("context_type")
    private String contextType;

    @Expose
    private String content;

    /**
     * The new-note constructor sets this to the creation time. setContent does not change it, so
     * an edit must also call setUpdatedAt.
     */
    @Expose
    @SerializedName("updated_at")
    private long updatedAt;

    public NoteState(Cursor cursor) {
        super(cursor);
        notableId = getInt(cursor, "notable_id");
        notableType = getString(cursor, "notable_type");
        contextId = getInt(cursor, "context_id");
        // Turns the stored "" back into null, so a note read from the table matches one built
        // without a context, and getContentValues writes "" again.
        contextType = "".equals(getString(cursor, "context_type")) ? null : getString(cursor, "context_type");
        content = getString(cursor, "content");
        updatedAt = getLong(cursor, "updated_at");
    }

    /**
     * A note written now.
     */
    public NoteState(@NonNull Syncable notableAsset, @Nullable Syncable contextAsset, @Nullable String content) {
        notableId = notableAsset.getId();
        notableType = notableAsset.getType();
        contextId = contextAsset == null ? 0 : contextAsset.getId();
        contextType = contextAsset == null ? null : contextAsset.getType();
        this.content = content;
        // Both times come from one clock read, so a new note's updatedAt equals its
        // mobileCreatedAt.
        mobileCreatedAt = System.currentTimeMillis();
        updatedAt = mobileCreatedAt;
    }

    /**
     * Reads in exactly the order writeToParcel writes, after the base part; contextType travels
     * here as null, not "".
     */
    private NoteState(Parcel in) {
        super(in);
        notableId = in.readInt();
        notableType = in.readString();
        contextId = in.readInt();
        contextType = in.readString();
        content = in.readString();
        updatedAt = in.readLong();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("notable_id", notableId);
        values.put("notable_type", notableType);
        values.put("context_id", contextId);
        // Stored as "" when there is no context: NULLs never collide in the table's UNIQUE key, so a
        // note without one was never replaced (an edit or delete added a row beside it).
        values.put("context_type", contextType == null ? "" : contextType);
        values.put("content", content);
        values.put("updated_at", updatedAt);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Notes.CONTENT_URI;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(notableId);
        dest.writeString(notableType);
        dest.writeInt(contextId);
        dest.writeString(contextType);
        dest.writeString(content);
        dest.writeLong(updatedAt);
    }

    public static final Parcelable.Creator<NoteState> CREATOR = new Parcelable.Creator<NoteState>() {
        public NoteState createFromParcel(Parcel in) {
            return new NoteState(in);
        }

        public NoteState[] newArray(int size) {
            return new NoteState[size];
        }
    };
}
