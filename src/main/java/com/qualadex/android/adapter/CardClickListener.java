package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.CardAsset;

/**
 * This class handles clicks on card items of the CardsAdapter.
 */
public final class CardClickListener implements View.OnClickListener {

    public final CardsAdapter adapter;
    /**
     * Fixed at construction. A click reports this card even if the item is later bound to another
     * card without a new listener.
     */
    public final CardAsset card;

    /**
     * Pass in the adapter and asset this click listener requires to do its logic.
     * @param adapter The adapter this listener belongs to.
     * @param card The asset associated with the clicked card item.
     */
    public CardClickListener(CardsAdapter adapter, CardAsset card) {
        this.adapter = adapter;
        this.card = card;
    }

    /**
     * Forwards to CardsAdapter.handleCardClick.
     */
    @Override
    public void onClick(View v) {
        CardsAdapter.handleCardClick(adapter, card, v);
    }
}
