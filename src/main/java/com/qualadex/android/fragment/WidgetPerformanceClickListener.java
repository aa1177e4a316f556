package com.qualadex.android.fragment;

import android.view.View;

/**
 * Holds the performance widget base rather than a fragment, and forwards its clicks with the
 * clicked view.
 */
public final class WidgetPerformanceClickListener
  implements android.view.View.OnClickListener
{
  public final WidgetPerformanceBase widget;
  
  public WidgetPerformanceClickListener(WidgetPerformanceBase widget)
  {
    this.widget = widget;
  }
  
  @Override
  public void onClick(View view)
  {
    com.qualadex.android.fragment.WidgetPerformanceBase.onWidgetClick(this.widget, view);
  }
}
