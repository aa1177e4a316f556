package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.NavigationItemAsset;

/**
 * This class handles clicks on items of the NavigationItemAdapter.
 */
public final class NavigationItemClickListener implements View.OnClickListener {

    public final NavigationItemAdapter adapter;
    /**
     * Fixed at construction. A click reports this asset even if the item is rebound, unless a new
     * listener replaces this one.
     */
    public final NavigationItemAsset asset;

    /**
     * Pass in the adapter and asset this class needs to do its logic on the click event.
     * @param adapter The adapter this listener belongs to.
     * @param asset The clicked navigation item.
     */
    public NavigationItemClickListener(NavigationItemAdapter adapter,
                                       NavigationItemAsset asset) {
        this.adapter = adapter;
        this.asset = asset;
    }

    /**
     * Forwards the stored adapter and asset to handleItemClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        NavigationItemAdapter.handleItemClick(adapter, asset, v);
    }
}
