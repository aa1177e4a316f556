/*
 * Click handler that binds a coordinator layout to one associable and, on each click, passes both,
 * with the clicked view, to CustomCoordinatorLayout.dispatchSecondaryAssetClick.
 */
package com.qualadex.android.ui;

import android.view.View;

import com.qualadex.android.model.AssetAssociable;

public final class CoordinatorAssociableClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;
    /**
     * Fixed for the life of the listener, so one instance serves a single associable and separate
     * items need separate listeners.
     */
    public final AssetAssociable assetAssociable;

    public CoordinatorAssociableClickListener(CustomCoordinatorLayout customCoordinatorLayout, AssetAssociable assetAssociable) {
        this.customCoordinatorLayout = customCoordinatorLayout;
        this.assetAssociable = assetAssociable;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchSecondaryAssetClick(this.customCoordinatorLayout, this.assetAssociable, view);
    }
}
