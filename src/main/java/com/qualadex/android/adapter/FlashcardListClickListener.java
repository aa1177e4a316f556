package com.qualadex.android.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * This class forwards clicks to FlashcardAdapter.handleFlashcardListClick together with a list.
 */
public final class FlashcardListClickListener implements View.OnClickListener {

    public final FlashcardAdapter adapter;
    /**
     * The list instance is stored, not copied, so later changes the caller makes to it are seen by
     * handleFlashcardListClick at click time.
     */
    public final ArrayList list;

    /**
     * Pass in the adapter and list this click listener uses for logic. Both are passed to
     * FlashcardAdapter.handleFlashcardListClick, which is the main handler method.
     * @param adapter The FlashcardAdapter instance this obj is attached to.
     * @param list The list passed on to the click handler.
     */
    public FlashcardListClickListener(FlashcardAdapter adapter,
                                      ArrayList list) {
        this.adapter = adapter;
        this.list = list;
    }

    /**
     * This passes the click logic to FlashcardAdapter.handleFlashcardListClick.
     * @param v The clicked View object.
     */
    @Override
    public void onClick(View v) { FlashcardAdapter.handleFlashcardListClick(adapter, list, v); }
}
