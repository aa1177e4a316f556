/*
 * Global layout listener that, on every layout pass of the tree it is registered with, calls
 * CustomBaseLayout.TargetViewObserver.onTargetGlobalLayout for the captured observer.
 */
package com.qualadex.android.ui;

import android.view.ViewTreeObserver;

public final class CustomBaseLayoutGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomBaseLayout.TargetViewObserver targetViewObserver;

    public CustomBaseLayoutGlobalLayoutListener(CustomBaseLayout.TargetViewObserver targetViewObserver) {
        this.targetViewObserver = targetViewObserver;
    }

    @Override
    public final void onGlobalLayout() {
        // Fires on each pass for as long as it stays registered with the ViewTreeObserver.
        CustomBaseLayout.TargetViewObserver.onTargetGlobalLayout(this.targetViewObserver);
    }
}
