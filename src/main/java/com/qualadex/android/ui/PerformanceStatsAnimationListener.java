/*
 * Animator update listener that, on each frame, passes the captured stats view, the captured
 * string and the animator to PerformanceStatsView.updateAvgTimeText.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;

public final class PerformanceStatsAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PerformanceStatsView performanceStatsView;
    /**
     * The same string goes out on every frame; only the animator's value changes.
     */
    public final String str;

    public PerformanceStatsAnimationListener(PerformanceStatsView performanceStatsView, String str) {
        this.performanceStatsView = performanceStatsView;
        this.str = str;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PerformanceStatsView.updateAvgTimeText(this.performanceStatsView, this.str, valueAnimator);
    }
}
