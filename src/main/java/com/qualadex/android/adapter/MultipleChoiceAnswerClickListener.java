/*
 * Forwards a click on one multiple-choice answer, with its position, index, holder and the
 * adapter, to the front adapter's static onMultipleChoiceAnswerClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.AnswerAsset;

public final class MultipleChoiceAnswerClickListener implements View.OnClickListener {
    public final FlashcardFrontAdapter adapter;
    public final int position;
    public final AnswerAsset answer;
    /**
     * The index is a separate int from position; both are forwarded, so the compiler does not
     * catch the two being swapped in the constructor call.
     */
    public final int index;
    public final FlashcardAdapter.MultipleChoiceAnswerHolder holder;

    public MultipleChoiceAnswerClickListener(FlashcardFrontAdapter adapter, int position, AnswerAsset answer, int index, FlashcardAdapter.MultipleChoiceAnswerHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.answer = answer;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FlashcardFrontAdapter.onMultipleChoiceAnswerClick(adapter, position, answer, index, holder, v);
    }
}
