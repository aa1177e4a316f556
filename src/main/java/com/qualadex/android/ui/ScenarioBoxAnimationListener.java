/*
 * Animator update listener that sends each frame's animator to ScenarioBoxView.updateHeight for
 * the captured scenario box, so every frame goes through that one method.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;

public final class ScenarioBoxAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScenarioBoxView scenarioBoxView;

    public ScenarioBoxAnimationListener(ScenarioBoxView scenarioBoxView) {
        this.scenarioBoxView = scenarioBoxView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ScenarioBoxView.updateHeight(this.scenarioBoxView, valueAnimator);
    }
}
