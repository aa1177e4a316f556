/*
 * Click listener that forwards each click, with the clicked view, to the static
 * WidgetActivityTrackerFragment.onEditGoalClicked for the captured fragment.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class WidgetActivityTrackerClickListener
  implements View.OnClickListener
{
  public final WidgetActivityTrackerFragment fragment;
  
  public WidgetActivityTrackerClickListener(WidgetActivityTrackerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View source)
  {
    WidgetActivityTrackerFragment.onEditGoalClicked(this.fragment, source);
  }
}
