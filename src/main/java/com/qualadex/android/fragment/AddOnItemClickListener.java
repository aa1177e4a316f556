/*
 * Forwards a View click to the static AddOnItemsFragment.onPurchaseClicked with the fragment and
 * PurchaseOrderAsset bound at construction, so one listener instance stays tied to one asset.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.PurchaseOrderAsset;

public final class AddOnItemClickListener implements View.OnClickListener {
    public final CatalogPricingFragment.AddOnItemsFragment fragment;

    public final PurchaseOrderAsset asset;

    public AddOnItemClickListener(CatalogPricingFragment.AddOnItemsFragment fragment, PurchaseOrderAsset asset) {
        this.fragment = fragment;
        this.asset = asset;
    }

    @Override
    public final void onClick(View view) {
        CatalogPricingFragment.AddOnItemsFragment.onPurchaseClicked(fragment, asset, view);
    }
}
