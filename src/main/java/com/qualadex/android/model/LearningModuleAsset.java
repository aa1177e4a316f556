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
 * A learning module: a course of items placed in a category, with how many items it holds and how
 * many of them the user has viewed. It is owned when a purchase order the user owns holds it
 * (set through setPurchased by the loader).
 */
@Api(path = "learning_modules")
public class LearningModuleAsset extends BaseAsset {

    @Expose
    private String title;

    @Expose
    @SerializedName("total_items")
    private int totalItems;

    @Expose
    @SerializedName("viewed_items")
    private int viewedItems;

    public LearningModuleAsset() {
    }

    public LearningModuleAsset(Cursor cursor) {
        super(cursor);
        title = getString(cursor, "title");
        totalItems = getInt(cursor, "total_items");
        viewedItems = getInt(cursor, "viewed_items");
    }

    private LearningModuleAsset(Parcel in) {
        super(in);
        title = in.readString();
        totalItems = in.readInt();
        viewedItems = in.readInt();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("title", title);
        values.put("total_items", totalItems);
        values.put("viewed_items", viewedItems);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.LearningModules.CONTENT_URI;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getViewedItems() {
        return viewedItems;
    }

    public boolean isOwned() {
        return isPurchased();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeInt(totalItems);
        dest.writeInt(viewedItems);
    }

    public static final Parcelable.Creator<LearningModuleAsset> CREATOR = new Parcelable.Creator<LearningModuleAsset>() {
        public LearningModuleAsset createFromParcel(Parcel in) {
            return new LearningModuleAsset(in);
        }

        public LearningModuleAsset[] newArray(int size) {
            return new LearningModuleAsset[size];
        }
    };
}
