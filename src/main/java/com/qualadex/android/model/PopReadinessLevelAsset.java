/*
 * Moves one level of the readiness scale among a database row, the API's JSON and a Parcel. The
 * five stored fields pass through both the Cursor constructor and getContentValues.
 * popReadinessState is not exposed, not read from a Cursor and not stored. It comes only from
 * setPopReadinessState and survives only a Parcel round trip, written last as a nested Parcelable.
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
 * One level of the performance pop readiness scale (name, description, colour as "#RRGGBB", the
 * next step to take), in sort order. popReadinessState is not stored: the loader sets the user's
 * state on the level the state names.
 */
@Api(path = "pop_readiness_levels", deltas = false)
public class PopReadinessLevelAsset extends BaseAsset {

    /**
     * The id plus each column the Cursor constructor reads. A new stored field also needs its
     * column here for any query that uses this projection.
     */
    public static final String[] PROJECTION = {"id", "name", "description", "color_code_hex", "next_step_description", "sort_order"};

    @Expose
    private String name;

    @Expose
    private String description;

    @Expose
    @SerializedName("color_code_hex")
    private String colorCodeHex;

    @Expose
    @SerializedName("next_step_description")
    private String nextStepDescription;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    /**
     * Null after a Cursor load and in a new instance until setPopReadinessState is called.
     */
    private PopReadinessState popReadinessState;

    public PopReadinessLevelAsset() {
    }

    public PopReadinessLevelAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        description = getString(cursor, "description");
        colorCodeHex = getString(cursor, "color_code_hex");
        nextStepDescription = getString(cursor, "next_step_description");
        sortOrder = getInt(cursor, "sort_order");
    }

    /**
     * The read order must match writeToParcel.
     */
    protected PopReadinessLevelAsset(Parcel in) {
        super(in);
        name = in.readString();
        description = in.readString();
        colorCodeHex = in.readString();
        nextStepDescription = in.readString();
        sortOrder = in.readInt();
        // Read last with PopReadinessState's class loader, matching writeToParcel; a null state
        // written there reads back as null.
        popReadinessState = in.readParcelable(PopReadinessState.class.getClassLoader());
    }

    @Nullable
    public String getColorCodeHex() {
        return colorCodeHex;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("color_code_hex", colorCodeHex);
        values.put("next_step_description", nextStepDescription);
        values.put("sort_order", sortOrder);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.PopReadinessLevels.CONTENT_URI;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getNextStepDescription() {
        return nextStepDescription;
    }

    @Nullable
    public PopReadinessState getPopReadinessState() {
        return popReadinessState;
    }

    /**
     * Accepts null, which clears the state; getPopReadinessState then returns null.
     */
    public void setPopReadinessState(@Nullable PopReadinessState popReadinessState) {
        this.popReadinessState = popReadinessState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(colorCodeHex);
        dest.writeString(nextStepDescription);
        dest.writeInt(sortOrder);
        // Passes the same flags on to the nested state; writeParcelable records a null when no
        // state is set.
        dest.writeParcelable(popReadinessState, flags);
    }

    public static final Parcelable.Creator<PopReadinessLevelAsset> CREATOR = new Parcelable.Creator<PopReadinessLevelAsset>() {
        @Override
        public PopReadinessLevelAsset createFromParcel(Parcel in) {
            return new PopReadinessLevelAsset(in);
        }

        @Override
        public PopReadinessLevelAsset[] newArray(int size) {
            return new PopReadinessLevelAsset[size];
        }
    };
}
