package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles clicks in a FlashcardBackAdapter.DiscussionHeaderHolder.
 */
public final class DiscussionHeaderShareClickListener implements View.OnClickListener {

    public final FlashcardBackAdapter.DiscussionHeaderHolder holder;

    /**
     * Pass in the holder this class needs to do its logic on the click event.
     * @param holder The header holder that was clicked.
     */
    public DiscussionHeaderShareClickListener(FlashcardBackAdapter.DiscussionHeaderHolder holder) {
        this.holder = holder;
    }

    /**
     * onAddCommentClick receives only the stored holder and the clicked view. Nothing else is
     * captured.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        FlashcardBackAdapter.DiscussionHeaderHolder.onAddCommentClick(holder, v);
    }
}
