/*
 * Forwards a view click to WidgetPerformanceBase.onProgressClick, passing the widget given at
 * construction.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class WidgetPerformanceProgressClickListener
  implements View.OnClickListener
{
  public final WidgetPerformanceBase widget;
  
  public WidgetPerformanceProgressClickListener(WidgetPerformanceBase widget)
  {
    this.widget = widget;
  }
  
  @Override
  public void onClick(View view)
  {
    WidgetPerformanceBase.onProgressClick(this.widget, view);
  }
}
