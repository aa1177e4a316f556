/*
 * Captures a flashcard footer holder, its position and its discussion data, and on click passes
 * them with the view to the footer holder type's static handleClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.loader.DiscussionLoader;

public final class FooterClickListener implements View.OnClickListener {
    public final FlashcardAdapter.FlashcardFooterHolder holder;
    /**
     * The position is final, so a footer that moves needs a new listener.
     */
    public final int position;
    public final DiscussionLoader.DiscussionData data;

    public FooterClickListener(FlashcardAdapter.FlashcardFooterHolder holder, int position, DiscussionLoader.DiscussionData data) {
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        FlashcardAdapter.FlashcardFooterHolder.handleClick(holder, position, data, v);
    }
}
