package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles clicks on items of the WidgetAdapter.
 * See WidgetAdapter -> WidgetReferenceHolder.
 */
public final class WidgetReferenceClickListener implements View.OnClickListener {

    /**
     * Only the holder is captured. Anything else the handler needs must come from the holder at
     * click time.
     */
    public final WidgetAdapter.WidgetReferenceHolder holder;

    /**
     * Pass in the holder this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     */
    public WidgetReferenceClickListener(WidgetAdapter.WidgetReferenceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        WidgetAdapter.WidgetReferenceHolder.handleItemClick(holder, v);
    }
}
