/*
 * Key extractor returning an AnswerAsset's sort order, usable with Comparator.comparingInt; input
 * that is not an AnswerAsset throws ClassCastException.
 */
package com.qualadex.android;

import com.qualadex.android.model.AnswerAsset;

import java.util.function.ToIntFunction;

public final class SortOrderComparator implements ToIntFunction {
    @Override
    public final int applyAsInt(final Object answer) {
        return ((AnswerAsset) answer).getSortOrder();
    }
}
