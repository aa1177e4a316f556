package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.DeckAsset;

/**
 * This class handles clicks on decks in a DeckListAdapter.AssetItemHolder.
 */
public final class DeckAssetClickListener implements View.OnClickListener {

    public final DeckListAdapter.AssetItemHolder holder;
    /**
     * Fixed at construction. A click reports this deck even if the holder is rebound, unless a new
     * listener replaces this one.
     */
    public final DeckAsset deck;

    /**
     * Pass in the holder and deck this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param deck The clicked deck.
     */
    public DeckAssetClickListener(DeckListAdapter.AssetItemHolder holder,
                                  DeckAsset deck) {
        this.holder = holder;
        this.deck = deck;
    }

    /**
     * Forwards the stored holder and deck to handleDeckClick.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        DeckListAdapter.AssetItemHolder.handleDeckClick(holder, deck, v);
    }
}
