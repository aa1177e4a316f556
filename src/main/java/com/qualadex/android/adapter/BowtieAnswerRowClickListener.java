/*
 * Routes a click on an answer row inside a bowtie column to that row type's static handleClick,
 * passing the row captured at construction and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class BowtieAnswerRowClickListener implements View.OnClickListener {
    public final FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder row;

    public BowtieAnswerRowClickListener(FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder.handleClick(row, v);
    }
}
