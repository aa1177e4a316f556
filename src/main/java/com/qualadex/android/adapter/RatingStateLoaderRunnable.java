/*
 * Pairs a rating-state loader with one loaded rating state, so that running it delivers that state
 * to the loader through the static onRatingStateLoaded.
 */
package com.qualadex.android.adapter;

import com.qualadex.android.model.RatingState;

public final class RatingStateLoaderRunnable implements Runnable {
    public final FlashcardBackAdapter.DiscussionItemHolder.RatingStateLoader loader;
    public final RatingState ratingState;

    public RatingStateLoaderRunnable(FlashcardBackAdapter.DiscussionItemHolder.RatingStateLoader loader, RatingState ratingState) {
        this.loader = loader;
        this.ratingState = ratingState;
    }

    @Override
    public void run() {
        FlashcardBackAdapter.DiscussionItemHolder.RatingStateLoader.onRatingStateLoaded(loader, ratingState);
    }
}
