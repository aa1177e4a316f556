/*
 * Moves one FAQ entry of the pop readiness screen among a database row, the API's JSON and a
 * Parcel. Question and answer are read from the Cursor and written to ContentValues. expanded is
 * in neither, so an entry loaded from the table starts collapsed, and only a Parcel round trip
 * keeps its state.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * A question and answer shown on the performance pop details screen. expanded is local only:
 * whether the answer is shown.
 */
@Api(path = "pop_readiness_faqs", deltas = false)
public class PopReadinessFaqAsset extends BaseAsset {

    /**
     * The id and both text columns; the Cursor constructor reads question and answer from these.
     */
    public static final String[] PROJECTION = {"id", "question", "answer"};

    @Expose
    private String question;

    @Expose
    private String answer;

    /**
     * Public as well as reachable through isExpanded and setExpanded; both routes change the same
     * flag.
     */
    public boolean expanded;

    public PopReadinessFaqAsset() {
    }

    public PopReadinessFaqAsset(Cursor cursor) {
        super(cursor);
        question = getString(cursor, "question");
        answer = getString(cursor, "answer");
    }

    protected PopReadinessFaqAsset(Parcel in) {
        super(in);
        question = in.readString();
        answer = in.readString();
        // writeToParcel writes 1 or 0; any other value would read as false.
        expanded = in.readInt() == 1;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("question", question);
        values.put("answer", answer);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.PopReadinessFaqs.CONTENT_URI;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Changes only the in-memory flag; nothing is stored.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeInt(expanded ? 1 : 0);
    }

    public static final Parcelable.Creator<PopReadinessFaqAsset> CREATOR = new Parcelable.Creator<PopReadinessFaqAsset>() {
        @Override
        public PopReadinessFaqAsset createFromParcel(Parcel in) {
            return new PopReadinessFaqAsset(in);
        }

        @Override
        public PopReadinessFaqAsset[] newArray(int size) {
            return new PopReadinessFaqAsset[size];
        }
    };
}
