/*
 * Click handler that ties a coordinator layout to one navigation item asset; each click passes
 * both, with the clicked view, to CustomCoordinatorLayout.dispatchMenuItemClick.
 */
package com.qualadex.android.ui;

import android.view.View;

import com.qualadex.android.model.NavigationItemAsset;

public final class CoordinatorNavigationClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;
    /**
     * The item is fixed when the listener is built, so each navigation entry needs its own
     * listener instance.
     */
    public final NavigationItemAsset navigationItemAsset;

    public CoordinatorNavigationClickListener(CustomCoordinatorLayout customCoordinatorLayout, NavigationItemAsset navigationItemAsset) {
        this.customCoordinatorLayout = customCoordinatorLayout;
        this.navigationItemAsset = navigationItemAsset;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchMenuItemClick(this.customCoordinatorLayout, this.navigationItemAsset, view);
    }
}
