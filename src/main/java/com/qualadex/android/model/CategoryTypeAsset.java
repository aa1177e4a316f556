/*
 * Maps one category type between a cursor row, ContentValues for the category types content URI,
 * exposed JSON fields and a Parcel. In each form the base class goes first, then name, singular
 * display name and plural display name in that order. Only the two display names have getters, so
 * callers use a type mainly to word counts of its items.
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
 * A kind of category tree (e.g. the practice question categories or the quiz categories) with the
 * words that count its items, e.g. "question" and "questions". A navigation item names its category
 * type by resource id, and groupings list category types.
 */
@Api(path = "category_types")
public class CategoryTypeAsset extends BaseAsset {

    /**
     * Not renamed, so it uses the key name in both the JSON and the table.
     */
    @Expose
    private String name;

    /**
     * The word for one item, e.g. "question"; JSON and column key display_name_singular.
     */
    @Expose
    @SerializedName("display_name_singular")
    private String displayNameSingular;

    /**
     * The word for several items, e.g. "questions".
     */
    @Expose
    @SerializedName("display_name_plural")
    private String displayNamePlural;

    public CategoryTypeAsset() {
    }

    /**
     * The base class reads its columns first, then the three strings by name.
     */
    public CategoryTypeAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        displayNameSingular = getString(cursor, "display_name_singular");
        displayNamePlural = getString(cursor, "display_name_plural");
    }

    /**
     * The three strings are read in the same order writeToParcel writes them.
     */
    private CategoryTypeAsset(Parcel in) {
        super(in);
        name = in.readString();
        displayNameSingular = in.readString();
        displayNamePlural = in.readString();
    }

    /**
     * Adds the three string columns to the base values; a null display name is put as null.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("display_name_singular", displayNameSingular);
        values.put("display_name_plural", displayNamePlural);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CategoryTypes.CONTENT_URI;
    }

    /**
     * May be null when the row or JSON left it out; the other fields never set it.
     */
    public String getDisplayNamePlural() {
        return displayNamePlural;
    }

    public String getDisplayNameSingular() {
        return displayNameSingular;
    }

    /**
     * Keep this order in step with the private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(displayNameSingular);
        dest.writeString(displayNamePlural);
    }

    public static final Parcelable.Creator<CategoryTypeAsset> CREATOR = new Parcelable.Creator<CategoryTypeAsset>() {
        public CategoryTypeAsset createFromParcel(Parcel in) {
            return new CategoryTypeAsset(in);
        }

        public CategoryTypeAsset[] newArray(int size) {
            return new CategoryTypeAsset[size];
        }
    };
}
