/*
 * Raw Comparator that orders FlashcardAsset objects through Utils.compareFlashcards; any other
 * element type throws ClassCastException.
 */
package com.qualadex.android;

import com.qualadex.android.model.FlashcardAsset;

import java.util.Comparator;

public final class FlashcardComparator implements Comparator {
    @Override
    public final int compare(final Object first, final Object second) {
        return Utils.compareFlashcards((FlashcardAsset) first, (FlashcardAsset) second);
    }
}
