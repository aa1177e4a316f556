/*
 * Stateless TabLayoutMediator strategy that hands each tab and its position to the static
 * CatalogPageFragment.configureTabIcon.
 */
package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class CatalogPageTabIconStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        CatalogPageFragment.configureTabIcon(tab, i);
    }
}
