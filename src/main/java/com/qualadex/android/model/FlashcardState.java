/*
 * Converts one flashcard answer between three forms: a cursor row, ContentValues written through
 * the FlashcardStates content URI, and a Parcel. Gson carries the two JSON parts: answer_ids is
 * stored as a JSON array, and rawAnswerData is parsed into a typed entry on each getter call. The
 * Parcel constructor and writeToParcel must keep the same field order. Every typed getter returns
 * an empty or zero entry instead of null when rawAnswerData is missing or malformed.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;

/**
 * One answer the user gave to a flashcard in a category (and lesson, 0 outside lessons): whether
 * it was correct (null while unanswered), the time taken, the status the user gave the card, the
 * chosen answer ids and, for hotspot, numeric, ordered-response and matrix-grid questions, the
 * answer itself as JSON. Each answer is a new row; the latest counts. bookmarked is not stored
 * here: loaders read it from the bookmarks join.
 */
@Api(path = "flashcard_states")
public class FlashcardState extends BaseState {

    /**
     * The state and bookmark columns of a flashcards join (ProductAssociations
     * CONTENT_URI_TYPE_FLASHCARDS), for statistics.
     */
    public static final String[] PROJECTION_BOOKMARKS = {
        "flashcard_states.flashcard_id",
        "flashcard_states.category_id",
        "flashcard_states.correct",
        "flashcard_states.time_in_seconds",
        "flashcard_states.flashcard_status_id",
        "flashcard_states.mobile_created_at",
        "bookmarks._id IS NOT NULL AS bookmarked"
    };

    private static final Gson GSON = new Gson();

    @Expose
    @SerializedName("flashcard_id")
    private int flashcardId;

    @Expose
    @SerializedName("category_id")
    private int categoryId;

    @Expose
    @SerializedName("lesson_id")
    private int lessonId;

    /**
     * Boxed so that null can stand for unanswered; the cursor, ContentValues and Parcel paths all
     * keep that null.
     */
    @Expose
    private Boolean correct;

    @Expose
    @SerializedName("time_in_seconds")
    private long timeInSeconds;

    @Expose
    @SerializedName("flashcard_status_id")
    private int flashcardStatusId;

    /**
     * May be null; getAnswerIds turns that into an empty array, and getContentValues stores NULL
     * rather than "[]".
     */
    @Expose
    @SerializedName("answer_ids")
    private int[] answerIds;

    @Expose
    @SerializedName("raw_answer_data")
    private String rawAnswerData;

    /**
     * Not put in ContentValues; it is filled only from a cursor with a bookmarked column and then
     * carried through Parcels.
     */
    private boolean bookmarked;

    /**
     * The user's ticks of a matrix-grid question, one row per answer.
     */
    public static class MatrixGridEntry {

        public ArrayList<MatrixGridSelection> matrix_grid_selections = new ArrayList<>();
    }

    public static class MatrixGridSelection {

        public int answer_id;

        public ArrayList<Boolean> selections;
    }

    public FlashcardState(Cursor cursor) {
        super(cursor);
        flashcardId = getInt(cursor, "flashcard_id");
        categoryId = getInt(cursor, "category_id");
        lessonId = getInt(cursor, "lesson_id");
        // getColumnIndex gives -1 when the column is absent, so correct stays null both for a
        // missing column and for SQL NULL; any stored integer other than 1 reads as false.
        int index = cursor.getColumnIndex("correct");
        if (index != -1 && !cursor.isNull(index)) {
            correct = cursor.getInt(index) == 1;
        }
        timeInSeconds = getLong(cursor, "time_in_seconds");
        flashcardStatusId = getInt(cursor, "flashcard_status_id");
        // Reads back the JSON text that getContentValues wrote; an empty or missing value leaves
        // answerIds null.
        String ids = getString(cursor, "answer_ids");
        if (!TextUtils.isEmpty(ids)) {
            answerIds = GSON.fromJson(ids, int[].class);
        }
        rawAnswerData = getString(cursor, "raw_answer_data");
        bookmarked = getBoolean(cursor, "bookmarked");
    }

    /**
     * An unanswered state of the flashcard in its category and lesson, with the given status.
     */
    public FlashcardState(@NonNull FlashcardAsset flashcard, int flashcardStatusId, long mobileCreatedAt) {
        // correct stays null and timeInSeconds 0, so the new row reads as unanswered.
        flashcardId = flashcard.getId();
        categoryId = flashcard.getCategoryId();
        lessonId = flashcard.getLessonId();
        this.flashcardStatusId = flashcardStatusId;
        this.mobileCreatedAt = mobileCreatedAt;
    }

