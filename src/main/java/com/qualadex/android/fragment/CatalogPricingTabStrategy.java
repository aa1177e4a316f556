/*
 * Stateless TabLayoutMediator strategy that passes each tab and its position to the static
 * CatalogPricingFragment.configureTab.
 */
package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class CatalogPricingTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        CatalogPricingFragment.configureTab(tab, i);
    }
}
