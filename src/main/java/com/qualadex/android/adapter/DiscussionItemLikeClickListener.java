package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.DiscussionAsset;

/**
 * This class handles clicks in a FlashcardBackAdapter.DiscussionItemHolder.
 */
public final class DiscussionItemLikeClickListener implements View.OnClickListener {

    public final FlashcardBackAdapter.DiscussionItemHolder holder;
    /**
     * Fixed at construction. A click reports this discussion even if the holder later shows
     * another, unless a new listener is set.
     */
    public final DiscussionAsset discussion;

    /**
     * Pass in the params this listener requires to do its click logic.
     * @param holder The holder that was clicked.
     * @param discussion The discussion shown by the holder.
     */
    public DiscussionItemLikeClickListener(FlashcardBackAdapter.DiscussionItemHolder holder,
                                           DiscussionAsset discussion) {
        this.holder = holder;
        this.discussion = discussion;
    }

    /**
     * Forwards the stored holder and discussion plus the clicked view to onReplyClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        FlashcardBackAdapter.DiscussionItemHolder.onReplyClick(holder, discussion, v);
    }
}
