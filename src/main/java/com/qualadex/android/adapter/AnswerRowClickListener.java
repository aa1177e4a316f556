/*
 * Forwards a click on an answer row to the row holder type's static handleClick, passing the row
 * captured at construction and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class AnswerRowClickListener implements View.OnClickListener {
    public final FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder row;

    public AnswerRowClickListener(FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder.handleClick(row, v);
    }
}
