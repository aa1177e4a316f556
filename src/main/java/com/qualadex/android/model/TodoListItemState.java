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
 * Whether the user has done one to-do list item; the user has one state per item.
 * todoListItemAsset is not stored: the loader sets it when asked.
 */
@Api(path = "todo_list_item_states")
public class TodoListItemState extends BaseState {

    @Expose
    @SerializedName("todo_list_id")
    private int todoListId;

    @Expose
    @SerializedName("todo_list_item_id")
    private int todoListItemId;

    @Expose
    private boolean completed;

    private TodoListItemAsset todoListItemAsset;

    /**
     * completed starts false, and mobileCreatedAt gets the creation time so a new state has a time
     * before any setCompleted.
     */
    public TodoListItemState(int todoListId, int todoListItemId) {
        this.todoListId = todoListId;
        this.todoListItemId = todoListItemId;
        mobileCreatedAt = System.currentTimeMillis();
    }

    public TodoListItemState(Cursor cursor) {
        super(cursor);
        todoListId = getInt(cursor, "todo_list_id");
        todoListItemId = getInt(cursor, "todo_list_item_id");
        completed = getBoolean(cursor, "completed");
    }

    protected TodoListItemState(Parcel in) {
        super(in);
        todoListId = in.readInt();
        todoListItemId = in.readInt();
        // The boolean travels as an int, with 1 for true, as writeToParcel encodes it.
        completed = in.readInt() == 1;
        todoListItemAsset = in.readParcelable(TodoListItemAsset.class.getClassLoader());
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("todo_list_id", todoListId);
        values.put("todo_list_item_id", todoListItemId);
        values.put("completed", completed);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.TodoListItemStates.CONTENT_URI;
    }

    @Nullable
    public TodoListItemAsset getTodoListItemAsset() {
        return todoListItemAsset;
    }

    public int getTodoListItemId() {
        return todoListItemId;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Also stamps the state with the time, for the upload.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
        // The stamp changes even when the value does not. Calling setCompleted(true) twice leaves
        // the time of the second call.
        mobileCreatedAt = System.currentTimeMillis();
    }

    public void setTodoListItemAsset(@Nullable TodoListItemAsset todoListItemAsset) {
        this.todoListItemAsset = todoListItemAsset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(todoListId);
        dest.writeInt(todoListItemId);
        dest.writeInt(completed ? 1 : 0);
        // Written last, and it carries the whole item, including its attachment when one is set.
        dest.writeParcelable(todoListItemAsset, flags);
    }

    public static final Parcelable.Creator<TodoListItemState> CREATOR = new Parcelable.Creator<TodoListItemState>() {
        @Override
        public TodoListItemState createFromParcel(Parcel in) {
            return new TodoListItemState(in);
        }

        @Override
        public TodoListItemState[] newArray(int size) {
            return new TodoListItemState[size];
        }
    };
}
