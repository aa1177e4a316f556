/*
 * Click listener that binds a fragment and one flashcard asset at construction and, on each click,
 * forwards both with the clicked view to BaseWidgetStartFragment.onStartWidgetClick.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.FlashcardAsset;

public final class WidgetStartFlashcardClickListener implements View.OnClickListener {
    public final BaseWidgetStartFragment fragment;
    public final FlashcardAsset flashcardAsset;

    public WidgetStartFlashcardClickListener(BaseWidgetStartFragment fragment, FlashcardAsset flashcardAsset) {
        this.fragment = fragment;
        this.flashcardAsset = flashcardAsset;
    }

    @Override
    public final void onClick(View view) {
        BaseWidgetStartFragment.onStartWidgetClick(fragment, flashcardAsset, view);
    }
}
