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
 * A to-do list, found by id or by its type (e.g. "main", the list made for a new user). Its items
 * are TodoListItemAssets; the user's progress in them, TodoListItemStates.
 */
@Api(path = "todo_lists")
public class TodoListAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    @SerializedName("todo_list_type")
    private String todoListType;

    public TodoListAsset() {
    }

    /**
     * Reads the column names getContentValues writes, so renaming a column means changing both
     * places.
     */
    public TodoListAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        todoListType = getString(cursor, "todo_list_type");
    }

    /**
     * Reads name and then the type, in the order writeToParcel writes them. If either side swaps
     * them, the two strings trade places.
     */
    protected TodoListAsset(Parcel in) {
        super(in);
        name = in.readString();
        todoListType = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("todo_list_type", todoListType);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.TodoLists.CONTENT_URI;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(todoListType);
    }

    public static final Parcelable.Creator<TodoListAsset> CREATOR = new Parcelable.Creator<TodoListAsset>() {
        @Override
        public TodoListAsset createFromParcel(Parcel in) {
            return new TodoListAsset(in);
        }

        @Override
        public TodoListAsset[] newArray(int size) {
            return new TodoListAsset[size];
        }
    };
}
