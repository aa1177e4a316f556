/*
 * Click handler that passes each click, with the clicked view and the coordinator layout captured
 * when built, to CustomCoordinatorLayout.dispatchSyncUiClick; it holds nothing else.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class CoordinatorCloseClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorCloseClickListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchSyncUiClick(this.customCoordinatorLayout, view);
    }
}
