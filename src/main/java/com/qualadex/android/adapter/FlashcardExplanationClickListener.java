package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles clicks in a FlashcardBackAdapter.ExplanationHolder.
 */
public final class FlashcardExplanationClickListener implements View.OnClickListener {

    public final FlashcardBackAdapter adapter;
    /**
     * Both references are fixed at construction. onRatingClick gets no position, only the adapter,
     * this holder and the clicked view.
     */
    public final FlashcardBackAdapter.ExplanationHolder holder;

    /**
     * Pass in the FlashcardBackAdapter instance and ExplanationHolder object needed by the
     * click logic.
     * @param adapter The FlashcardBackAdapter instance.
     * @param holder The ViewHolder the original click event was fired on.
     */
    public FlashcardExplanationClickListener(FlashcardBackAdapter adapter,
                                             FlashcardBackAdapter.ExplanationHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * This passes the click logic to FlashcardBackAdapter.onRatingClick.
     * @param v The clicked View object.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        FlashcardBackAdapter.onRatingClick(adapter, holder, v);
    }
}
