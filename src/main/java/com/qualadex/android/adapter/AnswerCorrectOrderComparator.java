package com.qualadex.android.adapter;

import com.qualadex.android.model.AnswerAsset;

import java.util.function.ToIntFunction;

/**
 * This class maps an AnswerAsset to its correct order value.
 */
public final class AnswerCorrectOrderComparator implements ToIntFunction {

    /**
     * Pass in the AnswerAsset to get the correct ordered integer value.
     * @param t The AnswerAsset.
     * @return the AnswerAsset order value.
     */
    @Override
    public int applyAsInt(Object t) {
        // With the raw ToIntFunction, a non-AnswerAsset argument throws ClassCastException and a
        // null one throws NullPointerException.
        return ((AnswerAsset) t).getCorrectOrder();
    }
}
