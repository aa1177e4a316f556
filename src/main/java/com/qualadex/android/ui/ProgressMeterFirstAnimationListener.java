/*
 * Animator update listener that, on each frame, calls ProgressMeter.invokeHalfwayGrow with the
 * meter, an animator captured when built, and the animator now reporting the update.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;

public final class ProgressMeterFirstAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressMeter progressMeter;
    /**
     * Kept apart from the animator that drives onAnimationUpdate; both are passed to the handler.
     */
    public final ValueAnimator animator;

    public ProgressMeterFirstAnimationListener(ProgressMeter progressMeter, ValueAnimator animator) {
        this.progressMeter = progressMeter;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ProgressMeter.invokeHalfwayGrow(this.progressMeter, this.animator, valueAnimator);
    }
}
