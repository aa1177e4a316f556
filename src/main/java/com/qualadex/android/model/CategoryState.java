/*
 * Maps one user's quiz progress in a category between a cursor row, ContentValues for the category
 * states content URI, exposed JSON fields and a Parcel. The base state class handles its own
 * fields first in every form, and this class appends category id, status id, number and longest
 * streak in that fixed order. The setters change only the in-memory object; getContentValues then
 * carries the new values.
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
 * The user's progress through the quiz of one category: its status (see CategoryStatus), the
 * number of the question to continue at and the longest run of correct answers. One per user and
 * category.
 */
@Api(path = "category_states")
public class CategoryState extends BaseState {

    @Expose
    @SerializedName("category_id")
    private int categoryId;

    /**
     * An id from CategoryStatus, e.g. 2 for in progress under the default product vars.
     */
    @Expose
    @SerializedName("category_status_id")
    private int categoryStatusId;

    /**
     * The question number to continue at, 0 until set.
     */
    @Expose
    private int number;

    @Expose
    @SerializedName("longest_streak")
    private int longestStreak;

    public CategoryState() {
    }

    /**
     * Builds a state not yet stored; number and longest streak start at 0 and the base fields keep
     * their defaults.
     */
    public CategoryState(int categoryId, int categoryStatusId) {
        this.categoryId = categoryId;
        this.categoryStatusId = categoryStatusId;
    }

    /**
     * The base class reads its columns first, then the four state columns by name.
     */
    public CategoryState(Cursor cursor) {
        super(cursor);
        categoryId = getInt(cursor, "category_id");
        categoryStatusId = getInt(cursor, "category_status_id");
        number = getInt(cursor, "number");
        longestStreak = getInt(cursor, "longest_streak");
    }

    /**
     * Reads the base fields, then the four ints in the order writeToParcel writes them. Reordering
     * either side would swap values without any error.
     */
    private CategoryState(Parcel in) {
        super(in);
        categoryId = in.readInt();
        categoryStatusId = in.readInt();
        number = in.readInt();
        longestStreak = in.readInt();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCategoryStatusId() {
        return categoryStatusId;
    }

    /**
     * Adds the four state columns to the base values, which the caller writes to getDatabaseUri.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("category_id", categoryId);
        values.put("category_status_id", categoryStatusId);
        values.put("number", number);
        values.put("longest_streak", longestStreak);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CategoryStates.CONTENT_URI;
    }

    public int getLongestStreak() {
        return longestStreak;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Only this object changes; getContentValues picks up the new status.
     */
    public void setCategoryStatusId(int categoryStatusId) {
        this.categoryStatusId = categoryStatusId;
    }

    /**
     * Overwrites the value as given, with no check against the stored streak.
     */
    public void setLongestStreak(int longestStreak) {
        this.longestStreak = longestStreak;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(categoryId);
        dest.writeInt(categoryStatusId);
        dest.writeInt(number);
        dest.writeInt(longestStreak);
    }

    /**
     * Lets Parcel rebuild states, alone or inside parcelled lists.
     */
    public static final Parcelable.Creator<CategoryState> CREATOR = new Parcelable.Creator<CategoryState>() {
        public CategoryState createFromParcel(Parcel in) {
            return new CategoryState(in);
        }

        public CategoryState[] newArray(int size) {
            return new CategoryState[size];
        }
    };
}
