package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Forwards each tab and its position from TabLayoutMediator to LibraryListFragment.setTabTitle,
 * along with the captured fragment.
 */
public final class LibraryListTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final LibraryListFragment fragment;

    public LibraryListTabConfigurator(LibraryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        LibraryListFragment.setTabTitle(fragment, tab, i);
    }
}
