/*
 * Moves the user's receipt for one purchase order among a database row, the API's JSON and a
 * Parcel. Each path handles the base part through super first, then the same five fields: order
 * id, platform, purchase and expiry times, and the unrealized flag. The two Parcel methods keep
 * one order. Only expiresAt has a setter, so it is the one field a caller can change after
 * loading.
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
 * The user's purchase of a purchase order. Times are milliseconds since the epoch; an unrealized
 * receipt is a delayed purchase that the user has not activated yet.
 */
@Api(path = "purchase_receipts")
public class PurchaseReceiptAsset extends BaseState {

    /**
     * Links the receipt to its purchase order by id; no order object is held here.
     */
    @Expose
    @SerializedName("purchase_order_id")
    private int purchaseOrderId;

    @Expose
    private String platform;

    @Expose
    @SerializedName("purchased_at")
    private long purchasedAt;

    @Expose
    @SerializedName("expires_at")
    private long expiresAt;

    @Expose
    private boolean unrealized;

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public PurchaseReceiptAsset() {
    }

    public PurchaseReceiptAsset(Cursor cursor) {
        super(cursor);
        purchaseOrderId = getInt(cursor, "purchase_order_id");
        platform = getString(cursor, "platform");
        purchasedAt = getLong(cursor, "purchased_at");
        expiresAt = getLong(cursor, "expires_at");
        // Read with the base getBoolean; getContentValues writes it back as a Boolean.
        unrealized = getBoolean(cursor, "unrealized");
    }

    /**
     * The read order must match writeToParcel.
     */
    public PurchaseReceiptAsset(Parcel in) {
        // super(in) must come first because writeToParcel writes the base part before these
        // fields.
        super(in);
        purchaseOrderId = in.readInt();
        platform = in.readString();
        purchasedAt = in.readLong();
        expiresAt = in.readLong();
        unrealized = in.readInt() == 1;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("purchase_order_id", purchaseOrderId);
        values.put("platform", platform);
        values.put("purchased_at", purchasedAt);
        values.put("expires_at", expiresAt);
        values.put("unrealized", unrealized);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.PurchaseReceipts.CONTENT_URI;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getPlatform() {
        return platform;
    }

    public long getPurchasedAt() {
        return purchasedAt;
    }

    public int getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public boolean isUnrealized() {
        return unrealized;
    }

    /**
     * Changes only this object; getContentValues writes the new value when the receipt is stored
     * again.
     */
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(purchaseOrderId);
        dest.writeString(platform);
        dest.writeLong(purchasedAt);
        dest.writeLong(expiresAt);
        // Booleans travel as 1 or 0; the Parcel constructor reads 1 as true.
        dest.writeInt(unrealized ? 1 : 0);
    }

    public static final Parcelable.Creator<PurchaseReceiptAsset> CREATOR = new Parcelable.Creator<PurchaseReceiptAsset>() {
        @Override
        public PurchaseReceiptAsset createFromParcel(Parcel source) {
            return new PurchaseReceiptAsset(source);
        }

        @Override
        public PurchaseReceiptAsset[] newArray(int size) {
            return new PurchaseReceiptAsset[size];
        }
    };
}
