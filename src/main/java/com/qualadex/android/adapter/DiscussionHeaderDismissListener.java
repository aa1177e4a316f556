package com.qualadex.android.adapter;

import com.qualadex.android.dialog.BaseDialogFragment;

/**
 * This class handles the dismissal of a dialog opened from a
 * FlashcardBackAdapter.DiscussionHeaderHolder.
 */
public final class DiscussionHeaderDismissListener implements BaseDialogFragment.OnDismissListener {

    public final FlashcardBackAdapter.DiscussionHeaderHolder holder;

    /**
     * Pass in the holder this class needs to do its logic on dismissal.
     * @param holder The header holder the dialog belongs to.
     */
    public DiscussionHeaderDismissListener(FlashcardBackAdapter.DiscussionHeaderHolder holder) {
        this.holder = holder;
    }

    /**
     * The dismiss result passes through as an Object with no type check here.
     * DiscussionHeaderHolder.onSortSelected receives it as the dialog reported it.
     */
    @Override
    public void onDismiss(Object result) {
        // Pass this new event to the actual handler:
        FlashcardBackAdapter.DiscussionHeaderHolder.onSortSelected(holder, result);
    }
}
