package com.qualadex.android.adapter;

import android.animation.ValueAnimator;

/**
 * This class forwards updates of an animator bound to a FlashcardAdapter.AnswerStatusHolder
 * to FlashcardBackAdapter.
 */
public final class AnswerAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FlashcardAdapter.AnswerStatusHolder answerStatusHolder;
    /**
     * Kept so the handler gets the animator given at construction in addition to the one that
     * fired this update.
     */
    public final ValueAnimator animator;

    /**
     * Pass in the params this listener requires to do its update logic.
     * @param answerStatusHolder View holder used to get the needed views.
     * @param animator The animator passed on to the update method.
     */
    public AnswerAnimatorUpdateListener(FlashcardAdapter.AnswerStatusHolder answerStatusHolder,
                                        ValueAnimator animator) {
        this.answerStatusHolder = answerStatusHolder;
        this.animator = animator;
    }

    /**
     * ValueAnimator calls this once per animation frame, so any work in updateCompareStatWidth
     * runs at frame rate.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Pass this new event to the actual update handler:
        FlashcardBackAdapter.updateCompareStatWidth(answerStatusHolder, animator, animation);
    }
}
