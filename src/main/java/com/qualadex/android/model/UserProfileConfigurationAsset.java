/*
 * Holds one profile field's configuration. Gson fills it from JSON, or the Cursor constructor
 * fills it from a local row, and getContentValues turns it back into a row under the same four
 * column names the constructor reads.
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
 * Describes one field of the user's profile, e.g. the exam date: the key its entries are stored
 * under (userProfileColumnName), its label, whether its value is a "date" or a "status", and the
 * classification it belongs to.
 */
@Api(path = "user_profile_configurations")
public class UserProfileConfigurationAsset extends BaseAsset {

    @Expose
    @SerializedName("user_profile_column_name")
    private String userProfileColumnName;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    @SerializedName("value_type")
    private String valueType;

    @Expose
    @SerializedName("classification_name")
    private String classificationName;

    public UserProfileConfigurationAsset() {
    }

    /**
     * The BaseAsset constructor runs first. The four configuration columns are then read under the
     * names of their JSON keys.
     */
    public UserProfileConfigurationAsset(Cursor cursor) {
        super(cursor);
        userProfileColumnName = getString(cursor, "user_profile_column_name");
        displayName = getString(cursor, "display_name");
        valueType = getString(cursor, "value_type");
        classificationName = getString(cursor, "classification_name");
    }

    @Override
    public ContentValues getContentValues() {
        // Adds to the parent's values so both land in one row. valueType is stored as the raw
        // string that UserProfileStateEntry compares with "date" and "status".
        ContentValues values = super.getContentValues();
        values.put("user_profile_column_name", userProfileColumnName);
        values.put("display_name", displayName);
        values.put("value_type", valueType);
        values.put("classification_name", classificationName);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.UserProfileConfigurations.CONTENT_URI;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserProfileColumnName() {
        return userProfileColumnName;
    }
}
