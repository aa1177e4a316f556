/*
 * Holds an annotation's HTML body on top of the fields its base class stores, and moves it between
 * a cursor row, ContentValues for the annotations table and a Parcel. In every form the body is
 * handled right after the base fields: the Parcel constructor reads it just after super(in),
 * matching writeToParcel, which writes it just after the base class.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * An annotation that content HTML links to by id; its body is shown in a popup.
 */
@Api(path = "annotations")
public class AnnotationAsset extends BaseAsset implements Syncable {

    @Expose
    private String body;

    public AnnotationAsset() {
    }

    public AnnotationAsset(Cursor cursor) {
        super(cursor);
        // getString yields null when the query's projection has no body column, so a partial query
        // still builds an annotation.
        body = getString(cursor, "body");
    }

    public AnnotationAsset(Parcel in) {
        super(in);
        body = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("body", body);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Annotations.CONTENT_URI;
    }

    public String getBody() {
        return body;
    }

    @Override
    public boolean isHighlightable() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(body);
    }

    /**
     * CREATOR rebuilds an annotation through the Parcel constructor, so reading follows the same
     * field order writeToParcel uses.
     */
    public static final Parcelable.Creator<AnnotationAsset> CREATOR = new Parcelable.Creator<AnnotationAsset>() {
        @Override
        public AnnotationAsset createFromParcel(Parcel in) {
            return new AnnotationAsset(in);
        }

        @Override
        public AnnotationAsset[] newArray(int size) {
            return new AnnotationAsset[size];
        }
    };
}
