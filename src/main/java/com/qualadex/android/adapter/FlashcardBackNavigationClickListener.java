package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class forwards clicks to FlashcardBackAdapter.onUpgradeClick.
 */
public final class FlashcardBackNavigationClickListener implements View.OnClickListener {

    /**
     * Only the adapter is captured. onUpgradeClick receives nothing item-specific beyond the
     * clicked view.
     */
    public final FlashcardBackAdapter adapter;

    /**
     * Pass in the adapter this listener is attached to.
     * @param adapter The owning FlashcardBackAdapter.
     */
    public FlashcardBackNavigationClickListener(FlashcardBackAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * This passes the click logic to FlashcardBackAdapter.onUpgradeClick.
     * @param v The clicked View object.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        FlashcardBackAdapter.onUpgradeClick(adapter, v);
    }
}
