/*
 * Maps a content source between a database row, the API's JSON and a Parcel. Each form carries the
 * same two fields beyond the base ones: the name and the preview attachment URL. Each reader and
 * writer pair must agree. The Cursor constructor and getContentValues share column names, and the
 * Parcel constructor and writeToParcel share an order, base fields first.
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
 * Where content comes from (a publisher, a course), shown under an asset description.
 */
@Api(path = "content_sources")
public class ContentSourceAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    @SerializedName("preview_attachment_url")
    private String previewAttachmentUrl;

    public ContentSourceAsset() {
    }

    public ContentSourceAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        previewAttachmentUrl = getString(cursor, "preview_attachment_url");
    }

    public ContentSourceAsset(Parcel in) {
        // Reads the base fields first, then name before the URL, which is the order writeToParcel
        // writes them. Swapping the order on one side only would put the URL into name.
        super(in);
        name = in.readString();
        previewAttachmentUrl = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("preview_attachment_url", previewAttachmentUrl);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ContentSources.CONTENT_URI;
    }

    public String getName() {
        return name;
    }

    public String getPreviewAttachmentUrl() {
        return previewAttachmentUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(previewAttachmentUrl);
    }

    /**
     * Android looks this field up by name to rebuild a source from a Parcel. createFromParcel uses
     * the public Parcel constructor.
     */
    public static final Parcelable.Creator<ContentSourceAsset> CREATOR = new Parcelable.Creator<ContentSourceAsset>() {
        @Override
        public ContentSourceAsset createFromParcel(Parcel in) {
            return new ContentSourceAsset(in);
        }

        @Override
        public ContentSourceAsset[] newArray(int size) {
            return new ContentSourceAsset[size];
        }
    };
}
