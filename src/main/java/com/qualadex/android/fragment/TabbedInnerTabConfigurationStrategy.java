/*
 * TabLayoutMediator strategy that is called for each tab position and forwards the captured
 * fragment, the tab and its position to the static TabbedInnerFragment.configureTab.
 */
package com.qualadex.android.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabbedInnerTabConfigurationStrategy
  implements TabLayoutMediator.TabConfigurationStrategy
{
  public final TabbedInnerFragment fragment;
  
  public TabbedInnerTabConfigurationStrategy(TabbedInnerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onConfigureTab(TabLayout.Tab tab, int position)
  {
    TabbedInnerFragment.configureTab(this.fragment, tab, position);
  }
}
