package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.CardAsset;

/**
 * This class handles clicks on cards in a DeckListAdapter.AssetItemHolder.
 */
public final class DeckCardClickListener implements View.OnClickListener {

    public final DeckListAdapter.AssetItemHolder holder;
    /**
     * Fixed at construction. A click reports this card even if the holder is rebound, unless a new
     * listener replaces this one.
     */
    public final CardAsset card;

    /**
     * Pass in the holder and card this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param card The clicked card.
     */
    public DeckCardClickListener(DeckListAdapter.AssetItemHolder holder,
                                 CardAsset card) {
        this.holder = holder;
        this.card = card;
    }

    /**
     * Forwards the stored holder and card to handleCardClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        DeckListAdapter.AssetItemHolder.handleCardClick(holder, card, v);
    }
}
