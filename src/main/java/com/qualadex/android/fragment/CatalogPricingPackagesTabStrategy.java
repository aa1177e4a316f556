/*
 * TabLayoutMediator strategy that hands each tab and its position, together with the
 * PackagesAdapter captured at construction, to CatalogPricingFragment.setPackagesTabTitle.
 */
package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class CatalogPricingPackagesTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Bound once, so every tab this strategy configures receives the same adapter instance.
     */
    public final CatalogPricingFragment.PackagesAdapter packagesAdapter;

    public CatalogPricingPackagesTabStrategy(CatalogPricingFragment.PackagesAdapter packagesAdapter) {
        this.packagesAdapter = packagesAdapter;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        CatalogPricingFragment.setPackagesTabTitle(packagesAdapter, tab, i);
    }
}
