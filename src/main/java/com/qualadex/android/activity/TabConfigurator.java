/*
 * A stateless tab strategy for a TabLayoutMediator that hands every tab and its position straight
 * to the static BasePagerActivity.configureTab.
 */
package com.qualadex.android.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        BasePagerActivity.configureTab(tab, position);
    }
}
