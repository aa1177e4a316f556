/*
 * Binds one catalog page asset to an item row. A click calls the static
 * UpgradePlanSectionDialogFragment.onItemClick, which notifies any registered
 * ItemSelectedNotification with that asset and then dismisses the dialog. The asset is null for
 * the base-plan row.
 */
package com.qualadex.android.dialog;

import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;

public final class UpgradePlanItemClickListener implements View.OnClickListener {
    public final UpgradePlanSectionDialogFragment fragment;
    public final CatalogPageAsset catalogPageAsset;

    public UpgradePlanItemClickListener(UpgradePlanSectionDialogFragment upgradePlanSectionDialogFragment, CatalogPageAsset catalogPageAsset) {
        this.fragment = upgradePlanSectionDialogFragment;
        this.catalogPageAsset = catalogPageAsset;
    }

    @Override
    public final void onClick(View view) {
        UpgradePlanSectionDialogFragment.onItemClick(this.fragment, this.catalogPageAsset, view);
    }
}
