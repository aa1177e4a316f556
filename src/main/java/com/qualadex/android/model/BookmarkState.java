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
 * The user's bookmark of an asset (flashcard, topic, attachment), optionally in a context asset
 * (e.g. the flashcard's category). Removing a bookmark stores it as deleted.
 */
@Api(path = "bookmarks")
public class BookmarkState extends BaseState {

    public static final String[] PROJECTION = {"id", "user_id", "mobile_created_at", "deleted", "synced", "bookmarkable_id", "bookmarkable_type",
            "context_id", "context_type"};

    @Expose
    @SerializedName("bookmarkable_id")
    private int bookmarkableId;

    @Expose
    @SerializedName("bookmarkable_type")
    private String bookmarkableType;

    @Expose
    @SerializedName("context_id")
    private int contextId;

    @Expose
    @SerializedName("context_type")
    private String contextType;

    public BookmarkState(Cursor cursor) {
        super(cursor);
        bookmarkableId = getInt(cursor, "bookmarkable_id");
        bookmarkableType = getString(cursor, "bookmarkable_type");
        contextId = getInt(cursor, "context_id");
        contextType = getString(cursor, "context_type");
    }

    /**
     * A bookmark made (or, with deleted, removed) now.
     */
    public BookmarkState(@NonNull Syncable bookmarkableAsset, @Nullable Syncable contextAsset, boolean deleted) {
        bookmarkableId = bookmarkableAsset.getId();
        bookmarkableType = bookmarkableAsset.getType();
        contextId = contextAsset == null ? 0 : contextAsset.getId();
        contextType = contextAsset == null ? null : contextAsset.getType();
        this.deleted = deleted;
        mobileCreatedAt = System.currentTimeMillis();
    }

    private BookmarkState(Parcel in) {
        super(in);
        bookmarkableId = in.readInt();
        bookmarkableType = in.readString();
        contextId = in.readInt();
        contextType = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("bookmarkable_id", bookmarkableId);
        values.put("bookmarkable_type", bookmarkableType);
        values.put("context_id", contextId);
        // No context is stored as '', which BookmarkHelper.loadBookmarkState and the unique key match.
        values.put("context_type", contextType == null ? "" : contextType);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Bookmarks.CONTENT_URI;
    }

    public int getBookmarkableId() {
        return bookmarkableId;
    }

    public String getBookmarkableType() {
        return bookmarkableType;
    }

    public int getContextId() {
        return contextId;
    }

    public String getContextType() {
        return contextType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(bookmarkableId);
        dest.writeString(bookmarkableType);
        dest.writeInt(contextId);
        dest.writeString(contextType);
    }

    public static final Parcelable.Creator<BookmarkState> CREATOR = new Parcelable.Creator<BookmarkState>() {
        public BookmarkState createFromParcel(Parcel in) {
            return new BookmarkState(in);
        }

        public BookmarkState[] newArray(int size) {
            return new BookmarkState[size];
        }
    };
}
