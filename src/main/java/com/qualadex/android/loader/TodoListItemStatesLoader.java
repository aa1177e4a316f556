package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemState;

import java.util.ArrayList;

public class TodoListItemStatesLoader extends AsyncTaskLoader<ArrayList<TodoListItemState>> {
    private int mTodoListId;
    private String mTodoListType;
    /**
     * Passed through unchanged to the state query, which decides whether item attachments are
     * loaded.
     */
    private final boolean bLoadAttachment;

    //Constructor using todoListId
    public TodoListItemStatesLoader(@NonNull Context context, int todoListAssetId, boolean loadAttachment) {
        super(context);

        mTodoListId = todoListAssetId;
        bLoadAttachment = loadAttachment;
    }

    //Constructor using todoListType
    public TodoListItemStatesLoader(@NonNull Context context, String todoListType, boolean loadAttachment) {
        super(context);

        mTodoListType = todoListType;
        bLoadAttachment = loadAttachment;
    }

    /**
     * Performs actual data loading in background.
     */
    @Nullable
    @Override
    public ArrayList<TodoListItemState> loadInBackground() {
        Context context = getContext();
        // The id lookup runs first even for a loader built with a type, in which case the id is 0.
        TodoListAsset todoListAsset = AssetHelper.loadTodoListAsset(context, mTodoListId);

        if (todoListAsset == null){
            //use the todo list type if no todo list was found for the id
            todoListAsset = AssetHelper.loadTodoListAsset(context, mTodoListType);
        }

        if(todoListAsset != null) {
            // The list is regenerated before its states are loaded, so the returned states reflect
            // this generation.
            TodoListHelper.generateTodoList(context, todoListAsset, false);

            return AssetHelper.loadActiveTodoListItemStatesForListId(context, todoListAsset, true, true, bLoadAttachment);
        } else {
            return null;
        }
    }

    /**
     * Starts background task after initialization is done.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
