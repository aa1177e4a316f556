/*
 * Represents a theme, made of a name and a CSS content string, which can come from JSON via
 * @Expose, from a Cursor or from a Parcel. The values are written back as ContentValues. Each of
 * createInsertDatabaseOperations and createDeleteDatabaseOperations returns a single content
 * provider operation on the themes URI, marked as coming from the sync adapter. The delete
 * operation matches on the base id. Each constructor and writeToParcel first hands off to
 * BaseAsset, then handles name and content_css in that order.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

@Api(path = "themes")
public class ThemeAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    private String content_css;

    public ThemeAsset() {
    }

    /**
     * The column names are unqualified, so a query has to return them as "name" and "content_css"
     * for them to be picked up. A missing column leaves its field null.
     */
    public ThemeAsset(Cursor cursor) {
        super(cursor);

        // Columns may be missing from the cursor, so skip any whose index is -1.

        int columnIndex;

        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex != -1) {
            name = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("content_css");
        if (columnIndex != -1) {
            content_css = cursor.getString(columnIndex);
        }
    }

    public ThemeAsset(Parcel in) {
        // super(in) reads BaseAsset's data first. It must stay ahead of the two strings to mirror
        // writeToParcel.
        super(in);
        name = in.readString();
        content_css = in.readString();
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        // Removes only the themes row whose id matches. The id is passed as a bound selection
        // argument.
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[] { String.valueOf(id) })
            .build()
        );

        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        // The single insert takes its values from getContentValues, so every column added there,
        // base columns included, is written.
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build()
        );

        return ops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentCss() {
        return content_css;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds name and content_css to the base columns, using the same names that the Cursor
        // constructor reads.
        ContentValues values = super.getContentValues();

        values.put("name", name);
        values.put("content_css", content_css);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Themes.CONTENT_URI;
    }

    public String getName() {
        return name;
    }

    public void setContentCss(String content_css) {
        this.content_css = content_css;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data is written first, then name and content_css, in the order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(content_css);
    }

    public static final Parcelable.Creator<ThemeAsset> CREATOR = new Parcelable.Creator<ThemeAsset>() {

        @Override
        public ThemeAsset createFromParcel(Parcel source) {
            return new ThemeAsset(source);
        }

        @Override
        public ThemeAsset[] newArray(int size) {
            return new ThemeAsset[size];
        }

    };

}
