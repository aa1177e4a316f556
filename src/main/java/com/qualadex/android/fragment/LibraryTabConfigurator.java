/*
 * Tab configuration strategy that forwards each tab and its position from TabLayoutMediator, with
 * the captured fragment, to LibraryFragment.configureTab.
 */
package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class LibraryTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final LibraryFragment fragment;

    public LibraryTabConfigurator(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        LibraryFragment.configureTab(fragment, tab, i);
    }
}
