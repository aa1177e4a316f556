/*
 * Passes the object reported when a BaseDialogFragment is dismissed, plus the stored
 * CatalogPricingFragment, to CatalogPricingFragment.handleActivationResult.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class CatalogPricingDismissListener implements BaseDialogFragment.OnDismissListener {
    public final CatalogPricingFragment fragment;

    public CatalogPricingDismissListener(CatalogPricingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(Object obj) {
        CatalogPricingFragment.handleActivationResult(fragment, obj);
    }
}
