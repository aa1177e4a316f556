package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.ChecklistItemAsset;

/**
 * This class handles clicks on items of the ChecklistAdapter.
 * See ChecklistAdapter -> ChecklistItemViewHolder.
 */
public final class ChecklistItemClickListener implements View.OnClickListener {

    public final ChecklistAdapter.ChecklistItemViewHolder holder;
    /**
     * Fixed at construction. A click reports this checklist item even if the holder later shows
     * another, unless a new listener is set.
     */
    public final ChecklistItemAsset asset;

    /**
     * Pass in the holder and asset this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param asset The checklist item shown by the holder.
     */
    public ChecklistItemClickListener(ChecklistAdapter.ChecklistItemViewHolder holder,
                                      ChecklistItemAsset asset) {
        this.holder = holder;
        this.asset = asset;
    }

    @Override
    public void onClick(View v) {
        // Forwards the stored holder and asset to onItemClick.
        ChecklistAdapter.ChecklistItemViewHolder.onItemClick(holder, asset, v);
    }
}
