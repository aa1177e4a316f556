package com.qualadex.android.adapter;

import android.view.View;

/**
 * This class handles focus changes in a CustomQuizBuilderAdapter.HeaderLayoutViewHolder.
 */
public final class QuizHeaderFocusListener implements View.OnFocusChangeListener {

    /**
     * Focus callbacks fire on both gaining and losing focus. handleFocusChange must branch on
     * hasFocus rather than assume either case.
     */
    public final CustomQuizBuilderAdapter.HeaderLayoutViewHolder holder;

    /**
     * Pass in the holder this listener needs to do its logic on the focus change.
     * @param holder The ViewHolder this instance is attached to.
     */
    public QuizHeaderFocusListener(CustomQuizBuilderAdapter.HeaderLayoutViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The main listener method for focus changes.
     * @param v The View whose focus changed.
     * @param hasFocus The new focus state.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Pass this new event to the actual handler:
        CustomQuizBuilderAdapter.HeaderLayoutViewHolder.handleFocusChange(holder, v, hasFocus);
    }
}
