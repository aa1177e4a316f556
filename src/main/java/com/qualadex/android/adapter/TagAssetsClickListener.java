package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles clicks for LibraryAssetsAdapter.TagAssetsHolder items.
 * Details in LibraryAssetsAdapter -> TagAssetsHolder.onViewAllClick
 */
public final class TagAssetsClickListener implements View.OnClickListener {

    /**
     * Only the holder is captured. Anything else onViewAllClick needs must come from the holder at
     * click time.
     */
    public final LibraryAssetsAdapter.TagAssetsHolder holder;

    /**
     * Pass in the holder that this listener should use on the click event.
     * @param holder The holder that was clicked.
     */
    public TagAssetsClickListener(LibraryAssetsAdapter.TagAssetsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        LibraryAssetsAdapter.TagAssetsHolder.onViewAllClick(holder, v);
    }
}
