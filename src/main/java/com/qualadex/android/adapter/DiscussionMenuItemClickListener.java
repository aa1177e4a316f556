package com.qualadex.android.adapter;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.qualadex.android.model.DiscussionAsset;

/**
 * This class handles item selections of a PopupMenu for a discussion in a
 * FlashcardBackAdapter.DiscussionItemHolder.
 */
public final class DiscussionMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final FlashcardBackAdapter.DiscussionItemHolder holder;
    public final DiscussionAsset discussion;

    /**
     * Pass in the holder and discussion this class needs on the selection event.
     * @param holder The discussion holder this instance is associated with.
     * @param discussion The discussion the menu belongs to.
     */
    public DiscussionMenuItemClickListener(FlashcardBackAdapter.DiscussionItemHolder holder,
                                           DiscussionAsset discussion) {
        this.holder = holder;
        this.discussion = discussion;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean res = FlashcardBackAdapter.DiscussionItemHolder.onMenuItemSelected(holder, discussion, item);
        // PopupMenu treats true as the item click being consumed. The handler's result is returned
        // unchanged, so the handler alone decides.
        return res;
    }
}
