/*
 * Adds the display fields shared by described assets to the base fields and keeps them in step
 * across three forms: a cursor row, ContentValues and a Parcel. The two nested objects, view count
 * and content source, are flattened to JSON strings with one shared Gson in every form, so neither
 * needs its own columns or Parcelable code. Subclasses call super first in their cursor and Parcel
 * constructors and in writeToParcel, then handle their own fields, so the Parcel order matches on
 * both sides.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An asset shown on the asset description screen (an attachment, a deck, ...): its display title
 * and description, when it was created (seconds), its view count and its content source. The view
 * count and the content source come embedded in the API's JSON and are stored as JSON text.
 */
public abstract class AssetDescription extends BaseAsset {

    /**
     * One Gson instance is shared by every instance and subclass; it is used for the nested
     * objects here and, in AttachmentAsset, for content_meta.
     */
    protected static final Gson GSON = new Gson();

    @Expose
    @SerializedName("display_title")
    protected String displayTitle;

    @Expose
    @SerializedName("display_description")
    protected String displayDescription;

    @Expose
    @SerializedName("display_attachment_url")
    protected String displayAttachmentUrl;

    @Expose
    @SerializedName("created_at")
    protected long createdAt;

    @Expose
    @SerializedName("asset_view")
    protected AssetViewAsset assetViewAsset;

    @Expose
    @SerializedName("content_source")
    protected ContentSourceAsset contentSourceAsset;

    public AssetDescription() {
    }

    public AssetDescription(Cursor cursor) {
        super(cursor);
        displayTitle = getString(cursor, "display_title");
        displayDescription = getString(cursor, "display_description");
        displayAttachmentUrl = getString(cursor, "display_attachment_url");
        createdAt = getLong(cursor, "created_at");
        // A NULL column, or one the projection leaves out, reaches fromJson as null and yields a
        // null object, which the @Nullable getters pass on.
        assetViewAsset = GSON.fromJson(getString(cursor, "asset_view"), AssetViewAsset.class);
        contentSourceAsset = GSON.fromJson(getString(cursor, "content_source"), ContentSourceAsset.class);
    }

    public AssetDescription(Parcel in) {
        super(in);
        displayTitle = in.readString();
        displayDescription = in.readString();
        displayAttachmentUrl = in.readString();
        createdAt = in.readLong();
        // Reads the two JSON strings in the order writeToParcel writes them; a null written for a
        // missing object comes back as null.
        assetViewAsset = GSON.fromJson(in.readString(), AssetViewAsset.class);
        contentSourceAsset = GSON.fromJson(in.readString(), ContentSourceAsset.class);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("display_title", displayTitle);
        values.put("display_description", displayDescription);
        values.put("display_attachment_url", displayAttachmentUrl);
        values.put("created_at", createdAt);
        // The null checks store a missing object as a NULL column rather than as the JSON text
        // "null".
        values.put("asset_view", assetViewAsset == null ? null : GSON.toJson(assetViewAsset));
        values.put("content_source", contentSourceAsset == null ? null : GSON.toJson(contentSourceAsset));
        return values;
    }

    @Nullable
    public AssetViewAsset getAssetViewAsset() {
        return assetViewAsset;
    }

    @Nullable
    public ContentSourceAsset getContentSourceAsset() {
        return contentSourceAsset;
    }

    /**
     * @return Seconds since the epoch, or 0 when unknown.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public String getDisplayAttachmentUrl() {
        return displayAttachmentUrl;
    }

    public String getDisplayDescription() {
        return displayDescription;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(displayTitle);
        dest.writeString(displayDescription);
        dest.writeString(displayAttachmentUrl);
        dest.writeLong(createdAt);
        dest.writeString(assetViewAsset == null ? null : GSON.toJson(assetViewAsset));
        dest.writeString(contentSourceAsset == null ? null : GSON.toJson(contentSourceAsset));
    }
}
