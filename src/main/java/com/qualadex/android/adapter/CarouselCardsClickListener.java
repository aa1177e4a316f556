package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.NavigationItemAsset;

/**
 * This class handles clicks on cards of the WidgetCarouselCardsAdapter.
 */
public final class CarouselCardsClickListener implements View.OnClickListener {

    public final WidgetCarouselCardsAdapter adapter;
    /**
     * Fixed at construction. A click reports this asset even if the card is rebound, unless a new
     * listener replaces this one.
     */
    public final NavigationItemAsset asset;

    /**
     * Pass in the adapter and asset that this click listener should use on the click event.
     * @param adapter The adapter this listener belongs to.
     * @param asset The navigation item of the clicked card.
     */
    public CarouselCardsClickListener(WidgetCarouselCardsAdapter adapter,
                                      NavigationItemAsset asset) {
        this.adapter = adapter;
        this.asset = asset;
    }

    /**
     * Forwards the stored adapter and asset to handleCardClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        WidgetCarouselCardsAdapter.handleCardClick(adapter, asset, v);
    }
}
