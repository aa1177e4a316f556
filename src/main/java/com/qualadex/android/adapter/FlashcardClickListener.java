package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles clicks in a ReviewAdapter.FlashcardHolder.
 */
public final class FlashcardClickListener implements View.OnClickListener {

    public final ReviewAdapter.FlashcardHolder holder;
    /**
     * Copied at construction and never updated. It does not follow later moves of the holder
     * within the list.
     */
    public final int position;

    /**
     * Pass in the position and holder that this class should use on the click event.
     * @param holder The holder that was clicked.
     * @param position The position passed on to the click handler.
     */
    public FlashcardClickListener(ReviewAdapter.FlashcardHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        ReviewAdapter.FlashcardHolder.handleFlashcardClick(holder, position, v);
    }
}
