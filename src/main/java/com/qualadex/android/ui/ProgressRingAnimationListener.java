/*
 * Animator update listener that passes each frame's animator to ProgressRing.updateFromAnimator
 * for the ring captured when built, and keeps no other state.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;

public final class ProgressRingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressRing progressRing;

    public ProgressRingAnimationListener(ProgressRing progressRing) {
        this.progressRing = progressRing;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ProgressRing.updateFromAnimator(this.progressRing, valueAnimator);
    }
}
