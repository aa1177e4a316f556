/*
 * Click handler that captures a coordinator layout, a view group and a horizontal scroll view, and
 * on each click passes all three, plus the clicked view, to
 * CustomCoordinatorLayout.dispatchScrollClick.
 */
package com.qualadex.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public final class CoordinatorScrollClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;
    /**
     * Both containers are fixed when the listener is built, so it stays tied to one group and one
     * scroll view.
     */
    public final ViewGroup viewGroup;
    public final HorizontalScrollView horizontalScrollView;

    public CoordinatorScrollClickListener(CustomCoordinatorLayout customCoordinatorLayout, ViewGroup viewGroup, HorizontalScrollView horizontalScrollView) {
        this.customCoordinatorLayout = customCoordinatorLayout;
        this.viewGroup = viewGroup;
        this.horizontalScrollView = horizontalScrollView;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchScrollClick(this.customCoordinatorLayout, this.viewGroup, this.horizontalScrollView, view);
    }
}
