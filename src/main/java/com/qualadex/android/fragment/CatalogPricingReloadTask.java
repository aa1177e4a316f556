/*
 * Runnable whose run calls CatalogPricingFragment.showActivatePurchaseReceiptDialog for the
 * fragment captured at construction.
 */
package com.qualadex.android.fragment;

public final class CatalogPricingReloadTask implements Runnable {
    public final CatalogPricingFragment fragment;

    public CatalogPricingReloadTask(CatalogPricingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CatalogPricingFragment.showActivatePurchaseReceiptDialog(fragment);
    }
}
