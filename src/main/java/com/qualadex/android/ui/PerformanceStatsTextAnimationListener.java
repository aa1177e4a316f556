/*
 * Animator update listener that targets a single TextView directly and sends it, the captured
 * string and the animator to PerformanceStatsView.updateAnimatedText on every frame.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class PerformanceStatsTextAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;
    public final String str;

    public PerformanceStatsTextAnimationListener(TextView textView, String str) {
        this.textView = textView;
        this.str = str;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PerformanceStatsView.updateAnimatedText(this.textView, this.str, valueAnimator);
    }
}
