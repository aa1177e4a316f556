/*
 * Represents one card of a deck, which points to another asset by type and id, and converts the
 * card between a database row, API JSON and a Parcel. The constructors read BaseAsset's id and
 * purchase flags first, then the card's own fields, in the same order that writeToParcel and
 * getContentValues use. The referenced asset is held in a separate field that only setAsset fills.
 * That field is not exposed to JSON, written to the row or parcelled, so a card rebuilt from a row
 * or a Parcel starts with it null.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * One card of a deck: an asset of asset_type ("Attachment", "Topic", "Deck", "LearningModule",
 * "Grouping") with asset_id, in the deck's sort order. The asset itself is loaded with the card
 * (AssetHelper.loadCardAssets) and is not parcelled.
 */
@Api(path = "cards", deltas = false)
public class CardAsset extends BaseAsset {

    @Expose
    @SerializedName("deck_id")
    private int deckId;

    @Expose
    @SerializedName("asset_id")
    private int assetId;

    @Expose
    @SerializedName("asset_type")
    private String assetType;

    @Expose
    private String title;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    private BaseAsset asset;

    /**
     * BaseAsset reads the id and purchase flags before the card's own columns.
     */
    public CardAsset(Cursor cursor) {
        super(cursor);
        deckId = getInt(cursor, "deck_id");
        assetId = getInt(cursor, "asset_id");
        assetType = getString(cursor, "asset_type");
        title = getString(cursor, "title");
        sortOrder = getInt(cursor, "sort_order");
    }

    /**
     * Reads in writeToParcel's order after BaseAsset's fields. The asset is not in the Parcel, so
     * it stays null.
     */
    private CardAsset(Parcel in) {
        super(in);
        deckId = in.readInt();
        assetId = in.readInt();
        assetType = in.readString();
        title = in.readString();
        sortOrder = in.readInt();
    }

    /**
     * Adds the card's five columns to BaseAsset's id; the loaded asset has no column.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("deck_id", deckId);
        values.put("asset_id", assetId);
        values.put("asset_type", assetType);
        values.put("title", title);
        values.put("sort_order", sortOrder);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Cards.CONTENT_URI;
    }

    /**
     * @return The card's asset, or null when it is not loaded or not stored here.
     */
    @Nullable
    public BaseAsset getAsset() {
        return asset;
    }

    public int getAssetId() {
        return assetId;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getTitle() {
        return title;
    }

    public void setAsset(@Nullable BaseAsset asset) {
        this.asset = asset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Super first, matching the Parcel constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeInt(deckId);
        dest.writeInt(assetId);
        dest.writeString(assetType);
        dest.writeString(title);
        dest.writeInt(sortOrder);
    }

    /**
     * Rebuilds cards from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<CardAsset> CREATOR = new Parcelable.Creator<CardAsset>() {
        public CardAsset createFromParcel(Parcel in) {
            return new CardAsset(in);
        }

        public CardAsset[] newArray(int size) {
            return new CardAsset[size];
        }
    };
}