    /**
     * A state read from a flashcards join, whose id, flashcard and category columns belong to the
     * flashcard; the state's own id is flashcard_state_id.
     */
    FlashcardState(Cursor cursor, int flashcardId, int categoryId) {
        // this(cursor) runs first and reads the flashcard's own id columns; the assignments below
        // then replace them, so they must stay after it.
        this(cursor);
        id = getInt(cursor, "flashcard_state_id");
        this.flashcardId = flashcardId;
        this.categoryId = categoryId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base fields.
     */
    private FlashcardState(Parcel in) {
        super(in);
        flashcardId = in.readInt();
        categoryId = in.readInt();
        lessonId = in.readInt();
        // readValue pairs with writeValue, so a null correct survives the Parcel.
        correct = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timeInSeconds = in.readLong();
        flashcardStatusId = in.readInt();
        // createIntArray gives back null when writeIntArray was given null, so answerIds keeps its
        // null.
        answerIds = in.createIntArray();
        rawAnswerData = in.readString();
        bookmarked = in.readInt() == 1;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("flashcard_id", flashcardId);
        values.put("category_id", categoryId);
        values.put("lesson_id", lessonId);
        // A Boolean is stored as 1 or 0 and null as NULL, matching the cursor read, which takes
        // only 1 as true.
        values.put("correct", correct);
        values.put("time_in_seconds", timeInSeconds);
        values.put("flashcard_status_id", flashcardStatusId);
        // For example {3, 7} is stored as "[3,7]".
        values.put("answer_ids", answerIds == null ? null : GSON.toJson(answerIds));
        values.put("raw_answer_data", rawAnswerData);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.FlashcardStates.CONTENT_URI;
    }

    @NonNull
    public int[] getAnswerIds() {
        // Returns the stored array itself, so changing its elements changes this state.
        return answerIds == null ? new int[0] : answerIds;
    }

    public boolean getBookmarked() {
        return bookmarked;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public Boolean getCorrect() {
        return correct;
    }

    public int getFlashcardId() {
        return flashcardId;
    }

    public int getFlashcardStatusId() {
        return flashcardStatusId;
    }

    public long getMobileCreatedAt() {
        return mobileCreatedAt;
    }

    @Nullable
    public String getRawAnswerData() {
        return rawAnswerData;
    }

    /**
     * @return The point the user placed, or (0, 0) when there is none.
     */
    @NonNull
    public HotspotEntry getRawAnswerDataAsHotspotEntry() {
        HotspotEntry entry = parse(HotspotEntry.class);
        // A missing or unparsable answer yields the point (0, 0), not null.
        return entry != null ? entry : new HotspotEntry(0, 0);
    }

    @NonNull
    public MatrixGridEntry getRawAnswerDataAsMatrixGridEntry() {
        MatrixGridEntry entry = parse(MatrixGridEntry.class);
        if (entry == null) {
            entry = new MatrixGridEntry();
        }
        // A JSON null for the list overwrites the field's initial empty list, so it is replaced
        // here and callers can loop over it without a null check.
        if (entry.matrix_grid_selections == null) {
            entry.matrix_grid_selections = new ArrayList<>();
        }
        return entry;
    }

    /**
     * @return The entry the user typed, empty when there is none.
     */
    @NonNull
    public AnswerNumericEntry getRawAnswerDataAsNumericEntry() {
        AnswerNumericEntry entry = parse(AnswerNumericEntry.class);
        return entry != null ? entry : new AnswerNumericEntry();
    }

    @NonNull
    public OrderedResponseEntry getRawAnswerDataAsOrderedResponseEntry() {
        OrderedResponseEntry entry = parse(OrderedResponseEntry.class);
        // A missing answer yields an entry with an empty list.
        return entry != null ? entry : new OrderedResponseEntry(new ArrayList<>());
    }

    public long getTimeInSeconds() {
        return timeInSeconds;
    }

    /**
     * The text is not checked here; it is parsed only when a typed getter is called.
     */
    public void setRawAnswerData(@Nullable String rawAnswerData) {
        this.rawAnswerData = rawAnswerData;
    }

    @Nullable
    private <T> T parse(Class<T> type) {
        // Null or empty text gives null, and each typed getter then substitutes its default entry.
        if (TextUtils.isEmpty(rawAnswerData)) {
            return null;
        }
        try {
            return GSON.fromJson(rawAnswerData, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, because the Parcel constructor calls super(in) before reading its
        // own fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(flashcardId);
        dest.writeInt(categoryId);
        dest.writeInt(lessonId);
        dest.writeValue(correct);
        dest.writeLong(timeInSeconds);
        dest.writeInt(flashcardStatusId);
        dest.writeIntArray(answerIds);
        dest.writeString(rawAnswerData);
        // The boolean is written as 1 or 0 and read back as == 1.
        dest.writeInt(bookmarked ? 1 : 0);
    }

    public static final Parcelable.Creator<FlashcardState> CREATOR = new Parcelable.Creator<FlashcardState>() {
        public FlashcardState createFromParcel(Parcel in) {
            return new FlashcardState(in);
        }

        public FlashcardState[] newArray(int size) {
            return new FlashcardState[size];
        }
    };
}
