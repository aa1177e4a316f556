/*
 * Image record that moves between a content provider, a Parcel and an API payload. Its name,
 * number and url go into the Images table through getContentValues and are marked with Gson's
 * @Expose. The @Api path gives the URL segment for this type, the way DiscussionItemHolder builds
 * its delete URL from DiscussionAsset's annotation. loadFromStorage lives only in memory and in
 * parcels. Delete and insert requests come back as lists of ContentProviderOperation, each aimed
 * at a URI flagged as coming from the sync adapter.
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

@Api(path = "images")
public class ImageAsset extends BaseAsset implements Imagery {

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor and writeToParcel
     * must agree on field order.
     */
    public static final Parcelable.Creator<ImageAsset> CREATOR = new Parcelable.Creator<ImageAsset>() {
        @Override
        public ImageAsset createFromParcel(Parcel source) {
            return new ImageAsset(source);
        }

        @Override
        public ImageAsset[] newArray(int size) {
            return new ImageAsset[size];
        }
    };

    @Expose
    private String name;
    @Expose
    private int number;
    @Expose
    private String url;

    /**
     * Neither written to ContentValues nor read from a Cursor, so objects built from the database
     * keep the default true; only a parcel or the setter changes it.
     */
    private boolean loadFromStorage = true;

    public ImageAsset() {
    }

    /**
     * Each column is optional: getColumnIndex returns -1 for a column missing from the projection,
     * and that field then keeps its default (null or 0) instead of failing.
     */
    public ImageAsset(Cursor cursor) {
        super(cursor);
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("number");
        if (index != -1) {
            number = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("url");
        if (index != -1) {
            url = cursor.getString(index);
        }
    }

    /**
     * Reads the base fields first, then url, then the flag stored as an int where 1 means true,
     * mirroring writeToParcel step for step; changing one order without the other shifts every
     * later read.
     */
    public ImageAsset(Parcel in) {
        super(in);
        url = in.readString();
        loadFromStorage = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeInt(loadFromStorage ? 1 : 0);
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(
                ContentProviderOperation.newDelete(
                        DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri())
                )
                        .withSelection(
                                "id=?",
                                new String[]{String.valueOf(id)}
                        )
                        .build()
        );
        operations.add(
                ContentProviderOperation.newDelete(
                        DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.FlashcardsImages.CONTENT_URI)
                )
                        .withSelection(
                                "image_id=?",
                                new String[]{String.valueOf(id)}
                        )
                        .build()
        );
        operations.add(
                ContentProviderOperation.newDelete(
                        DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.CasesImages.CONTENT_URI)
                )
                        .withSelection(
                                "image_id=?",
                                new String[]{String.valueOf(id)}
                        )
                        .build()
        );
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(
                ContentProviderOperation.newInsert(
                        DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri())
                )
                        .withValues(getContentValues())
                        .build()
        );
        return operations;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the base class values so shared columns land in the same map; a null name or
        // url is stored as NULL.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("url", url);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Images.CONTENT_URI;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isLoadFromStorage() {
        return loadFromStorage;
    }

    public void setLoadFromStorage(boolean loadFromStorage) {
        this.loadFromStorage = loadFromStorage;
    }

}
