/*
 * Stateless TabLayoutMediator strategy that passes each tab and its position to the static
 * WidgetMessagesMarqueeFragment.configureTab.
 */
package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class WidgetMessagesMarqueeTabStrategy
  implements TabLayoutMediator.TabConfigurationStrategy
{
  @Override
  public void onConfigureTab(TabLayout.Tab tab, int position)
  {
    WidgetMessagesMarqueeFragment.configureTab(tab, position);
  }
}
