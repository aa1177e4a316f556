/*
 * Captures a to-do list holder and the item it shows, and on click hands both plus the clicked
 * view to the holder type's static handleClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.TodoListItemAsset;

public final class TodoListItemClickListener implements View.OnClickListener {
    public final TodoListAdapter.TodoListItemViewHolder holder;
    public final TodoListItemAsset item;

    public TodoListItemClickListener(TodoListAdapter.TodoListItemViewHolder holder, TodoListItemAsset item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TodoListAdapter.TodoListItemViewHolder.handleClick(holder, item, v);
    }
}
