/*
 * Maps a classification between its database row and the API's JSON. The Cursor constructor reads
 * the name and display_name columns under the same names that getContentValues writes, and Gson
 * fills the two @Expose fields.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * A stage of the user's journey (the user's classification), e.g. "student" or "licensed".
 */
@Api(path = "classifications")
public class ClassificationAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    public ClassificationAsset() {
    }

    public ClassificationAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        displayName = getString(cursor, "display_name");
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the two columns to the base class's values. Their names must stay the same as the
        // ones the Cursor constructor reads, or a saved row would not load back.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("display_name", displayName);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Classifications.CONTENT_URI;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }
}
