package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A record with an id that is stored in one table of the content provider. The purchase flags are
 * not part of the API's JSON: purchased is set by the purchase logic, and the two purchase order
 * flags come from the columns purchase_order_free and purchase_order_premium_purchased when a
 * loader's projection computes them.
 */
public abstract class BaseAsset extends Asset {

    @Expose
    protected int id;

    private boolean purchased;

    private boolean purchaseOrderFree;

    private boolean purchaseOrderPremiumPurchased;

    public BaseAsset() {
    }

    public BaseAsset(Cursor cursor) {
        id = getInt(cursor, "id");
        purchaseOrderFree = getBoolean(cursor, "purchase_order_free");
        purchaseOrderPremiumPurchased = getBoolean(cursor, "purchase_order_premium_purchased");
    }

    /**
     * Copies the id and the purchase flags.
     */
    protected BaseAsset(BaseAsset asset) {
        id = asset.id;
        purchased = asset.purchased;
        purchaseOrderFree = asset.purchaseOrderFree;
        purchaseOrderPremiumPurchased = asset.purchaseOrderPremiumPurchased;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; subclasses read their own after.
     */
    public BaseAsset(Parcel in) {
        id = in.readInt();
        purchased = in.readInt() == 1;
        purchaseOrderFree = in.readInt() == 1;
        purchaseOrderPremiumPurchased = in.readInt() == 1;
    }

    /**
     * Deletes the row with this asset's id, marked as a sync adapter call.
     */
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return operations;
    }

    /**
     * Inserts getContentValues into getDatabaseUri, marked as a sync adapter call.
     */
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two assets are equal when they are of the same class and have the same id.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        return id == ((BaseAsset) object).id;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        return values;
    }

    public abstract Uri getDatabaseUri();

    public int getId() {
        return id;
    }

    /**
     * @return The class name without the "Asset" suffix, e.g. "Attachment" for AttachmentAsset.
     */
    public String getType() {
        String name = getClass().getSimpleName();
        return name.endsWith("Asset") ? name.substring(0, name.length() - 5) : name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * @return Whether the user may open the asset: purchased, or in a free or a bought premium
     * purchase order.
     */
    public boolean isOwned(@NonNull Context context) {
        return purchased || isPurchaseOrderFree(context) || purchaseOrderPremiumPurchased;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * @return Whether a free purchase order, one every user owns, holds this asset.
     */
    public boolean isPurchaseOrderFree(@NonNull Context context) {
        return purchaseOrderFree;
    }

    /**
     * @return Whether a premium purchase order that the user bought holds this asset.
     */
    public boolean isPurchaseOrderPremiumPurchased() {
        return purchaseOrderPremiumPurchased;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(purchased ? 1 : 0);
        dest.writeInt(purchaseOrderFree ? 1 : 0);
        dest.writeInt(purchaseOrderPremiumPurchased ? 1 : 0);
    }
}
