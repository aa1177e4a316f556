/*
 * Supplies TabLayoutMediator's per-tab setup by delegating to the instance method
 * AssetTrayFragment.configureTab, passing the tab and its position index.
 */
package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class AssetTrayTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final AssetTrayFragment fragment;

    public AssetTrayTabConfigurator(AssetTrayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        fragment.configureTab(tab, i);
    }
}
