/*
 * Forwards each animation frame to the transition fragment's updateBgBlueHeight. It passes the
 * animator captured at construction together with the animator reporting the frame, and it keeps
 * no state beyond these two final references.
 */
package com.qualadex.android.dialog;

import android.animation.ValueAnimator;

public final class CategoryCompletedThirdUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CategoryCompletedTransitionFragment fragment;
    public final ValueAnimator valueAnimator;

    public CategoryCompletedThirdUpdateListener(CategoryCompletedTransitionFragment categoryCompletedTransitionFragment, ValueAnimator valueAnimator) {
        this.fragment = categoryCompletedTransitionFragment;
        this.valueAnimator = valueAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.fragment.updateBgBlueHeight(this.valueAnimator, animator);
    }
}
