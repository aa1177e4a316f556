/*
 * A tab strategy for a TabLayoutMediator that configures each tab through
 * TieredSubscriptionActivity.configureTab, passing the captured activity and item list with the
 * tab and its position. The list is stored without copying, so configureTab sees its contents as
 * they are when a tab is configured.
 */
package com.qualadex.android.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public final class TieredSubscriptionTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public TieredSubscriptionTabConfigurator(TieredSubscriptionActivity tieredSubscriptionActivity, ArrayList arrayList) {
        activity = tieredSubscriptionActivity;
        items = arrayList;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        TieredSubscriptionActivity.configureTab(activity, items, tab, position);
    }

    public final ArrayList items;

    public final TieredSubscriptionActivity activity;
}
