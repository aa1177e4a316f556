/*
 * Catalog record with no fields of its own. The id, the purchase flags, and the row, JSON and
 * Parcel handling all come from BaseAsset, and this class supplies only the table URI and the
 * Parcel creator.
 */
package com.qualadex.android.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * The add-on catalog; its pages (catalog_pages.catalog_id) sell the add-on purchase orders.
 */
@Api(path = "catalogs")
public class CatalogAsset extends BaseAsset {

    public CatalogAsset() {
    }

    public CatalogAsset(Cursor cursor) {
        super(cursor);
    }

    public CatalogAsset(Parcel in) {
        super(in);
    }

    /**
     * Points BaseAsset's insert and delete operations at the catalogs table.
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Catalogs.CONTENT_URI;
    }

    public static final Parcelable.Creator<CatalogAsset> CREATOR = new Parcelable.Creator<CatalogAsset>() {
        @Override
        public CatalogAsset createFromParcel(Parcel in) {
            return new CatalogAsset(in);
        }

        @Override
        public CatalogAsset[] newArray(int size) {
            return new CatalogAsset[size];
        }
    };
}
