package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.NavigationItemAsset;

/**
 * This class handles clicks on items of the WidgetAdapter.
 * See WidgetAdapter -> WidgetNameHolder.
 */
public final class NavigationWidgetClickListener implements View.OnClickListener {

    public final WidgetAdapter.WidgetNameHolder holder;
    /**
     * Fixed at construction. A click reports this asset even if the holder is rebound, unless a
     * new listener replaces this one.
     */
    public final NavigationItemAsset asset;

    /**
     * Pass in the holder and asset this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param asset The navigation item shown by the holder.
     */
    public NavigationWidgetClickListener(WidgetAdapter.WidgetNameHolder holder,
                                         NavigationItemAsset asset) {
        this.holder = holder;
        this.asset = asset;
    }

    /**
     * Forwards the stored holder and asset with the clicked view to
     * WidgetNameHolder.handleItemClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        WidgetAdapter.WidgetNameHolder.handleItemClick(holder, asset, v);
    }
}
