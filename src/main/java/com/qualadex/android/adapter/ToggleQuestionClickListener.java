/*
 * Forwards a click on the toggle-question view to the holder type's static onToggleClick, passing
 * the holder captured at construction and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class ToggleQuestionClickListener implements View.OnClickListener {
    public final FlashcardBackAdapter.ToggleQuestionViewHolder holder;

    public ToggleQuestionClickListener(FlashcardBackAdapter.ToggleQuestionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FlashcardBackAdapter.ToggleQuestionViewHolder.onToggleClick(holder, v);
    }
}
