/*
 * Holds one custom quiz. It is filled by Gson from JSON, by the Cursor constructor from a row that
 * may carry joined category_state_ columns, or by CREATOR from a Parcel. getContentValues writes
 * only the quiz's own columns, flattening the product association ids into a comma-separated
 * string that the Cursor constructor splits back. The two category state numbers travel in parcels
 * but never into the row, and the flashcard list travels in neither.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A custom quiz the user built: its name, the product associations (flashcard in category) it
 * asks, and whether its answers are reviewed after the last question (test) or shown one by one
 * (tutor). The server gives each quiz its own category, whose category state holds the user's
 * progress; the category_state_ columns come from that state when a loader joins it.
 */
@Api(path = "user_quizzes")
public class UserQuizAsset extends BaseState {

    @Expose
    @SerializedName("quiz_name")
    private String quizName;

    @Expose
    @SerializedName("product_association_ids")
    private int[] productAssociationIds = new int[0];

    @Expose
    @SerializedName("review_after_finish")
    public boolean reviewAfterFinish;

    @Expose
    @SerializedName("category_id")
    private int categoryId;

    /**
     * Local only (transient keeps them out of the request that creates the quiz).
     */
    private transient int categoryStateStatusId;

    private transient int categoryStateNumber;

    /**
     * Set by callers through setFlashcardAssets. It is neither parceled nor stored, so a copy made
     * by CREATOR or from a cursor starts with this empty list.
     */
    private transient ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();

    public UserQuizAsset() {
    }

    public UserQuizAsset(Cursor cursor) {
        super(cursor);
        quizName = getString(cursor, "quiz_name");
        String ids = getString(cursor, "product_association_ids");
        // The column holds ids joined by commas, so "12,7,30" becomes {12, 7, 30}, and null or ""
        // gives an empty array. Any piece that is not a plain integer, such as the empty piece in
        // "12,,7", makes parseInt throw NumberFormatException.
        productAssociationIds = TextUtils.isEmpty(ids) ? new int[0] : Arrays.stream(ids.split(",")).mapToInt(Integer::parseInt).toArray();
        reviewAfterFinish = getBoolean(cursor, "review_after_finish");
        categoryId = getInt(cursor, "category_id");
        // These two are read here but never put back by getContentValues, since they come from the
        // joined category state.
        categoryStateStatusId = getInt(cursor, "category_state_status_id");
        categoryStateNumber = getInt(cursor, "category_state_number");
    }

    /**
     * Reads in exactly the order writeToParcel writes, parent fields first. Reordering either side
     * shifts every later value.
     */
    private UserQuizAsset(Parcel in) {
        super(in);
        quizName = in.readString();
        productAssociationIds = in.createIntArray();
        reviewAfterFinish = in.readInt() == 1;
        categoryId = in.readInt();
        categoryStateStatusId = in.readInt();
        categoryStateNumber = in.readInt();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCategoryStateNumber() {
        return categoryStateNumber;
    }

    public int getCategoryStateStatusId() {
        return categoryStateStatusId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("quiz_name", quizName);
        // Boxes the ids so TextUtils.join can take them as objects. For example, {12, 7, 30} gives
        // "12,7,30", and an empty array gives "", which the Cursor constructor reads back as an
        // empty array.
        values.put("product_association_ids", TextUtils.join(",", Arrays.stream(productAssociationIds).boxed().toArray()));
        values.put("review_after_finish", reviewAfterFinish);
        values.put("category_id", categoryId);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.UserQuiz.CONTENT_URI;
    }

    @NonNull
    public ArrayList<FlashcardAsset> getFlashcardAssets() {
        return flashcardAssets;
    }

    /**
     * Returns the array itself, not a copy, so changing its elements changes this quiz.
     */
    @NonNull
    public int[] getProductAssociationIds() {
        return productAssociationIds;
    }

    /**
     * The quiz id is the inherited id field.
     */
    public int getQuizId() {
        return id;
    }

    public String getQuizName() {
        return quizName;
    }

    public boolean isReviewAfterFinish() {
        return reviewAfterFinish;
    }

    public void setFlashcardAssets(@NonNull ArrayList<FlashcardAsset> flashcardAssets) {
        this.flashcardAssets = flashcardAssets;
    }

    public void setProductAssociationIds(@NonNull int[] productAssociationIds) {
        this.productAssociationIds = productAssociationIds;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(quizName);
        dest.writeIntArray(productAssociationIds);
        dest.writeInt(reviewAfterFinish ? 1 : 0);
        dest.writeInt(categoryId);
        dest.writeInt(categoryStateStatusId);
        dest.writeInt(categoryStateNumber);
    }

    /**
     * Android looks up this public static field by name to rebuild quizzes from a Parcel through
     * the private constructor.
     */
    public static final Parcelable.Creator<UserQuizAsset> CREATOR = new Parcelable.Creator<UserQuizAsset>() {
        public UserQuizAsset createFromParcel(Parcel in) {
            return new UserQuizAsset(in);
        }

        public UserQuizAsset[] newArray(int size) {
            return new UserQuizAsset[size];
        }
    };
}
