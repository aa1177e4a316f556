/*
 * Click handler that sends every click, with the captured coordinator layout and the clicked view,
 * to CustomCoordinatorLayout.dispatchAssetTrayToggleClick; it holds nothing else.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class CoordinatorExpandClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorExpandClickListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchAssetTrayToggleClick(this.customCoordinatorLayout, view);
    }
}
