/*
 * Click handler that sends each click, with the captured coordinator layout and the clicked view,
 * to CustomCoordinatorLayout.dispatchSecondaryDefaultClick; it carries no other state.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class CoordinatorDismissClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorDismissClickListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchSecondaryDefaultClick(this.customCoordinatorLayout, view);
    }
}
