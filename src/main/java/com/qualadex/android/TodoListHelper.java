package com.qualadex.android;

import android.content.Context;

import androidx.annotation.Nullable;

import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TodoListItemState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the user's to-do lists: generateTodoList gives the user a state for each item of a list,
 * and updateTodoListItemStatesForTodoItemType marks the items done when the user does what they
 * ask (views a screen or an asset, answers a question, starts a trial). The states are saved
 * unsynced, so the next state upload sends them.
 */
public final class TodoListHelper {

    private TodoListHelper() {
    }

    @Nullable
    public static TodoListAsset loadTodoListAsset(Context context, int todoListId) {
        return AssetHelper.loadTodoListAsset(context, todoListId);
    }

    @Nullable
    public static TodoListAsset loadTodoListAsset(Context context, @Nullable String todoListType) {
        return AssetHelper.loadTodoListAsset(context, todoListType);
    }

    /**
     * See AssetHelper.loadActiveTodoListItemStatesForListId.
     */
    public static ArrayList<TodoListItemState> loadActiveTodoListItemStatesForListId(Context context, TodoListAsset todoListAsset, boolean loadItems,
            boolean includeCompleted, boolean loadAttachments) {
        return AssetHelper.loadActiveTodoListItemStatesForListId(context, todoListAsset, loadItems, includeCompleted, loadAttachments);
    }

    /**
     * Gives the user an open state for each item of the list that has none. With reset, the
     * items already done are opened again too, so the list starts afresh (e.g. for a new account).
     */
    public static void generateTodoList(Context context, TodoListAsset todoListAsset, boolean reset) {
        Debug.v("todoListId: %d, reset: %b", todoListAsset.getId(), reset);
        HashMap<Integer, TodoListItemState> states = new HashMap<>();
        for (TodoListItemState state : AssetHelper.loadActiveTodoListItemStatesForListId(context, todoListAsset, false, true, false)) {
            states.put(state.getTodoListItemId(), state);
        }
        for (TodoListItemAsset item : AssetHelper.loadTodoListItemAssets(context, todoListAsset.getId())) {
            TodoListItemState state = states.get(item.getId());
            if (state == null) {
                AssetHelper.saveState(context, new TodoListItemState(todoListAsset.getId(), item.getId()));
            } else if (reset && state.isCompleted()) {
                state.setCompleted(false);
                AssetHelper.saveState(context, state);
            }
        }
    }

    /**
     * Generates the first list of the type (e.g. "main"); nothing happens when there is none.
     */
    public static void generateTodoList(Context context, String todoListType, boolean reset) {
        TodoListAsset todoListAsset = AssetHelper.loadTodoListAsset(context, todoListType);
        if (todoListAsset != null) {
            generateTodoList(context, todoListAsset, reset);
        }
    }

    /**
     * Marks done the user's open items of the type, e.g. "answer_question" or "start_free_trial".
     */
    public static void updateTodoListItemStatesForTodoItemType(Context context, String todoItemType) {
        complete(context, AssetHelper.loadTodoListItemStatesForTodoItemType(context, todoItemType, null, null));
    }

    /**
     * Marks done the user's open items of the type that name the asset type (or navigation
     * destination) and id, e.g. "view_asset", "attachment", 12.
     */
    public static void updateTodoListItemStatesForTodoItemType(Context context, String todoItemType, @Nullable String assetType, int assetId) {
        complete(context, AssetHelper.loadTodoListItemStatesForTodoItemType(context, todoItemType, assetType, assetId));
    }

    private static void complete(Context context, ArrayList<TodoListItemState> states) {
        for (TodoListItemState state : states) {
            if (!state.isCompleted()) {
                Debug.v("todoListItemId: %d", state.getTodoListItemId());
                state.setCompleted(true);
                AssetHelper.saveState(context, state);
            }
        }
    }
}
