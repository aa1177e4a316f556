/*
 * Maps one checklist item between three forms: a database row, the API's JSON (through the @Expose
 * and @SerializedName fields) and a Parcel. The Cursor constructor reads the same column names
 * that getContentValues writes, and getDatabaseUri names the table those values go to. The Parcel
 * carries one field more than the row: the attached navigation item. So a copy passed through a
 * Parcel keeps what the loader attached, while a copy read from the database starts with the empty
 * default.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * One item of a checklist: its label, the action that completes it (see
 * ChecklistHelper.isSupportedChecklistAction), the category type the action must happen in (0:
 * any) and the navigation item it opens. navigationItemAsset is not stored: the loader sets it,
 * an empty item when the id names none.
 */
@Api(path = "checklist_items")
public class ChecklistItemAsset extends BaseAsset {

    @Expose
    @SerializedName("checklist_id")
    private int checklistId;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    private String action;

    @Expose
    @SerializedName("category_type_id")
    private int categoryTypeId;

    @Expose
    @SerializedName("navigation_item_id")
    private int navigationItemId;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    private NavigationItemAsset navigationItemAsset = new NavigationItemAsset();

    public ChecklistItemAsset() {
    }

    public ChecklistItemAsset(Cursor cursor) {
        super(cursor);
        // Uses the same six column names as getContentValues, so renaming a column means changing
        // both places.
        checklistId = getInt(cursor, "checklist_id");
        displayName = getString(cursor, "display_name");
        action = getString(cursor, "action");
        categoryTypeId = getInt(cursor, "category_type_id");
        navigationItemId = getInt(cursor, "navigation_item_id");
        sortOrder = getInt(cursor, "sort_order");
    }

    /**
     * The read order must match writeToParcel.
     */
    protected ChecklistItemAsset(Parcel in) {
        super(in);
        checklistId = in.readInt();
        displayName = in.readString();
        action = in.readString();
        categoryTypeId = in.readInt();
        navigationItemId = in.readInt();
        sortOrder = in.readInt();
        // Read last because writeToParcel writes it last. The class loader given here is the one
        // the Parcel uses to find the item's class.
        navigationItemAsset = in.readParcelable(NavigationItemAsset.class.getClassLoader());
    }

    public String getAction() {
        return action;
    }

    public int getChecklistId() {
        return checklistId;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the base class's values so the shared columns are included.
        // navigationItemAsset is left out because it has no column.
        ContentValues values = super.getContentValues();
        values.put("checklist_id", checklistId);
        values.put("display_name", displayName);
        values.put("action", action);
        values.put("category_type_id", categoryTypeId);
        values.put("navigation_item_id", navigationItemId);
        values.put("sort_order", sortOrder);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ChecklistItems.CONTENT_URI;
    }

    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public NavigationItemAsset getNavigationItemAsset() {
        return navigationItemAsset;
    }

    public int getNavigationItemId() {
        return navigationItemId;
    }

    public void setNavigationItemAsset(@NonNull NavigationItemAsset navigationItemAsset) {
        // Keeps the given object itself, so later changes to that object show through this item.
        this.navigationItemAsset = navigationItemAsset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, matching the super(in) call that reads them first in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(checklistId);
        dest.writeString(displayName);
        dest.writeString(action);
        dest.writeInt(categoryTypeId);
        dest.writeInt(navigationItemId);
        dest.writeInt(sortOrder);
        // flags are passed on so the nested item is written under the same rules as its holder.
        dest.writeParcelable(navigationItemAsset, flags);
    }

    /**
     * Android finds this static field by name to rebuild an item from a Parcel. createFromParcel
     * hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<ChecklistItemAsset> CREATOR = new Parcelable.Creator<ChecklistItemAsset>() {
        @Override
        public ChecklistItemAsset createFromParcel(Parcel in) {
            return new ChecklistItemAsset(in);
        }

        @Override
        public ChecklistItemAsset[] newArray(int size) {
            return new ChecklistItemAsset[size];
        }
    };
}
