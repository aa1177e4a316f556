/*
 * Animator update listener that passes every animation frame to
 * CustomCoordinatorLayout.dispatchAnimationUpdate for the captured layout, together with the
 * animator that carries the current value.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;

public final class CoordinatorAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorAnimationUpdateListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CustomCoordinatorLayout.dispatchAnimationUpdate(this.customCoordinatorLayout, valueAnimator);
    }
}
