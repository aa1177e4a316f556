/*
 * Moves one to-do list item between the API, the local to-do item table and Parcels. Gson fills
 * the @Expose fields, getContentValues writes them as a row, and the Cursor constructor reads that
 * row back. writeToParcel and the Parcel constructor carry an item between components. Only the
 * Parcel carries attachmentAsset, so an item read from the database has none until
 * setAttachmentAsset is called. In every path BaseAsset handles its fields first, and the item's
 * fields follow in one fixed order.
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
 * One item of a to-do list. todo_item_type names what completes it ("view_asset_type",
 * "view_asset", "view_navigation_item", "answer_question", "answer_qotd", "start_free_trial"),
 * and for the view types asset_type and asset_id name what must be viewed: a navigation
 * destination and its resource id, or an asset type ("deck", "attachment") and its id. The item
 * opens the navigation item navigation_item_id and shows the image attachment_id and the time
 * it takes (e.g. "5 min"). attachmentAsset is not stored: the loader sets it when asked.
 */
@Api(path = "todo_list_items")
public class TodoListItemAsset extends BaseAsset {

    @Expose
    @SerializedName("todo_list_id")
    private int todoListId;

    @Expose
    private String name;

    @Expose
    @SerializedName("todo_item_type")
    private String todoItemType;

    @Expose
    @SerializedName("asset_type")
    private String assetType;

    /**
     * Primitive, so it stays 0 when a response gives no asset id, as for item types that view
     * nothing.
     */
    @Expose
    @SerializedName("asset_id")
    private int assetId;

    @Expose
    @SerializedName("navigation_item_id")
    private int navigationItemId;

    @Expose
    @SerializedName("attachment_id")
    private int attachmentId;

    @Expose
    private String time;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    private AttachmentAsset attachmentAsset;

    public TodoListItemAsset() {
    }

    /**
     * Reads the column names getContentValues writes, so renaming one column means changing both
     * methods.
     */
    public TodoListItemAsset(Cursor cursor) {
        super(cursor);
        todoListId = getInt(cursor, "todo_list_id");
        name = getString(cursor, "name");
        todoItemType = getString(cursor, "todo_item_type");
        assetType = getString(cursor, "asset_type");
        assetId = getInt(cursor, "asset_id");
        navigationItemId = getInt(cursor, "navigation_item_id");
        attachmentId = getInt(cursor, "attachment_id");
        time = getString(cursor, "time");
        sortOrder = getInt(cursor, "sort_order");
    }

    /**
     * The read order must match writeToParcel.
     */
    protected TodoListItemAsset(Parcel in) {
        super(in);
        todoListId = in.readInt();
        name = in.readString();
        todoItemType = in.readString();
        assetType = in.readString();
        assetId = in.readInt();
        navigationItemId = in.readInt();
        attachmentId = in.readInt();
        time = in.readString();
        sortOrder = in.readInt();
        // Read last because writeToParcel writes it last. AttachmentAsset's class loader lets the
        // Parcel find that class, and a null written there comes back as null.
        attachmentAsset = in.readParcelable(AttachmentAsset.class.getClassLoader());
    }

    @Override
    public ContentValues getContentValues() {
        // The BaseAsset values come first, and the item adds its nine columns, with no column for
        // attachmentAsset.
        ContentValues values = super.getContentValues();
        values.put("todo_list_id", todoListId);
        values.put("name", name);
        values.put("todo_item_type", todoItemType);
        values.put("asset_type", assetType);
        values.put("asset_id", assetId);
        values.put("navigation_item_id", navigationItemId);
        values.put("attachment_id", attachmentId);
        values.put("time", time);
        values.put("sort_order", sortOrder);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.TodoListItems.CONTENT_URI;
    }

    @Nullable
    public AttachmentAsset getAttachmentAsset() {
        return attachmentAsset;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public int getTodoListId() {
        return todoListId;
    }

    /**
     * Null clears the attachment. The item keeps it only in memory and in Parcels, so it is gone
     * after a database round trip.
     */
    public void setAttachmentAsset(@Nullable AttachmentAsset attachmentAsset) {
        this.attachmentAsset = attachmentAsset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(todoListId);
        dest.writeString(name);
        dest.writeString(todoItemType);
        dest.writeString(assetType);
        dest.writeInt(assetId);
        dest.writeInt(navigationItemId);
        dest.writeInt(attachmentId);
        dest.writeString(time);
        dest.writeInt(sortOrder);
        // Written after every plain field so the Parcel constructor can read it at the end. The
        // flags pass on to the attachment's own writeToParcel.
        dest.writeParcelable(attachmentAsset, flags);
    }

    public static final Parcelable.Creator<TodoListItemAsset> CREATOR = new Parcelable.Creator<TodoListItemAsset>() {
        @Override
        public TodoListItemAsset createFromParcel(Parcel in) {
            return new TodoListItemAsset(in);
        }

        @Override
        public TodoListItemAsset[] newArray(int size) {
            return new TodoListItemAsset[size];
        }
    };
}
