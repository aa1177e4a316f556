/*
 * Forwards a click on one matrix-grid answer option, with its position, its checkbox holder and
 * the adapter, to the front adapter's static onMatrixGridOptionClick.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.AnswerAsset;

public final class FlashcardFrontAnswerClickListener implements View.OnClickListener {
    public final FlashcardFrontAdapter adapter;
    public final AnswerAsset answer;
    /**
     * The position is fixed at construction, so a row rebound at another position needs a new
     * listener.
     */
    public final int position;
    public final FlashcardAdapter.MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder checkboxHolder;

    public FlashcardFrontAnswerClickListener(FlashcardFrontAdapter adapter, AnswerAsset answer, int position, FlashcardAdapter.MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder checkboxHolder) {
        this.adapter = adapter;
        this.answer = answer;
        this.position = position;
        this.checkboxHolder = checkboxHolder;
    }

    @Override
    public void onClick(View v) {
        FlashcardFrontAdapter.onMatrixGridOptionClick(adapter, answer, position, checkboxHolder, v);
    }
}
