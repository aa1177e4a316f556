/*
 * Moves one question-of-the-day entry, a date and a flashcard id, among a database row, the API's
 * JSON and a Parcel, in the same field order on each path. PROJECTION_FLASHCARD serves a different
 * query: it joins flashcards with this table and the user's flashcard states. Its rows therefore
 * hold flashcard columns, the date and the latest answer's columns.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * The flashcard set as the question of one day; date is the day as ISO 8601 text
 * (e.g. "2024-03-10"), so text order is date order.
 */
@Api(path = "question_of_the_days")
public class QuestionOfTheDayAsset extends BaseAsset {

    /**
     * For QuestionOfTheDays.CONTENT_URI_FLASHCARDS: the flashcard's columns, the day, and the
     * user's latest answer of the flashcard.
     */
    public static final String[] PROJECTION_FLASHCARD = {"flashcards.*", "question_of_the_days.date AS date",
            "flashcard_states.correct AS correct", "flashcard_states.time_in_seconds AS time_in_seconds",
            "flashcard_states.flashcard_status_id AS flashcard_status_id", "flashcard_states.mobile_created_at AS mobile_created_at"};

    /**
     * Kept as text and never parsed here.
     */
    @Expose
    private String date;

    /**
     * The flashcard set for this day; it is stored and parcelled but has no getter here.
     */
    @Expose
    @SerializedName("flashcard_id")
    private int flashcardId;

    public QuestionOfTheDayAsset() {
    }

    public QuestionOfTheDayAsset(Cursor cursor) {
        super(cursor);
        date = getString(cursor, "date");
        flashcardId = getInt(cursor, "flashcard_id");
    }

    /**
     * Reads date, then flashcardId, after the base part, in the order writeToParcel writes.
     */
    protected QuestionOfTheDayAsset(Parcel in) {
        super(in);
        date = in.readString();
        flashcardId = in.readInt();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // The date text goes to the table unchanged, so its format is whatever the API or Cursor
        // supplied.
        values.put("date", date);
        values.put("flashcard_id", flashcardId);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.QuestionOfTheDays.CONTENT_URI;
    }

    public String getDate() {
        return date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(date);
        dest.writeInt(flashcardId);
    }

    public static final Parcelable.Creator<QuestionOfTheDayAsset> CREATOR = new Parcelable.Creator<QuestionOfTheDayAsset>() {
        @Override
        public QuestionOfTheDayAsset createFromParcel(Parcel in) {
            return new QuestionOfTheDayAsset(in);
        }

        @Override
        public QuestionOfTheDayAsset[] newArray(int size) {
            return new QuestionOfTheDayAsset[size];
        }
    };
}
