/*
 * Animator update listener that, on each frame, calls ProgressMeter.invokeHalfwayShrink with the
 * meter, an animator captured when built, and the animator now reporting the update.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;

public final class ProgressMeterSecondAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressMeter progressMeter;
    /**
     * Kept apart from the animator that drives onAnimationUpdate; both are passed to the handler.
     */
    public final ValueAnimator animator;

    public ProgressMeterSecondAnimationListener(ProgressMeter progressMeter, ValueAnimator animator) {
        this.progressMeter = progressMeter;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ProgressMeter.invokeHalfwayShrink(this.progressMeter, this.animator, valueAnimator);
    }
}
