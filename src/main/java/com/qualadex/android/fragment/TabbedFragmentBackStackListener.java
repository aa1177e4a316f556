/*
 * FragmentManager back-stack listener that, on every change to the back stack, calls the static
 * TabbedFragment.handleBackStackChanged for the captured fragment.
 */
package com.qualadex.android.fragment;

import androidx.fragment.app.FragmentManager;

public final class TabbedFragmentBackStackListener
  implements FragmentManager.OnBackStackChangedListener
{
  public final TabbedFragment fragment;
  
  public TabbedFragmentBackStackListener(TabbedFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onBackStackChanged()
  {
    TabbedFragment.handleBackStackChanged(this.fragment);
  }
}
