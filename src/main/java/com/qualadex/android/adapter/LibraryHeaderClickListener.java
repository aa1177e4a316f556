package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles clicks in a LibraryListAdapter.HeaderHolder.
 */
public final class LibraryHeaderClickListener implements View.OnClickListener {

    public final LibraryListAdapter.HeaderHolder holder;

    /**
     * Pass in the holder this class needs to do its logic on the click event.
     * @param holder The header holder that was clicked.
     */
    public LibraryHeaderClickListener(LibraryListAdapter.HeaderHolder holder) {
        this.holder = holder;
    }

    /**
     * The stored holder's handleSortClick receives only the clicked view, and no other state.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        holder.handleSortClick(v);
    }
}
