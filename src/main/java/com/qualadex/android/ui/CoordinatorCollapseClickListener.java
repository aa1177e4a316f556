/*
 * Click handler that passes every click, with the captured coordinator layout and the clicked
 * view, to CustomCoordinatorLayout.dispatchSetupMenuClick; it keeps no other state.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class CoordinatorCollapseClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorCollapseClickListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchSetupMenuClick(this.customCoordinatorLayout, view);
    }
}
