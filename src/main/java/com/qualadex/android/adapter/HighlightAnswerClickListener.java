/*
 * Keeps a target view so that every click hands both that target and the clicked view to the
 * highlight answer handler.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class HighlightAnswerClickListener implements View.OnClickListener {
    public final View targetView;

    public HighlightAnswerClickListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public final void onClick(View view) {
        FlashcardAdapter.HighlightAnswerHolder.handleAnswerClick(this.targetView, view);
    }
}
