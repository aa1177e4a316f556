/*
 * Maps a cross-sell entry between a database row, the API's JSON and a Parcel; the entry adds only
 * a promotional image URL to the base fields. The Cursor constructor and getContentValues share
 * the column name app_promotional_image_url. The Parcel constructor reads the URL right after the
 * base fields, which is where writeToParcel writes it.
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
 * Another app of the publisher that the cross-sell screen promotes.
 */
@Api(path = "cross_sells")
public class CrossSellAsset extends BaseAsset {

    @Expose
    @SerializedName("app_promotional_image_url")
    private String appPromotionalImageUrl;

    public CrossSellAsset() {
    }

    public CrossSellAsset(Cursor cursor) {
        super(cursor);
        appPromotionalImageUrl = getString(cursor, "app_promotional_image_url");
    }

    public CrossSellAsset(Parcel in) {
        super(in);
        appPromotionalImageUrl = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // Added on top of the base class's values, so saving writes the shared columns and this
        // one in one row.
        values.put("app_promotional_image_url", appPromotionalImageUrl);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CrossSells.CONTENT_URI;
    }

    public String getAppPromotionalImageUrl() {
        return appPromotionalImageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appPromotionalImageUrl);
    }

    /**
     * Android looks this field up by name when it rebuilds an entry from a Parcel.
     */
    public static final Parcelable.Creator<CrossSellAsset> CREATOR = new Parcelable.Creator<CrossSellAsset>() {
        @Override
        public CrossSellAsset createFromParcel(Parcel in) {
            return new CrossSellAsset(in);
        }

        @Override
        public CrossSellAsset[] newArray(int size) {
            return new CrossSellAsset[size];
        }
    };
}
