/*
 * Holds the user's playback progress for one attachment and moves it between three forms: a
 * database row, Gson JSON for the API, and a Parcel. Each form sits on top of BaseState, which
 * handles the id, user, creation time and flags. So every constructor calls super before reading
 * its own fields, and writeToParcel writes super's fields first. The playback position is the only
 * nullable field, and both the row and the Parcel keep null distinct from zero.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * The user's progress in an audio or video attachment: the seconds listened in all and where
 * playback stopped (seconds; null when it was never started or was reset). The column is
 * playback_timestamp, as current_timestamp is an SQL keyword.
 */
@Api(path = "attachment_states")
public class AttachmentState extends BaseState {

    @Expose
    @SerializedName("attachment_id")
    private int attachmentId;

    @Expose
    @SerializedName("elapsed_seconds")
    private int elapsedSeconds;

    /**
     * Boxed so that a position that was never set stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("current_timestamp")
    private Integer currentTimestamp;

    public AttachmentState() {
    }

    /**
     * Starts progress for an attachment with zero seconds and a null position. The BaseState
     * fields keep their defaults, including id 0, so getContentValues leaves the id to the
     * database.
     */
    public AttachmentState(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public AttachmentState(Cursor cursor) {
        super(cursor);
        attachmentId = getInt(cursor, "attachment_id");
        elapsedSeconds = getInt(cursor, "elapsed_seconds");
        // getColumnIndex returns -1 when the projection lacks the column. That case and a NULL
        // value both give null, where getInt would give 0.
        int index = cursor.getColumnIndex("playback_timestamp");
        currentTimestamp = index == -1 || cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * Must read in the order writeToParcel writes: BaseState's fields, then the attachment id, the
     * elapsed seconds, and the position through readValue, which restores null.
     */
    private AttachmentState(Parcel in) {
        super(in);
        attachmentId = in.readInt();
        elapsedSeconds = in.readInt();
        currentTimestamp = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("attachment_id", attachmentId);
        values.put("elapsed_seconds", elapsedSeconds);
        // A null Integer is stored as SQL NULL, which the Cursor constructor reads back as null.
        values.put("playback_timestamp", currentTimestamp);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.AttachmentStates.CONTENT_URI;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    @Nullable
    public Integer getCurrentTimestamp() {
        return currentTimestamp;
    }

    @Nullable
    public Long getCurrentTimestampAsMillis() {
        // Multiplies as a long so that large second counts cannot overflow int; for example, 90
        // seconds gives 90000 ms.
        return currentTimestamp == null ? null : currentTimestamp * 1000L;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCurrentTimestamp(@Nullable Integer currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(attachmentId);
        dest.writeInt(elapsedSeconds);
        // writeValue records the value's type, so a null position survives the round trip to the
        // Parcel constructor.
        dest.writeValue(currentTimestamp);
    }

    /**
     * Rebuilds instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<AttachmentState> CREATOR = new Parcelable.Creator<AttachmentState>() {
        @Override
        public AttachmentState createFromParcel(Parcel in) {
            return new AttachmentState(in);
        }

        @Override
        public AttachmentState[] newArray(int size) {
            return new AttachmentState[size];
        }
    };
}
