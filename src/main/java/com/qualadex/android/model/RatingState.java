/*
 * Models a rating for one rateable item, identified by a numeric id and a type string, together
 * with a rating type and an optional integer rating. Instances come from a database Cursor, from a
 * Parcel, or from Gson using the fields marked @Expose. They turn back into ContentValues for the
 * URI that getDatabaseUri reports. Each path hands off to BaseState first for the shared data and
 * then handles the four fields of this class. ResponseAssetDeserializer uses the first segment of
 * the @Api path, "ratings", as an alternate JSON key for record arrays.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Objects;

@Api(path = "ratings")
public class RatingState extends BaseState {

    @Expose
    private String rating_type;

    /**
     * Boxed so that "no rating" is null and stays distinct from a rating of 0. The cursor, parcel
     * and ContentValues paths all keep that null.
     */
    @Expose
    private Integer rating;

    @Expose
    private int rateable_id;

    @Expose
    private String rateable_type;

    public RatingState() {
    }

    /**
     * Sets what is being rated but leaves rating null until setRating is called.
     */
    public RatingState(int rateable_id, String rateable_type, String rating_type) {
        this.rateable_id = rateable_id;
        this.rateable_type = rateable_type;
        this.rating_type = rating_type;
    }

    public RatingState(Cursor cursor) {
        super(cursor);

        // Columns may be missing from the cursor, so skip any whose index is -1.

        int columnIndex;

        columnIndex = cursor.getColumnIndex("rateable_id");
        if (columnIndex != -1) {
            rateable_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("rateable_type");
        if (columnIndex != -1) {
            rateable_type = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("rating_type");
        if (columnIndex != -1) {
            rating_type = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("rating");
        // A SQL NULL is skipped so that the rating stays null rather than being read through
        // getInt.
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            rating = cursor.getInt(columnIndex);
        }
    }

    private RatingState(Parcel in) {
        // super(in) must come first because BaseState's data sits at the front of the parcel,
        // mirroring writeToParcel, which calls super before writing these fields.
        super(in);

        rateable_id = in.readInt();
        rateable_type = in.readString();
        rating_type = in.readString();
        // readValue pairs with writeValue, which records the value's type, so a null rating
        // survives the round trip as null.
        rating = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from BaseState's values so the shared columns are included, then adds the four
        // columns that the Cursor constructor reads back.
        ContentValues values = super.getContentValues();

        values.put("rateable_id", rateable_id);
        values.put("rateable_type", rateable_type);
        values.put("rating_type", rating_type);
        values.put("rating", rating);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.RatingStates.CONTENT_URI;
    }

    public int getRateableId() {
        return rateable_id;
    }

    public String getRateableType() {
        return rateable_type;
    }

    @Nullable
    public Integer getRating() {
        return rating;
    }

    public String getRatingType() {
        return rating_type;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with all four fields of this class. Objects.hash accepts the
        // nullable rating.
        return Objects.hash(super.hashCode(), rateable_id, rateable_type, rating_type, rating);
    }

    public void setRateableId(int rateable_id) {
        this.rateable_id = rateable_id;
    }

    public void setRateableType(String rateable_type) {
        this.rateable_type = rateable_type;
    }

    public void setRating(@Nullable Integer rating) {
        this.rating = rating;
    }

    public void setRatingType(String rating_type) {
        this.rating_type = rating_type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: base data first, then the id, the two
        // type strings, and finally the boxed rating.
        super.writeToParcel(dest, flags);

        dest.writeInt(rateable_id);
        dest.writeString(rateable_type);
        dest.writeString(rating_type);
        dest.writeValue(rating);
    }

    public static final Parcelable.Creator<RatingState> CREATOR = new Parcelable.Creator<RatingState>() {
        public RatingState createFromParcel(Parcel in) {
            return new RatingState(in);
        }

        public RatingState[] newArray(int size) {
            return new RatingState[size];
        }
    };

}
