package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.Taggable;

/**
 * This class handles clicks on items of the LibraryListAdapter.
 * See LibraryListAdapter -> AssetHolder.
 */
public final class LibraryAssetClickListener implements View.OnClickListener {

    public final LibraryListAdapter.AssetHolder holder;
    /**
     * Fixed at construction. A click reports this taggable even if the holder later shows another
     * one, unless a new listener is set.
     */
    public final Taggable taggable;

    /**
     * Pass in the holder and asset this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param taggable The asset shown by the holder.
     */
    public LibraryAssetClickListener(LibraryListAdapter.AssetHolder holder,
                                     Taggable taggable) {
        this.holder = holder;
        this.taggable = taggable;
    }

    /**
     * Forwards the stored holder and taggable to AssetHolder.onAssetClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        LibraryListAdapter.AssetHolder.onAssetClick(holder, taggable, v);
    }
}
