package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class forwards clicks to FlashcardBackAdapter.onShareClick.
 */
public final class FlashcardBackClickListener implements View.OnClickListener {

    /**
     * Only the adapter is captured, so onShareClick can tell which item was clicked only through
     * the passed view.
     */
    public final FlashcardBackAdapter adapter;

    /**
     * Pass in the adapter this listener is attached to.
     * @param adapter The owning FlashcardBackAdapter.
     */
    public FlashcardBackClickListener(FlashcardBackAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * This passes the click logic to FlashcardBackAdapter.onShareClick.
     * @param v The clicked View object.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        FlashcardBackAdapter.onShareClick(adapter, v);
    }
}
