/*
 * Click handler that captures a coordinator layout and a frame layout and, on each click, passes
 * both, with the clicked view, to CustomCoordinatorLayout.dispatchAnnotationOverlayClose.
 */
package com.qualadex.android.ui;

import android.view.View;
import android.widget.FrameLayout;

public final class CoordinatorFrameClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;
    /**
     * Fixed when the listener is built, and kept apart from the clicked view that onClick
     * receives.
     */
    public final FrameLayout frameLayout;

    public CoordinatorFrameClickListener(CustomCoordinatorLayout customCoordinatorLayout, FrameLayout frameLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
        this.frameLayout = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchAnnotationOverlayClose(this.customCoordinatorLayout, this.frameLayout, view);
    }
}
