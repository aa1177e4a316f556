/*
 * Runnable that, when run, passes the captured ViewPager2 and position to the static
 * TabbedInnerFragment.setPagerPosition; both values are fixed at construction.
 */
package com.qualadex.android.fragment;

import androidx.viewpager2.widget.ViewPager2;

public final class TabbedInnerPagerRunnable
  implements Runnable
{
  public final int position;
  public final ViewPager2 pager;
  
  public TabbedInnerPagerRunnable(ViewPager2 pager, int position)
  {
    this.pager = pager;
    this.position = position;
  }
  
  @Override
  public void run()
  {
    TabbedInnerFragment.setPagerPosition(this.pager, this.position);
  }
}
